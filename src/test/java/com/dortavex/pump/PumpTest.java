/*
 * Tests of the pump SDK: start-up from the widget against the ad-server stand-in, device identity
 * and the app ad view.
 */
package com.dortavex.pump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenmevex.abs.Host;
import com.zenmevex.abs.SearchWidget;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
public class PumpTest
{

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpStandIn server;

    @Before
    public void freshStart() throws Exception
    {
        drain();
        Field key = ApiKeyProvider.class.getDeclaredField("apiKey");
        key.setAccessible(true);
        key.set(null, "");
        ApiKeyProvider.initDone = false;
        IdentityProvider.idLoaded = false;
        server = HttpStandIn.start();
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    private static void drain() throws InterruptedException
    {
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        Host.waitFor(marker::isDone);
    }

    private void storeReferrer(String referrer)
    {
        new InstallReferrerReceiver().onReceive(context, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
    }

    private void install(String packageName, int flags)
    {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void placingWidgetStartsPumpOnce() throws Exception
    {
        install("com.example.user", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        storeReferrer("utm_source=news&guid=g1");

        new SearchWidget().onEnabled(context);
        ApiKeyProvider.init(context, "another-key");
        Host.waitFor(() -> ApiKeyProvider.initDone && server.trackbacks().size() == 1);
        drain();

        assertEquals(1, server.settingsRequests().size());
        JSONObject body = new JSONObject(server.settingsRequests().get(0));
        PackageInfo own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        assertEquals(own.versionCode, body.getInt("appVersion"));
        assertEquals(own.versionName, body.getString("appVersionName"));
        String deviceId = body.getString("deviceId");
        assertNotEquals("0", deviceId);
        assertEquals(deviceId, context.getSharedPreferences("PUMP_PREFERENCES", 0).getString("LAST_ADVERTISING_ID", ""));
        String apps = body.getJSONArray("apps").toString();
        assertTrue(apps.contains("\"com.example.user\""));
        assertFalse(apps.contains("com.example.system"));
        assertEquals(Collections.singletonList("utm_source=news&guid=g1"), server.trackbacks());
        assertEquals("", InstallReferrerReceiver.getStoredReferrer(context));
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyApiKeyIsRefused()
    {
        ApiKeyProvider.init(context, "");
    }

    @Test
    public void offlineStartKeepsReferrerForNextStart() throws Exception
    {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        storeReferrer("guid=g2");

        ApiKeyProvider.init(context, "key");
        Host.waitFor(() -> ApiKeyProvider.initDone);
        drain();

        assertTrue(server.trackbacks().isEmpty());
        assertEquals("guid=g2", InstallReferrerReceiver.getStoredReferrer(context));
    }

    @Test
    public void generatedIdIsKeptUnlessProfileIsAvoided()
    {
        PumpPreferences.initialize(context);
        String id = IdentityProvider.generateId();
        assertTrue(id.endsWith("-int"));
        assertEquals(id, IdentityProvider.generateId());

        context.getSharedPreferences("PUMP_PREFERENCES", 0).edit().putBoolean("AVOID_CREATE_PROFILE", true).commit();
        assertEquals("0", IdentityProvider.generateId());
    }

    @Test
    public void appTemplateShowsAdAndHandsOnClicks()
    {
        AppTemplate ad = new AppTemplate(context, null);
        ad.setTitle("Cats");
        ad.setDescription("All about cats");
        ad.setRating("4.5");
        ad.setRating("n/a");
        assertEquals("Cats", ((TextView) ad.findViewById(R.id.adTitle)).getText().toString());
        assertEquals("All about cats", ((TextView) ad.findViewById(R.id.adDescription)).getText().toString());
        assertEquals(4.5f, ((RatingBar) ad.findViewById(R.id.appRating)).getRating(), 0f);

        List<String> handled = new ArrayList<>();
        ad.setAdClickedHandler(handled::add);
        ad.setClickUrl("http://ads.example/cats");
        ad.performClick();
        ad.setAdClickedHandler(null);
        ad.performClick();
        assertEquals(Collections.singletonList("http://ads.example/cats"), handled);
        assertEquals("http://ads.example/cats", shadowOf(ad.webView).getLastLoadedUrl());

        boolean[] closed = {false};
        ad.setCloseHandler(() -> closed[0] = true);
        ad.findViewById(R.id.close).performClick();
        assertTrue(closed[0]);
    }

    @Test
    public void pageOfHiddenWebViewOpensOutside()
    {
        WebView web = new AppTemplate(context, null).webView;
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=cats"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=cats", opened.getDataString());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

}
