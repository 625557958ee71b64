package com.zenmevex.abs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import standin.HttpStandIn;

/**
 * The app's host for a run (README: "Start"): Robolectric creates the app from the manifest; this
 * starts the HTTP stand-in, launches the launcher activity, places both widgets as a home screen
 * does, writes a screenshot of each to target/screens/ and prints the texts each shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost
{
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception
	{
		HttpStandIn server = HttpStandIn.start();
		try
		{
			Application app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			show("launcher " + launcher.getSimpleName(), activity.getWindow().getDecorView());

			ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
			Host.placeWidget(SearchWidget.class, 1);
			show("widget SearchWidget", widgets.getViewFor(1));
			Host.placeWidget(SearchWidgetLargeOrientalism.class, 2);
			show("widget SearchWidgetLargeOrientalism", widgets.getViewFor(2));
		}
		finally
		{
			server.stop();
		}
	}

	private static void show(String name, View view) throws Exception
	{
		int width = 720;
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(view.getHeight() > 0 ? view.getHeight() : 0,
				view.getHeight() > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, width, view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name.replace(' ', '-') + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + name + " (" + file + ")");
		printTexts(view);
	}

	private static void printTexts(View view)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
