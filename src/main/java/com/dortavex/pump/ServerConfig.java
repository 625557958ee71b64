/*
 * Holds the ad server's base URL, which ends in "/" so that endpoint names can be appended.
 * applyEnvironmentUrls reads it from the "pump.server.url" system property; when the property is
 * unset the URL stays empty and requests to the ad server fail and are reported.
 */
package com.dortavex.pump;

class ServerConfig
{

    private static String adServerUrl = "";

    static void applyEnvironmentUrls()
    {
        adServerUrl = System.getProperty("pump.server.url", "");
    }

    static String getAdServerUrl()
    {
        return adServerUrl;
    }

}
