/*
 * The SDK's settings, a single instance. refreshSessionData seeds the device id from the value
 * stored by an earlier run. fetchSettings runs off the main thread: it loads the app's info and
 * the list of user apps, posts them with the device id as JSON to the ad server's settings
 * endpoint and keeps the JSON object that the server answers. Any failure is reported and leaves
 * the earlier settings in place.
 */
package com.dortavex.pump;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

class PumpSettings
{

    private static final PumpSettings instance = new PumpSettings();
    JSONObject settings;

    static PumpSettings getInstance()
    {
        return instance;
    }

    void refreshSessionData()
    {
        IdentityProvider.loadStoredId();
    }

    void fetchSettings(Context context)
    {
        try
        {
            DeviceUtils.loadAppInfo(context);
            AppListProvider.scan(context);
            JSONObject body = new JSONObject();
            DeviceUtils.putInfo(body);
            body.put("deviceId", IdentityProvider.getDeviceId(context));
            body.put("apps", AppListProvider.toJson(context));

            HttpURLConnection connection = (HttpURLConnection) new URL(ServerConfig.getAdServerUrl() + "settings").openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            try
            {
                settings = new JSONObject(StringDecodeTask.readText(connection));
            }
            finally
            {
                connection.disconnect();
            }
        }
        catch (Exception ex)
        {
            ErrorReporter.reportException(ex);
        }
    }

}
