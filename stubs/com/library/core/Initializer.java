// Stand-in for a bundled library's initializer: logs its start-up.
package com.library.core;

import android.content.Context;
import android.util.Log;

public final class Initializer {

    private Initializer() {
    }

    public static void init(Context context) {
        Log.i("Initializer", "init " + context.getPackageName());
    }
}
