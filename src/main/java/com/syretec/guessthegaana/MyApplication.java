package com.syretec.guessthegaana;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.syretec.guessthegaana.analytics.AnalyticsHelper;
import com.syretec.guessthegaana.service.GodModePrefs;

/**
 * Starts Parse from the app's settings, the god mode preferences and the shared analytics
 * tracker, so AnalyticsHelper sends events from the first screen on.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
        GodModePrefs.initialize(this);
        AnalyticsHelper.getTracker(this);
    }

    public Tracker getTracker(AnalyticsScreen screen) {
        return AnalyticsHelper.getTracker(this);
    }
}
