/*
 * Holds the API key and runs SDK start-up. init accepts the first non-empty key. Start-up then
 * prepares preferences, applies server URLs, refreshes session data, starts InitTask in the
 * background and, when online, forwards any stored install referrer. A later call with a different
 * key is ignored unless the internal flag is set.
 */
package com.dortavex.pump;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Api key management class
 */
public abstract class ApiKeyProvider
{

    private static String apiKey = "";
    private static boolean initialized = false;
    /**
     * A new random value per process, returned by getInstallId and sent as the session by
     * DeviceUtils.putInfo.
     */
    private static String installId = UUID.randomUUID().toString();
    static protected String sdkName = "Dortavex";
    static boolean initDone = false;
    private static long lastDailyRun = 0;
    private static String lastDailyRunKey = "LAST_DAILY_RUN_TIME";

    public static String getApiKey()
    {
        return apiKey;
    }

    private static void trackInstallReferrer(Context context) {
        if(DeviceUtils.isNetworkConnected(context)) {
            // getStoredReferrer clears the value as it reads it, so each referrer is forwarded
            // once. When offline, the value is not read and stays stored for a later start-up.
            String referrer = InstallReferrerReceiver.getStoredReferrer(context);
            if(!TextUtils.isEmpty(referrer)) {
                Uri installTrackerUrl = Uri.parse(ServerConfig.getAdServerUrl() + "internal_trackback");
                // query("") replaces any existing query string before the referrer is added as an
                // encoded parameter.
                Uri.Builder uriBuilder = installTrackerUrl.buildUpon().query("");
                uriBuilder.appendQueryParameter("referrer", referrer);
                String completeUrl = uriBuilder.toString();
                StringDecodeTask decodeTask = new StringDecodeTask(context);
                decodeTask.send(completeUrl);
            }
        }
    }

    public static void init(Context context, String apiKey)
    {
        initInternal(context, apiKey, false);
    }

    private static void initInternal(Context context, String apiKey, boolean internal)
    {

        // A null or empty key throws even on repeat calls.
        if(apiKey == null || apiKey.length() == 0)
            throw new IllegalArgumentException("Api key not specified");

        if (internal || ApiKeyProvider.apiKey.length() <= 0)
        {
            ApiKeyProvider.apiKey = apiKey;
            PumpPreferences.initialize(context);
            ServerConfig.applyEnvironmentUrls();
            PumpSettings.getInstance().refreshSessionData();
            // InitTask runs asynchronously, so initDone turns true some time after this method
            // returns.
            InitTask task = new InitTask(context);
            task.execute();
            trackInstallReferrer(context);
        }
    }

    static String getInstallId()
    {
        return installId;
    }

}
