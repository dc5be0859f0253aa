package com.syretec.guessthegaana.model;

import java.util.ArrayList;

public class SongQuestion {
    private String label;
    private String title;
    private int answerIndex;
    private String [] options;

    /**
     * The label argument is stored as the title, and getTitle returns it. SongLoader passes the
     * answer song's file path here.
     */
    public SongQuestion(String label, String[] options, int answerIndex) {
        this.title = label;
        this.options = options;
        this.answerIndex = answerIndex;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public String[] getOptions() {
        return options;
    }

    public ArrayList<String> getOptionsList(){
        ArrayList<String> list = new ArrayList<String>();
        for (String option:options){
            list.add(option);
        }
        return list;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        if (title != null){
            // Reads exactly four options, so a shorter array throws
            // ArrayIndexOutOfBoundsException.
            return title + options[0] +","+options[1]+","+options[2]+","+options[3]+","+answerIndex + "\n";
        }else{
            return label;
        }

    }
}
