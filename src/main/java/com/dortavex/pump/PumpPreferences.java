/*
 * Keeps the SDK's persistent values in a private preferences file: the last advertising id read,
 * the last generated user id ("0" when none) and whether no profile should be created. initialize
 * must run before any getter or setter; ApiKeyProvider calls it first during start-up.
 */
package com.dortavex.pump;

import android.content.Context;
import android.content.SharedPreferences;

class PumpPreferences
{

    private static SharedPreferences prefs;

    static void initialize(Context context)
    {
        prefs = context.getSharedPreferences("PUMP_PREFERENCES", Context.MODE_PRIVATE);
    }

    static String getLastAdvertisingId()
    {
        return prefs.getString("LAST_ADVERTISING_ID", "");
    }

    static void setLastAdvertisingId(String id)
    {
        prefs.edit().putString("LAST_ADVERTISING_ID", id).apply();
    }

    static String getLastGeneratedUserId()
    {
        return prefs.getString("LAST_GENERATED_USER_ID", "0");
    }

    static void setLastGeneratedUserId(String id)
    {
        prefs.edit().putString("LAST_GENERATED_USER_ID", id).apply();
    }

    static boolean shouldAvoidCreateProfile()
    {
        return prefs.getBoolean("AVOID_CREATE_PROFILE", false);
    }

}
