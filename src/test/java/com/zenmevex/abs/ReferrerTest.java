/*
 * Sends the install referrer broadcast and checks what the app's receivers do with it. The
 * utm_source and utm_campaign values land in default shared preferences, an install event is
 * logged, and the raw referrer string is stored. A tracking entry carrying the guid is logged only
 * when the referrer has a guid key. Results are read back from preferences and from the log that
 * Robolectric captures.
 */
package com.zenmevex.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dortavex.pump.InstallReferrerReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReferrerTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	// Offline, so the tracking post never leaves this machine.
	@Before
	public void offline()
	{
		// A null active network is how ConnectivityManager reports being offline. The first test
		// still expects the tracking log line under this setting.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private void broadcast(String referrer)
	{
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		// Receivers run on the main looper, so idling it delivers the broadcast before the
		// assertions read any state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * True only when a single log entry under the tag contains every part; parts spread over
	 * different entries do not count.
	 */
	private static boolean logged(String tag, String... parts)
	{
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			boolean all = true;
			for (String part : parts)
				all &= item.msg.contains(part);
			if (all)
				return true;
		}
		return false;
	}

	@Test
	public void installReferrerIsSavedLoggedAndHandedOn()
	{
		broadcast("utm_source=news&utm_campaign=spring&guid=g1");

		assertEquals("news", prefs.getString("utm_source", null));
		assertEquals("spring", prefs.getString("utm_campaign", null));
		assertTrue(logged("AnalyticsAgent", "logEvent install", "utm_source=news", "utm_campaign=spring"));
		assertEquals("utm_source=news&utm_campaign=spring&guid=g1", InstallReferrerReceiver.getStoredReferrer(context));
		assertTrue(logged("TrackingReceiver", "Values", "guid=g1", "sdkVersion"));
	}

	@Test
	public void referrerWithoutGuidKeySendsNothing()
	{
		broadcast("utm_source=guides&utm_campaign=spring");

		assertEquals("guides", prefs.getString("utm_source", null));
		assertFalse(logged("TrackingReceiver", "Values"));
	}

	@Test
	public void emptyValueLosesNoOtherPair()
	{
		// The empty utm_term value sits between two pairs, and both utm_campaign before guid and
		// guid itself must still be read.
		broadcast("utm_source=news&utm_term=&utm_campaign=spring&guid=g1");

		assertEquals("spring", prefs.getString("utm_campaign", null));
		assertTrue(logged("TrackingReceiver", "Values", "guid=g1"));
	}
}
