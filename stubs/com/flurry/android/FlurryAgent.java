package com.flurry.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Flurry analytics SDK, which cannot be had here: events are only logged locally. */
public final class FlurryAgent {
    private static boolean logEnabled;

    public static class Builder {
        private boolean log;

        public Builder withLogEnabled(boolean enabled) {
            log = enabled;
            return this;
        }

        /**
         * Here the API key is ignored.
         */
        public void build(Context context, String apiKey) {
            logEnabled = log;
        }
    }

    public static void onStartSession(Context context) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventName) {
        if (logEnabled) {
            Log.i("FlurryAgent", eventName);
        }
    }
}
