/*
 * Caches device-wide facts shared by the SDK. packageInfo holds the platform package's
 * PackageInfo with its signatures; AppListProvider fills it on first use.
 */
package com.dortavex.pump;

import android.content.pm.PackageInfo;

class DeviceInfo
{

    static PackageInfo packageInfo;

}
