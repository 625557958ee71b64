/*
 * Builds a list of installed apps and serializes it to JSON. scan replaces the static list with
 * the apps that carry no system flags and are not signed with the same first certificate as the
 * "android" package. toJson then writes each kept package name with an install time. toJson reads
 * whatever the last scan left, so it returns an empty array if scan never ran.
 */
package com.dortavex.pump;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class AppListProvider
{

    /**
     * Replaced with a new list, not cleared, on each scan.
     */
    private static List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();

    static void scan(Context context)
    {
        PackageManager pm = context.getPackageManager();
        apps = new ArrayList<ApplicationInfo>();

        List<ApplicationInfo> installed = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        try
        {
            for (ApplicationInfo pi : installed)
            {
                // Skips an app if either filter matches: a system or updated-system flag, or a
                // signature matching the platform's.
                if (!isUserApp(pi) || isSignedByAndroid(pm, pi.packageName))
                    continue;

                apps.add(pi);
            }
        }
        catch (Exception ignored)
        {
        }
    }

    private static boolean isUserApp(ApplicationInfo ai)
    {
        int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        // Zero only when neither flag is set.
        return (ai.flags & mask) == 0;
    }

    private static boolean isSignedByAndroid(PackageManager pm, String packageName)
    {
        boolean isSystem = false;
        try
        {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            // The platform package's signatures are fetched once and cached in the shared
            // DeviceInfo.packageInfo field.
            if (DeviceInfo.packageInfo == null)
                DeviceInfo.packageInfo = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES);

            // Compares only the first signature of each package.
            if (info != null && info.signatures != null && DeviceInfo.packageInfo.signatures[0].equals(info.signatures[0]))
                isSystem = true;

        }
        catch (PackageManager.NameNotFoundException ignored)
        {

        }

        return isSystem;
    }

    private static long getInstallTime(PackageManager pm, String packageName)
    {
        // Prefers firstInstallTime. When that is 0 (below API 9, or a failed lookup), it falls
        // back to the APK file's last-modified time, and stays 0 if that also fails.
        long installTime = getFirstInstallTime(pm, packageName);
        if (installTime == 0)
        {
            try
            {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                File f = new File(info.sourceDir);
                if (f.exists())
                    installTime = f.lastModified();
            }
            catch (Exception ignored)
            {
            }
        }

        return installTime;
    }

    static JSONArray toJson(Context context)
    {
        PackageManager pm = context.getPackageManager();
        JSONArray jsonArray = new JSONArray();
        List<String> packages = new ArrayList<String>();

        // One failure ends the loop, but the entries already added are still returned.
        try
        {
            for (ApplicationInfo app : apps)
            {
                JSONObject info = new JSONObject();

                info.put("package_name", app.packageName);
                packages.add(app.packageName);
                info.put("install_time", getInstallTime(pm, app.packageName));

                jsonArray.put(info);
            }

        }
        catch (Exception ignored)
        {
        }

        return jsonArray;
    }

    private static long getFirstInstallTime(PackageManager pm, String packageName)
    {
        long firstInstallTime = 0;

        // The firstInstallTime field exists only from API 9.
        if (Build.VERSION.SDK_INT >= 9)
        {
            try
            {
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                firstInstallTime = info.firstInstallTime;
            }
            catch (Exception ignored)
            {
            }
        }

        return firstInstallTime;
    }

}
