/*
 * Static helpers that read device and app facts: display size, package version data, whether the
 * com.android.vending package carries a label other than "Market", carrier name and connectivity.
 * loadAppInfo fills static fields once. putInfo copies those fields into a JSON request body,
 * together with a fixed SDK version and ApiKeyProvider's install id. loadAppInfo must therefore
 * run before putInfo, or the defaults "" and 0 are sent. Most helpers swallow exceptions and
 * return a fallback value.
 */
package com.dortavex.pump;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceUtils
{

    /**
     * This cache pair is always set together by isInstalledFromMarket.
     */
    private static boolean marketChecked = false;
    private static boolean fromMarket = false;
    private static String appVersionName = "";
    private static String appPackageName = "";
    private static int appVersionCode = 0;

    @SuppressWarnings("deprecation")
	static Pair<Integer, Integer> getDisplaySize(Context context, boolean calculateFullSize)
    {
        // Returns width and height in pixels, or null after the exception is reported.
        try
        {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();

            // getSize needs API 13. getRealSize needs API 17 and is used only when
            // calculateFullSize is set. Older releases use the deprecated width and height
            // getters.
            if (Build.VERSION.SDK_INT >= 13)
            {
                if (calculateFullSize && Build.VERSION.SDK_INT >= 17)
                    display.getRealSize(size);
                else
                    display.getSize(size);

                return new Pair<Integer, Integer>(size.x, size.y);
            }

            //noinspection deprecation
            return new Pair<Integer, Integer>(display.getWidth(), display.getHeight());
        }
        catch (Exception ex)
        {
            ErrorReporter.reportException(ex);
        }

        return null;
    }

    static void loadAppInfo(Context context)
    {
        try
        {
            // An empty version name means not loaded yet. A null or empty versionName keeps this
            // true, so the lookup repeats on the next call.
            if (TextUtils.isEmpty(appVersionName))
            {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersionName = pInfo.versionName;
                appVersionCode = pInfo.versionCode;
                appPackageName = pInfo.packageName;

                fromMarket = isInstalledFromMarket(context);
            }
        }
        catch (Exception ex)
        {
            ErrorReporter.reportException(ex);
        }
    }

    static void putInfo(JSONObject body)
    {
        try
        {
            body.put("pumpVersion", "2.1.1");
            body.put("appVersionName", appVersionName);
            body.put("appVersion", appVersionCode);
            body.put("appName", appPackageName);
            body.put("session", ApiKeyProvider.getInstallId());
        }
        catch (JSONException ex)
        {
            ErrorReporter.reportException(ex);
        }
    }

    static boolean hasPermission(Context context, String name)
    {
        // Checks whether the calling process or this app holds the permission; the result is true
        // only for PERMISSION_GRANTED.
        int perm = context.checkCallingOrSelfPermission(name);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

	static boolean isInstalledFromMarket(Context context)
    {

        // After the first call the answer is cached, including a false result.
        if (marketChecked)
            return fromMarket;

        boolean market = false;
        PackageManager pm = context.getPackageManager();
        try
        {
            // An absent package throws NameNotFoundException, which is caught and leaves market
            // false.
            PackageInfo marketPackage = pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            ApplicationInfo ai = marketPackage.applicationInfo;
            String label = (String) ai.loadLabel(pm);

            // True when a label exists and is anything other than exactly "Market".
            if (label != null && !label.equals("Market"))
                market = true;

        }
        catch (Exception ignored)
        {
        }

        fromMarket = market;
        marketChecked = true;

        return market;
    }

    static String getCarrierName(Context context)
    {
        // Kept when the telephony lookup throws; a successful call returns whatever the platform
        // reports.
        String carrierName = "unknown";

        try
        {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            carrierName = tel.getNetworkOperatorName();
        }
        catch (Exception ignored)
        {
        }

        return carrierName;
    }

    static boolean isNetworkConnected(Context context)
    {
        boolean connected = false;

        try
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any active network counts, even one not yet connected. A null manager throws inside
            // the try, giving false.
            connected = cm.getActiveNetworkInfo() != null;
        }
        catch (Exception ignored)
        {
        }

        return connected;
    }

}
