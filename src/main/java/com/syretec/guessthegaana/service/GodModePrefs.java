/*
 * Stores a single god-mode flag in a private preferences file through a singleton. initialize must
 * create the instance before getInstance returns anything but null, and each initialize call
 * replaces the instance.
 */
package com.syretec.guessthegaana.service;

import android.content.Context;
import android.content.SharedPreferences;

public class GodModePrefs {

    private static GodModePrefs instance = null;
    private Context context;

    public static void initialize(Context context){
        instance = new GodModePrefs(context);
    }
    private GodModePrefs(Context context) {
        this.context = context;
    }

    public static GodModePrefs getInstance(){
        return instance;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("nm_preferences", Context.MODE_PRIVATE);
    }

    public void setGodModeEnabled(boolean enabled) {
        // commit writes synchronously and its success result is ignored; reads default to false
        // when the flag is unset.
        getPreferences().edit().putBoolean("GOD_MODE_ENABLED", enabled).commit();
    }

    public boolean isGodModeEnabled(){
        return getPreferences().getBoolean("GOD_MODE_ENABLED", false);
    }
}
