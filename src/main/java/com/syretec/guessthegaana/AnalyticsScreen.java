package com.syretec.guessthegaana;

/**
 * The trackers the app can ask MyApplication for.
 */
public enum AnalyticsScreen {
    GLOBAL_TRACKER
}
