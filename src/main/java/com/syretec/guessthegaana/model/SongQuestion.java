/*
 * Carries one quiz question: the answer song's file path, four option titles, and the index of the
 * correct title among them. SongLoader builds it, and callers read it back through the getters.
 */
package com.syretec.guessthegaana.model;

import java.util.ArrayList;

public class SongQuestion {
    private String label;
    private String path;
    private int answerIndex;
    private String [] options;

    /**
     * SongLoader passes the answer song's file path, which getPath returns.
     */
    public SongQuestion(String path, String[] options, int answerIndex) {
        this.path = path;
        this.options = options;
        this.answerIndex = answerIndex;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public String[] getOptions() {
        return options;
    }

    /**
     * Copies the titles into a new list, so changes to the list do not touch the array that
     * getOptions returns.
     */
    public ArrayList<String> getOptionsList(){
        ArrayList<String> list = new ArrayList<String>();
        for (String option:options){
            list.add(option);
        }
        return list;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        if (path != null){
            // Needs at least four options, or the indexing throws; the path runs straight into the
            // first title with no separator.
            return path + options[0] +","+options[1]+","+options[2]+","+options[3]+","+answerIndex + "\n";
        }else{
            return label;
        }

    }
}
