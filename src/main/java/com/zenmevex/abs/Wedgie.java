package com.zenmevex.abs;

import android.app.Application;
import android.content.Context;

public class Wedgie extends Application
{
	static String packageName;
	private static Context appContext;

	public static Context getAppContext()
	{
		return appContext;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		appContext = getApplicationContext();
		packageName = getPackageName();
	}
}
