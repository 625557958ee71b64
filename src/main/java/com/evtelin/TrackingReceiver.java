/*
 * Handles the install-referrer broadcast. When the referrer extra mentions guid, the referrer is
 * URL-decoded and split into key=value pairs, and the guid value is passed to sendTracking.
 * sendTracking builds a form holding the guid and a fixed sdkVersion. Only when a network is
 * connected does it post that form on a new thread through TrackingTask. All exceptions are caught
 * and logged, so a malformed broadcast never reaches the caller.
 */
package com.evtelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TrackingReceiver extends BroadcastReceiver
{

    private static void sendTracking(Context context, String guid)
    {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("guid", guid));
        values.add(new BasicNameValuePair("sdkVersion", "1.1"));
        Log.i("TrackingReceiver", "Values: " + values);

        // With no connection the values are dropped; nothing is kept for a later retry.
        if (isNetworkAvailable(context))
            new Thread(new TrackingTask(values)).start();
    }

    /**
     * Returns false on any failure. A null active network makes isConnected throw, which the catch
     * logs as no connection.
     */
    private static boolean isNetworkAvailable(Context context)
    {
        boolean connected = false;
        try
        {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null)
            {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                connected = activeNetwork.isConnected();
            }
        }
        catch (Exception ignored)
        {
            Log.e("TrackingReceiver", "Internet connection not available");
        }

        return connected;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

        try
        {
            // The action is compared ignoring case.
            if (intent.getAction().equalsIgnoreCase("com.android.vending.INSTALL_REFERRER"))
            {
                Bundle extras = intent.getExtras();
                String referrer = extras.getString("referrer");

                // The contains test is only a rough prefilter on the raw text; the real guid key
                // is checked after parsing.
                if (referrer != null && !referrer.equals("") && referrer.contains("guid"))
                {
                    Map<String, String> params = new HashMap<String, String>();
                    String decoded = URLDecoder.decode(referrer, "UTF-8");

                    // Pairs are split on '&', and a later pair with the same key overwrites an
                    // earlier one in the map.
                    String[] pairs = decoded.split("&");
                    for (String pair : pairs)
                    {
                        String[] values = pair.split("=", 2);
                        params.put(values[0], values[1]);
                    }

                    String guid = params.get("guid");
                    // Only a non-empty guid triggers a send. Either way the method returns here
                    // without the null-referrer log.
                    if (guid != null && !guid.equals(""))
                        sendTracking(context, guid);

                    return;
                }

                Log.i("TrackingReceiver", "Referrer is null.");
            }
        }
        catch (Exception e)
        {
            Log.e("TrackingReceiver", "Error: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
