package com.parse;

/** Parse keeps static state across Robolectric's per-test applications; this clears it. */
public class ParseTestReset {
    /** No Parse server runs here: a request that fails retries at once, so a test ends soon. */
    public static void retryAtOnce() {
        ParseRequest.setDefaultInitialRetryDelay(1);
    }

    public static void reset() {
        if (Parse.eventuallyQueue != null) {
            Parse.eventuallyQueue.pause();
        }
        Parse.destroy();
    }
}
