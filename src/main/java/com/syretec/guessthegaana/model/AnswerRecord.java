package com.syretec.guessthegaana.model;

import java.io.Serializable;

/**
 * One answered (or timed-out) question, as AppUtils.saveLog stores it for the score board. The
 * lifeline flags tell which lifelines were in use on that question.
 */
public class AnswerRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String songName;
    private final String selected;
    private final boolean fiftyFifty;
    private final boolean skip;
    private final boolean doubleBonus;
    private final boolean freeze;
    private final boolean correct;
    private final long time;
    private final String score;

    public AnswerRecord(String songName, String selected, boolean fiftyFifty, boolean skip,
            boolean doubleBonus, boolean freeze, boolean correct, long time, String score) {
        this.songName = songName;
        this.selected = selected;
        this.fiftyFifty = fiftyFifty;
        this.skip = skip;
        this.doubleBonus = doubleBonus;
        this.freeze = freeze;
        this.correct = correct;
        this.time = time;
        this.score = score;
    }

    public String getSongName() {
        return songName;
    }

    public String getScore() {
        return score;
    }

    public long getTime() {
        return time;
    }

    public boolean isCorrect() {
        return correct;
    }
}
