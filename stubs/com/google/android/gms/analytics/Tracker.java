/*
 * Stand-in for a Google Analytics tracker: each hit it is sent is kept in memory, with the
 * screen name set at that time.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(hit);
        if (screenName != null) {
            sent.put("screen", screenName);
        }
        hits.add(sent);
    }
}
