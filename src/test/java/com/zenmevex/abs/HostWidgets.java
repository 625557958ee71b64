package com.zenmevex.abs;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's part of a partial widget update: the views are merged into the shown widget.
 */
@Implements(AppWidgetManager.class)
public class HostWidgets extends ShadowAppWidgetManager
{
	@Implementation
	protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views)
	{
		views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
	}
}
