/*
 * Sends Google Analytics events through one Tracker that is created lazily and kept in static
 * fields. getTracker records the context and builds the tracker once from the global_tracker XML
 * configuration. sendEventWithLabel sends nothing until getTracker has recorded a context, so
 * getTracker must be called first. The other send methods fix the category, action or label and
 * pass a value of 1.
 */
package com.syretec.guessthegaana.analytics;

import android.content.Context;

import com.syretec.guessthegaana.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsHelper {

    private static Context appContext;
    private static Tracker tracker = null;

    private static GoogleAnalytics getAnalytics() {
        return GoogleAnalytics.getInstance(appContext);
    }

    public static void sendEvent(String category, String action) {
        AnalyticsHelper.sendEventWithLabel(category, action, null, 1L);
    }

    public static void sendEventWithLabel(String category, String action, String label, long value) {

        try {
            // appContext is set only by getTracker, so every event sent before the first
            // getTracker call is dropped.
            if (appContext == null) {
                return;
            }
            Tracker tracker = getTracker(appContext);

            if (tracker == null) {
                return;
            } else {
                HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
                if (category != null) {
                    builder.setCategory(category);
                }

                if (action != null) {
                    builder.setAction(action);
                }

                if (label != null) {
                    builder.setLabel(label);
                }

                // A value of zero or below is left off the hit; the wrappers here all pass 1L.
                if (value > 0) {
                    builder.setValue(value);
                }

                tracker.send(builder.build());

            }
        } catch (Exception ex) {
            // Analytics failures are ignored.
        }


    }

    public static void sendGameCompleted(String label) {
        // The caller's label becomes the action and "Completed" becomes the label, so
        // sendGameCompleted("X") sends category "Game", action "X", label "Completed".
        AnalyticsHelper.sendEventWithLabel("Game", label, "Completed", 1L);
    }

    public static void sendGameStarted(String label) {
        AnalyticsHelper.sendEventWithLabel("Game", label, "Started", 1L);
    }

    public static void sendLifeline(String label, String category) {
        // Here the caller picks the category, and the action is always "Lifeline".
        AnalyticsHelper.sendEventWithLabel(category, "Lifeline", label, 1L);

    }

    public static Tracker getTracker(Context context) {
        // Every call replaces the stored context, but the tracker is built only on the first call
        // and reused after that.
        appContext = context;
        if (tracker == null) {
            tracker = getAnalytics().newTracker(R.xml.global_tracker);
        }
        return tracker;
    }
}
