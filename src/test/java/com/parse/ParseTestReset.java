package com.parse;

/** Parse keeps static state across Robolectric's per-test applications; this clears it. */
public class ParseTestReset {
    public static void reset() {
        if (Parse.eventuallyQueue != null) {
            Parse.eventuallyQueue.pause();
        }
        Parse.destroy();
    }
}
