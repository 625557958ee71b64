package com.zenmevex.abs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the host does between steps: places widgets as a home screen does through the system, and
 * runs the main thread's queue until a condition holds while background work goes on.
 */
public final class Host
{
	static void bindWidget(Class<? extends SearchWidget> provider, int id)
	{
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(RuntimeEnvironment.getApplication(), provider);
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		host.addInstalledProvider(info);
		host.bindAppWidgetId(id, info.provider);
	}

	/**
	 * The system's update of one widget, handed to its provider alone.
	 */
	static void updateWidget(Class<? extends SearchWidget> provider, int id)
	{
		ReflectionHelpers.callConstructor(provider).onReceive(RuntimeEnvironment.getApplication(),
			new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
	}

	static void placeWidget(Class<? extends SearchWidget> provider, int id)
	{
		bindWidget(provider, id);
		updateWidget(provider, id);
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
