// Stand-in for a shrunk event-logging SDK class (com.b.a.a): logs the events it is given.
package com.b.a;

import android.util.Log;

public final class a {

    private a() {
    }

    public static void a(String event) {
        Log.i("a", "event " + event);
    }
}
