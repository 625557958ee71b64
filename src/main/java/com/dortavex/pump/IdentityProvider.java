/*
 * Supplies the device identifier for the SDK, cached in a static field that starts as "0".
 * getDeviceId calls a.b(context).a() once per process and saves the result through
 * PumpPreferences. If that call throws, generateId substitutes a persisted random id, unless
 * preferences say no profile should be created, in which case "0" remains. loadStoredId can seed
 * the cache from the last saved value, but only before the first getDeviceId call.
 */
package com.dortavex.pump;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.a.a.a;

import java.util.UUID;

class IdentityProvider
{

    /**
     * "0" means no id everywhere in this class.
     */
    private static String cachedId = "0";
    static boolean idLoaded = false;

    static String getDeviceId(Context context)
    {
        if (idLoaded)
            return cachedId;

        // Set before the lookup, so later calls return the cache even when this lookup fails.
        idLoaded = true;

        try
        {
            cachedId = a.b(context).a();
            PumpPreferences.setLastAdvertisingId(cachedId);
        }
        catch (Exception ex)
        {
            // On failure, a value already seeded by loadStoredId is kept; only "0" is replaced.
            if (cachedId.equals("0"))
                cachedId = generateId();
        }

        return cachedId;
    }

    static void loadStoredId()
    {
        try
        {
            if (!idLoaded)
            {
                String storedAdvertisingId = PumpPreferences.getLastAdvertisingId();
                if (!TextUtils.isEmpty(storedAdvertisingId))
                    cachedId = storedAdvertisingId;
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Synchronized so that two threads cannot each create and save a different random id.
     */
    static synchronized String generateId()
    {
        try
        {
            if (PumpPreferences.shouldAvoidCreateProfile())
            {
                cachedId = "0";
            }
            else
            {
                String rand = PumpPreferences.getLastGeneratedUserId();
                if (rand.equals("0"))
                {
                    // A random UUID with "-int" appended. It is saved, so the same id is reused on
                    // later runs.
                    rand = UUID.randomUUID().toString() + "-int";
                    PumpPreferences.setLastGeneratedUserId(rand);
                }
                cachedId = rand;
            }
        }
        catch (Exception ignored)
        {
        }

        return cachedId;
    }

    @SuppressWarnings("deprecation")
	static String getAndroidId(Context context)
    {
        try
        {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Null, empty and one specific fixed value are rejected, and those cases fall through
            // to "0".
            if (androidId != null && androidId.length() > 0 && !"9774d56d682e549c".equals(androidId))
                return androidId;
        }
        catch (Exception ignored)
        {
        }

        return "0";
    }

    public static String getCachedId()
    {
        return cachedId;
    }
}
