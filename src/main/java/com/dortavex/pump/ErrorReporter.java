/*
 * Reports an exception caught inside the SDK by writing it, with its stack trace, to the error
 * log. Nothing is rethrown.
 */
package com.dortavex.pump;

import android.util.Log;

class ErrorReporter
{

    static void reportException(Exception ex)
    {
        Log.e("Pump", "SDK error: " + ex, ex);
    }

}
