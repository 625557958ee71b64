package com.zenmevex.abs;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.analytics.session.AnalyticsAgent;

import java.util.List;

public class SearchSettingsActivity extends PreferenceActivity
{
	public static String widgetIdExtraKey = "msg_widget_id";
	/**
	 * A preference value change listener that updates the preference's summary
	 * to reflect its new value.
	 */
	private static Preference.OnPreferenceChangeListener preferenceChangeListener = new SummaryUpdateListener();

	/**
	 * Binds a preference's summary to its value. The summary is also
	 * immediately updated upon calling this method.
	 */
	private static void bindPreferenceSummary(Preference preference)
	{
		// Set the listener to watch for value changes.
		preference.setOnPreferenceChangeListener(preferenceChangeListener);

		// Trigger the listener immediately with the preference's
		// current value.
		preferenceChangeListener.onPreferenceChange(preference,
				PreferenceManager.getDefaultSharedPreferences(
						preference.getContext()).getString(preference.getKey(),
						""));
	}

	/**
	 * Whether the device has an extra-large screen.
	 */
	private static boolean isLargeScreen(Context context)
	{
		boolean triggerLarge;

		triggerLarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE);

		return triggerLarge;
	}

	/**
	 * Always true: the preferences are loaded directly instead of through
	 * headers.
	 */
	private static boolean isMultiPaneAllowed(Context context)
	{
		return true;
	}

	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// Show the Up button in the action bar.
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	private void loadPreferences()
	{
		if (isMultiPaneAllowed(this))
		{
			addPreferencesFromResource(R.xml.pref_general);
			
			// Bind the theme summary to its value.
			bindPreferenceSummary(findPreference("theme"));
			findPreference("clear_history").setOnPreferenceClickListener(new SettingsPreferenceClickListener(this));;
		}
	}
	
	protected void showClearHistoryDialog()
	{
		// display a dialog with Yes and No buttons
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.clear_history))
				.setMessage(
						getResources().getString(R.string.are_you_sure))
				.setPositiveButton(
						android.R.string.yes,
						new ClearHistoryListener(this))
				.setNegativeButton(
						android.R.string.no,
						new DialogDismissListener(this))
				.setIcon(R.drawable.ic_action_ic_menu_recent_history).show();
	}
	
	protected Integer getWidgetId()
	{
		Intent intent = getIntent();
		super.onNewIntent(intent);
		
		Integer widgetId = null;
		// the widget id is only present when started from a widget
		if (intent.hasExtra(widgetIdExtraKey)) {
			widgetId = intent.getIntExtra(widgetIdExtraKey, 0);
		}
		return widgetId;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			if (getWidgetId() != null)
			{
				finishAffinity();
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onBuildHeaders(List<Header> target)
	{
		if (!isMultiPaneAllowed(this))
		{
			loadHeadersFromResource(R.xml.pref_headers, target);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupActionBar();
	}

	@Override
	public boolean onIsMultiPane()
	{
		return isLargeScreen(this) && !isMultiPaneAllowed(this);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == android.R.id.home)
		{
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		Integer widgetId = getWidgetId();
		if (widgetId != null)
		{
			Preference themePreference = findPreference("theme");
			SharedPreferences appPrefs = PreferenceManager
				.getDefaultSharedPreferences(themePreference.getContext());
			String theme = appPrefs.getString(themePreference.getKey(), null);
			if (theme != null)
			{
				new WidgetTheme(this, widgetId).setTheme(theme);
				
				SearchWidget.refreshWidgetViews(this, widgetId);
			}
		}
		finish();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		
		loadPreferences();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		Integer widgetId = getWidgetId();
		if (widgetId != null)
		{
			WidgetTheme theme = new WidgetTheme(this, widgetId);
			String themeName = theme.getTheme();
			
			// store the widget's theme in the theme preference and reload
			Preference themePreference = findPreference("theme");
			SharedPreferences appPrefs = PreferenceManager
				.getDefaultSharedPreferences(themePreference.getContext());
			SharedPreferences.Editor dprefs = appPrefs.edit();
			dprefs.putString(themePreference.getKey(), themeName);
			dprefs.commit();
			
			setPreferenceScreen(null);
			loadPreferences();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		AnalyticsAgent.startSession(this,"YOUR_ANALYTICS_API_KEY");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		AnalyticsAgent.endSession(this);
	}
}
