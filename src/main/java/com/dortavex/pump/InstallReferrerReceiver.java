/*
 * Saves the URL-decoded install referrer from the broadcast in a private preferences file under a
 * single key. getStoredReferrer reads it and clears it, so ApiKeyProvider sends each value only
 * once. A later broadcast overwrites any value not yet read.
 */
package com.dortavex.pump;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.URLDecoder;

public class InstallReferrerReceiver extends BroadcastReceiver {

    public final String logTag = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The intent is null-checked, but a null action throws and is caught below.
            if(intent != null && intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
                String referrer = intent.getStringExtra("referrer");
                if(referrer != null) {
                    referrer = URLDecoder.decode(referrer, "UTF-8");
                    Log.v(logTag, "Referrer: " + referrer);
                    SharedPreferences pref = context.getSharedPreferences("CODE_FUEL_INSTALL_PREFERENCE", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("INSTALL_REFERRER_KEY", referrer);
                    // apply writes asynchronously and does not report failure.
                    editor.apply();
                }
            }
        } catch(Exception e) {
            Log.e(logTag, "Couldn't read install referrer with error: " + e.getMessage());
        }
    }

    public static String getStoredReferrer(Context context) {
        String storedReferrer = "";
        try {
            SharedPreferences pref = context.getSharedPreferences("CODE_FUEL_INSTALL_PREFERENCE", Context.MODE_PRIVATE);
            // An empty string means nothing is stored; after a read the key is set back to ""
            // rather than removed.
            if(pref != null && !pref.getString("INSTALL_REFERRER_KEY", "").equalsIgnoreCase("")) {
                storedReferrer = pref.getString("INSTALL_REFERRER_KEY", "");
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("INSTALL_REFERRER_KEY", "");
                editor.apply();
            }
        } catch (Exception e) {
            // On an error, returns "" or the value already read.
            return storedReferrer;
        }
        return storedReferrer;
    }
}
