/*
 * Tests the settings screen: tapping list rows, choosing a theme in its dialog, clearing history
 * across the app's database and two browser authorities, going up, and the rate prompt. Widgets
 * are placed through Host and read with WidgetTest's helpers, so theme changes are checked on the
 * widget itself.
 */
package com.zenmevex.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Idling before and after runs main-thread work queued around the click, so a dialog the click
	 * opens exists when the caller reads it.
	 */
	void tap(SearchSettingsActivity settings, int position)
	{
		shadowOf(Looper.getMainLooper()).idle();
		settings.getListView().performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Row 0 is the theme preference; position picks an entry in its dialog, and 2 gives Color in
	 * the first test.
	 */
	void pickTheme(SearchSettingsActivity settings, int position)
	{
		tap(settings, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Counts the rows of the searches table under one authority; try-with-resources closes the
	 * cursor.
	 */
	int rows(String authority)
	{
		try (Cursor cursor = app.getContentResolver().query(Uri.parse("content://" + authority + "/searches"), null, null, null, null))
		{
			return cursor.getCount();
		}
	}

	@Test
	public void themeShowsItsNameAndLeavingAppliesItToTheWidget()
	{
		Host.placeWidget(SearchWidgetLargeOrientalism.class, 1);
		ActivityController<SearchSettingsActivity> settings = Robolectric.buildActivity(SearchSettingsActivity.class,
			new Intent(app, SearchSettingsActivity.class).putExtra(SearchSettingsActivity.widgetIdExtraKey, 1)).setup();
		ListPreference theme = (ListPreference) settings.get().findPreference("theme");
		// A widget placed this way starts in Morocco, and the summary shows the theme's display
		// name.
		assertEquals("Morocco", theme.getSummary().toString());
		pickTheme(settings.get(), 2);
		assertEquals("Color", theme.getSummary().toString());
		// The widget is checked only after pause, the step that leaves the screen.
		settings.pause();
		assertEquals(R.drawable.search_color_top_bg, WidgetTest.drawn(1, R.id.search_top));
		assertEquals(R.drawable.search_color_bottom_bg_l, WidgetTest.drawn(1, R.id.search_bottom_img));
	}

	@Test
	public void unknownThemeNamesGetNoSummaryAndFallBackToCats()
	{
		// An unknown theme name neon leaves the preference summary null.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("theme", "neon").commit();
		assertNull(Robolectric.setupActivity(SearchSettingsActivity.class).findPreference("theme").getSummary());
		Host.placeWidget(SearchWidgetLargeOrientalism.class, 1);
		// Per-widget themes live in the SEARCH_WIDGET file under theme_ plus the widget id; the
		// update after it redraws with neon, which falls back to cats and sends cats as the theme
		// message.
		app.getSharedPreferences("SEARCH_WIDGET", 0).edit().putString("theme_1", "neon").commit();
		Host.updateWidget(SearchWidgetLargeOrientalism.class, 1);
		assertEquals(R.drawable.search_cats_top_bg, WidgetTest.drawn(1, R.id.search_top));
		WidgetTest.click(1, R.id.searchbox);
		assertEquals("cats", shadowOf(app).getNextStartedActivity().getStringExtra(WebSearch.themeMsg));
	}

	@Test
	public void clearHistoryAfterYesEmptiesHistoryAndBrowserSearches()
	{
		HistoryDatabase history = new HistoryDatabase(app);
		history.saveTerm("cats");
		HostProvider.register("browser").add("searches", "search", "dogs");
		HostProvider.register("com.android.chrome.browser").add("searches", "search", "birds");
		SearchSettingsActivity settings = Robolectric.setupActivity(SearchSettingsActivity.class);
		// Row 1 clears history, and the positive button confirms it.
		tap(settings, 1);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A null prefix with limit 10 reads all saved terms.
		assertTrue(history.querySuggestions(null, 10).isEmpty());
		assertEquals(0, rows("browser"));
		assertEquals(0, rows("com.android.chrome.browser"));
	}

	@Test
	public void upReturnsToTheSearchScreen()
	{
		SearchSettingsActivity settings = Robolectric.setupActivity(SearchSettingsActivity.class);
		shadowOf(settings).clickMenuItem(android.R.id.home);
		assertEquals(WebSearch.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ratePromptShowsNothingAndItsAnswersAreSaved()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Even with an action_count of 100 the prompt opens no dialog, so the test drives the yes
		// and no listeners directly.
		prefs.edit().putInt("action_count", 100).commit();
		RatePrompt prompt = new RatePrompt(app);
		prompt.showRatePrompt();
		assertNull(ShadowAlertDialog.getLatestDialog());

		new RateYesListener(prompt).onClick(null, DialogInterface.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("rated", false));
		// Yes saves rated as true and opens the store page for this package.
		assertEquals("market://details?id=com.zenmevex.abs", shadowOf(app).getNextStartedActivity().getDataString());
		new RateNoListener(prompt).onClick(null, DialogInterface.BUTTON_NEGATIVE);
		// The read defaults to true, so passing proves that No wrote false rather than leaving the
		// key unset.
		assertFalse(prefs.getBoolean("rated", true));
	}
}
