/*
 * Replaces SearchManager.getSearchableInfo under Robolectric: it loads the named activity's info
 * with its meta-data and hands it to SearchableInfo's non-public static parser, reached by
 * reflection. The result is then built from the app's own searchable meta-data, as on a device.
 */
package com.zenmevex.abs;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's search service: the platform's own parse of an activity's searchable meta-data.
 */
@Implements(SearchManager.class)
public class HostSearchManager
{
	@Implementation
	protected SearchableInfo getSearchableInfo(ComponentName componentName) throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		ActivityInfo info = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
		Method parse = SearchableInfo.class.getDeclaredMethod("getActivityMetaData", Context.class, ActivityInfo.class, int.class);
		// Needed because the parser is not public.
		parse.setAccessible(true);
		return (SearchableInfo) parse.invoke(null, context, info, 0);
	}
}
