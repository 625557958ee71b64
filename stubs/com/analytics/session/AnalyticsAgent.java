// Stand-in for the analytics SDK's session agent: logs what it is given.
package com.analytics.session;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AnalyticsAgent {

    private static final String TAG = "AnalyticsAgent";

    private AnalyticsAgent() {
    }

    public static void startSession(Context context, String key) {
        Log.i(TAG, "startSession " + context.getPackageName() + " key=" + key);
    }

    public static void endSession(Context context) {
        Log.i(TAG, "endSession " + context.getPackageName());
    }

    public static void logEvent(String name) {
        Log.i(TAG, "logEvent " + name);
    }

    public static void logEvent(String name, Map<String, String> params) {
        Log.i(TAG, "logEvent " + name + " " + params);
    }
}
