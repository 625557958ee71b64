/*
 * Home-screen app widget provider for a search box with three list tabs (trends, bookmarks,
 * contacts). Only widgets whose receiver meta-data marks them "large" get the tabs and lists.
 * buildWidget assembles the full RemoteViews for one widget id. It wires every clickable area to
 * broadcast a custom action back to this provider, attaches a TopTermsWidgetService adapter for
 * each list, applies the theme, and finally re-applies the saved tab. onReceive turns those custom
 * actions into launching search or settings, cycling the theme (followed by a full rebuild), or
 * switching tabs. Per-widget state lives in shared preferences keyed by widget id: the selected
 * tab here, the search text in the configure activity, and the theme in WidgetTheme.
 */
package com.zenmevex.abs;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.RemoteViews;

import com.analytics.session.AnalyticsAgent;
import com.dortavex.pump.ApiKeyProvider;

import java.util.HashMap;

public class SearchWidget extends AppWidgetProvider
{
	protected static String[] tabNames = new String[] {"trends",
		"bookmarks",
		"contacts"};
	/**
	 * getLayoutId picks between these two; refreshWidgetViews compares against largeLayout to
	 * decide whether the lists exist.
	 */
	protected static int largeLayout = R.layout.search_widget_large;
	protected static int smallLayout = R.layout.search_widget_small;
	protected Context context;
	
	protected static String getSavedTab(int appWidgetId)
	{
		// Key is per widget, for example widget 42 reads "widget_tab_42". When nothing has been
		// saved yet, the tab falls back to "trends".
		SharedPreferences prefs = Wedgie.getAppContext().getSharedPreferences("SEARCH_WIDGET", Context.MODE_PRIVATE);
		String savedTab = prefs.getString("widget_tab_" + appWidgetId, "trends");
		return savedTab;
	}
	
	/**
	 * Reapplies only the two theme backgrounds as a partial update, so click intents and adapters
	 * set by buildWidget stay in place. On the large layout it also asks each list to reload its
	 * data. Failures of either call are swallowed.
	 */
	protected static void refreshWidgetViews(Context context,
			int appWidgetId)
	{
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context, appWidgetId));
		WidgetTheme theme = new WidgetTheme(context, appWidgetId);
		views.setInt(R.id.search_top, "setBackgroundResource", theme.getTopBackground());
		views.setInt(R.id.search_bottom_img, "setImageResource", theme.getBottomBackground());
		try
		{
			appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
		}
		catch (Exception e)
		{
		}
		
		if (getLayoutId(context, appWidgetId) == largeLayout)
		{
			try
			{
				appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.trends_list);
				appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.contacts_list);
				appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.bookmarks_list);
			}
			catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * Switch the tab shown. <br />
	 * <ul>
	 * 	<li>doesn't change for small widget</li>
	 * 	<li>highlights the selected tab</li>
	 * </ul>
	 * <p>
	 * Shows the list of the selected tab and hides the others
	 */
	protected static void switchTab(Context context, int appWidgetId, String tab)
	{
		// On a small widget nothing happens at all, and the requested tab is not saved either.
		if (isLargeWidget(context, appWidgetId))
		{
			String savedTab = getSavedTab(appWidgetId);
			// The preference is written only when the tab changes, but the views below are always
			// reapplied, because buildWidget relies on this to restore the saved tab.
			if (!tab.equals(savedTab))
			{
				SharedPreferences prefs = Wedgie.getAppContext().getSharedPreferences("SEARCH_WIDGET", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("widget_tab_" + appWidgetId, tab);
				editor.commit();
			}
			
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context, appWidgetId));
			// Paired with tabIds by index, so "bookmarks" highlights tab_favorites. Both arrays
			// must keep the same order and length.
			String[] widgetTabNames = new String[] {"contacts",
				"bookmarks",
				"trends"};
			int[] tabIds = new int[] {R.id.tab_contacts,
				R.id.tab_favorites,
				R.id.tab_trends };
			
			// change drawables to show it
			for (int i = 0; i < tabIds.length; ++i)
			{
				String checkTab = widgetTabNames[i];
				if (tab.equals(checkTab))
				{
					views.setInt(tabIds[i], "setBackgroundResource",
						R.color.search_widget_tab_bg_selected);
				}
				else
				{
					views.setInt(tabIds[i], "setBackgroundResource",
						R.color.search_widget_tab_bg);
				}
			}
			
			// change secondary view
			// first hide all
			views.setInt(R.id.trends_list, "setVisibility", View.GONE);
			views.setInt(R.id.bookmarks_list, "setVisibility", View.GONE);
			views.setInt(R.id.contacts_list, "setVisibility", View.GONE);
			// then show the selected one
			switch (tab)
			{
				case "trends":
					views.setInt(R.id.trends_list, "setVisibility", View.VISIBLE);
					break;
				case "bookmarks":
					views.setInt(R.id.bookmarks_list, "setVisibility",
							View.VISIBLE);
					break;
				case "contacts":
					views.setInt(R.id.contacts_list, "setVisibility",
							View.VISIBLE);
					break;
				// A tab name other than the three known ones leaves all three lists hidden, since
				// they were all set to GONE above.
				default:
					break;
			}
			try
			{
				appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
			}
			catch (Exception e)
			{
			}
		}
	}

	static void buildWidget(Context context, AppWidgetManager appWidgetManager,
		int appWidgetId)
	{
		// Runs on every build, not just in onEnabled, so the key provider is initialised even when
		// the process starts on a plain update.
		ApiKeyProvider.init(context, "YOUR_PUMP_APP_ID");
		
		RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context, appWidgetId));
		// Uses the text saved for this widget by the configure activity, or the default string
		// resource when none is saved.
		views.setTextViewText(R.id.searchbox, SearchWidgetConfigureActivity.loadSearchText(context, appWidgetId));
		
		// Set up the trends adapter
		Intent trendsServiceIntent = new Intent(context, TopTermsWidgetService.class);
		// All three adapters use the same service. The msg_tab extra and the widget id tell each
		// service instance which list to serve and for which widget.
		trendsServiceIntent.putExtra("msg_tab",
			"trends");
		trendsServiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
			appWidgetId);
		// this is a hack to make intents unique
		trendsServiceIntent.setData(Uri.parse(trendsServiceIntent.toUri(Intent.URI_INTENT_SCHEME)));
		// setData puts the intent's own URI, which includes its extras, into the data field.
		// Intent equality ignores extras, so without it the three adapter intents, and those of
		// different widgets, would compare equal and be treated as one.
		views.setRemoteAdapter(appWidgetId, R.id.trends_list,
			trendsServiceIntent);
		
		// Set up the bookmark adapter
		Intent favoritesServiceIntent = new Intent(context, TopTermsWidgetService.class);
		favoritesServiceIntent.putExtra("msg_tab",
			"bookmarks");
		favoritesServiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
			appWidgetId);
		// this is a hack to make intents unique
		favoritesServiceIntent.setData(Uri.parse(favoritesServiceIntent.toUri(Intent.URI_INTENT_SCHEME)));
		views.setRemoteAdapter(appWidgetId, R.id.bookmarks_list,
			favoritesServiceIntent);
		
		// Set up the contacts adapter
		Intent contactsServiceIntent = new Intent(context, TopTermsWidgetService.class);
		contactsServiceIntent.putExtra("msg_tab", "contacts");
		contactsServiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
			appWidgetId);
		// this is a hack to make intents unique
		contactsServiceIntent.setData(Uri.parse(contactsServiceIntent.toUri(Intent.URI_INTENT_SCHEME)));
		views.setRemoteAdapter(appWidgetId, R.id.contacts_list,
			contactsServiceIntent);

		// Here we set up a pending intent template
		// (through a template we can switch contents on collection widgets)
		
		if (isLargeWidget(context, appWidgetId))
		{
			// Each list row's click is routed back here as VIEW_ACTION. The ITEM_TYPE and
			// EXTRA_ITEM extras that handleItemClick reads must come from the clicked row's
			// fill-in intent.
			Intent clickIntentTemplate = new Intent(context, SearchWidget.class);
			clickIntentTemplate.setAction("com.zenmevex.abs.searchwidget.VIEW_ACTION");
			clickIntentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			clickIntentTemplate.setData(Uri.parse(clickIntentTemplate
					.toUri(Intent.URI_INTENT_SCHEME)));
			
			// Every broadcast PendingIntent in this method uses request code 0. They stay distinct
			// only through their different actions and data URIs, and FLAG_UPDATE_CURRENT
			// refreshes extras on an existing match.
			PendingIntent clickPendingIntentTemplate = PendingIntent
				.getBroadcast(context, 0, clickIntentTemplate,
						PendingIntent.FLAG_UPDATE_CURRENT);
			views.setPendingIntentTemplate(R.id.trends_list, clickPendingIntentTemplate);
			views.setPendingIntentTemplate(R.id.bookmarks_list, clickPendingIntentTemplate);
			views.setPendingIntentTemplate(R.id.contacts_list, clickPendingIntentTemplate);
		}

		// define behavior
		Intent searchActivityIntent = new Intent(context, SearchWidget.class);
		searchActivityIntent.setAction("com.zenmevex.abs.searchwidget.SEARCH_ACTION");
		searchActivityIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
			appWidgetId);
		// this is a hack to make intents unique
		searchActivityIntent.setData(Uri.parse(searchActivityIntent
			.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent searchPendingIntent = PendingIntent.getBroadcast(context,
				0, searchActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.searchbox, searchPendingIntent);
		
		
		Intent switchThemeIntent = new Intent(context, SearchWidget.class);
		switchThemeIntent.setAction("com.zenmevex.abs.searchwidget.CYCLE_THEME_ACTION");
		switchThemeIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
			appWidgetId);
		// this is a hack to make intents unique
		switchThemeIntent.setData(Uri.parse(switchThemeIntent.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent switchThemePendingIntent = PendingIntent.getBroadcast(
			context, 0, switchThemeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.switch_theme,
			switchThemePendingIntent);

		
		// The tab buttons exist only on the large layout, so they are wired only there.
		if (isLargeWidget(context, appWidgetId))
		{
			Intent trendsIntent = new Intent(context, SearchWidget.class);
			trendsIntent.setAction("com.zenmevex.abs.searchwidget.TAB_TRENDS_ACTION");
			trendsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			trendsIntent.setData(Uri.parse(trendsIntent.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent trendsPendingIntent = PendingIntent.getBroadcast(context,
					0, trendsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.tab_trends, trendsPendingIntent);
			
			Intent favoritesIntent = new Intent(context, SearchWidget.class);
			favoritesIntent.setAction("com.zenmevex.abs.searchwidget.TAB_FAVORITES_ACTION");
			favoritesIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				appWidgetId);
			// this is a hack to make intents unique
			favoritesIntent.setData(Uri.parse(favoritesIntent
				.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent favoritesPendingIntent = PendingIntent.getBroadcast(
				context, 0, favoritesIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.tab_favorites,
				favoritesPendingIntent);

			
			Intent contactsIntent = new Intent(context, SearchWidget.class);
			contactsIntent.setAction("com.zenmevex.abs.searchwidget.TAB_CONTACTS_ACTION");
			contactsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			contactsIntent.setData(Uri.parse(contactsIntent.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent contactsPendingIntent = PendingIntent.getBroadcast(context,
					0, contactsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.tab_contacts, contactsPendingIntent);
		}

		Intent settingsIntent = new Intent(context, SearchWidget.class);
		settingsIntent.setAction("com.zenmevex.abs.searchwidget.SETTINGS_ACTION");
		settingsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
			appWidgetId);
		// this is a hack to make intents unique
		settingsIntent.setData(Uri.parse(settingsIntent
			.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent settingsPendingIntent = PendingIntent.getBroadcast(
			context, 0, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.settings, settingsPendingIntent);
		
		// The same two theme backgrounds are set in refreshWidgetViews, so changes to theme
		// application need to be made in both places.
		WidgetTheme theme = new WidgetTheme(context, appWidgetId);
		views.setInt(R.id.search_top, "setBackgroundResource", theme.getTopBackground());
		views.setInt(R.id.search_bottom_img, "setImageResource", theme.getBottomBackground());
		
		// The full update replaces everything this widget showed before. switchTab runs last so
		// that its partial update of tab highlights and list visibility lays over the new layout
		// instead of being reset by it.
		appWidgetManager.updateAppWidget(appWidgetId, views);
		// and tell the widget manager
		appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId,
			R.id.trends_list);
		appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId,
			R.id.bookmarks_list);
		appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId,
				R.id.contacts_list);
		switchTab(context, appWidgetId, getSavedTab(appWidgetId));
	}
	
	protected static int getLayoutId(Context cx, int appWidgetId)
	{
		// Defaults to the small layout whenever isLargeWidget returns false, including when the
		// widget info cannot be read.
		return isLargeWidget(cx, appWidgetId) ? largeLayout : smallLayout;
	}

	/**
	 * Reads the widget_type meta-data of the receiver that provides this widget id and returns
	 * true only when it equals "large". An unknown id, a missing meta-data bundle or a missing key
	 * all throw inside the try and yield false.
	 */
	protected static boolean isLargeWidget(Context cx, int appWidgetId)
	{
		boolean result = false;
		try
		{
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(cx);
			final AppWidgetProviderInfo widget = appWidgetManager.getAppWidgetInfo(appWidgetId);
			String type = cx.getPackageManager()
					.getReceiverInfo(widget.provider,
							PackageManager.GET_META_DATA).metaData
					.getString("com.zenmevex.abs.widget_type");
			result = type.equals("large");
		}
		catch (Exception e)
		{
		}
		return result;
	}
	
	/**
	 * Dispatches a list-row click by ITEM_TYPE: SEARCH opens the chosen engine's results for the
	 * item text, BOOKMARK opens the item as a URL, and CONTACT shows the quick-contact card for
	 * the item's URI. Any other type does nothing.
	 */
	protected void handleItemClick(Context cx, Intent intent)
	{
		String elementType = intent.getStringExtra("com.zenmevex.abs.searchwidget.ITEM_TYPE");
		String element = intent.getStringExtra("com.zenmevex.abs.searchwidget.EXTRA_ITEM");
		int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		
		switch (elementType) {
		case "SEARCH":
			SearchEngine searchEngine = WebSearch.getSearchEngine(cx);
			HashMap<String, String> extraParamsDic = new HashMap<String, String>();
			String searchURL = null;
			if (searchEngine != null)
			{
				// The map holds one pair, the engine's query key mapped to the clicked text. The
				// final URL is the engine's search URL followed by whatever QueryBuilder.build
				// returns for that pair. With no engine, nothing is opened or logged.
				extraParamsDic.put(searchEngine.getQueryKey(), element);
				String queryParams = QueryBuilder.build(extraParamsDic);
				searchURL = searchEngine.getSearchUrl() + queryParams;
				
				// The activity is started through PendingIntent.send because this runs in a
				// broadcast receiver. The request code is the widget id. The analytics event is
				// logged only if send did not throw.
				PendingIntent pendingIntent = PendingIntent.getActivity(cx, appWidgetId, new Intent(Intent.ACTION_VIEW, Uri.parse(searchURL)), 0);
				try {
					pendingIntent.send();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("search_engine", WebSearch.getSearchEngine(cx).toString());
					AnalyticsAgent.logEvent("widget_search_trend", params);
				} catch (Exception e) {
				}
			}
			break;
		case "BOOKMARK":
			PendingIntent pendingIntent = PendingIntent.getActivity(cx, appWidgetId, new Intent(Intent.ACTION_VIEW, Uri.parse(element)), 0);
			try {
				pendingIntent.send();
				AnalyticsAgent.logEvent("widget_open_bookmark");
			} catch (Exception e) {
			}
			break;
		case "CONTACT":
			// The clicked row's on-screen bounds from the broadcast position the quick-contact
			// card near it.
			ContactsContract.QuickContact.showQuickContact(cx, intent.getSourceBounds(), Uri.parse(element), ContactsContract.QuickContact.MODE_MEDIUM, null);
			AnalyticsAgent.logEvent("widget_open_contact");
			break;
		}
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		// Removes each deleted widget's saved search text so a later widget that reuses the id
		// starts from the default text.
		for (int appWidgetId : appWidgetIds)
		{
			SearchWidgetConfigureActivity.deleteSearchText(context,
					appWidgetId);
		}
		AnalyticsAgent.logEvent("widget_deleted");
	}
	
	@Override
	public void onDisabled(Context context)
	{
		AnalyticsAgent.logEvent("widget_disabled");
		// Ends the analytics session that onEnabled starts when the first widget instance is
		// added.
		AnalyticsAgent.endSession(context);
	}
	
	@Override
	public void onEnabled(Context context)
	{
		// Runs once, when the first instance of this provider is placed, before any per-widget
		// build.
		com.partner.sdk.PartnerSdk.init(context);
		
		ApiKeyProvider.init(context, "YOUR_PUMP_APP_ID");
		
		AnalyticsAgent.startSession(context,"YOUR_ANALYTICS_API_KEY");
		
		AnalyticsAgent.logEvent("widget_enabled");
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// When the extra is missing, this is INVALID_APPWIDGET_ID. That value is then used as-is
		// for theme lookup and request codes.
		int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

		// Only the custom actions set up in buildWidget are handled here. Standard widget
		// broadcasts fall through to super.onReceive at the end, which dispatches them to
		// onUpdate, onDeleted, onEnabled and onDisabled.
		if (intent.getAction().equals("com.zenmevex.abs.searchwidget.VIEW_ACTION"))
		{
			handleItemClick(context, intent);
		}
		else if (intent.getAction().equals("com.zenmevex.abs.searchwidget.SEARCH_ACTION"))
		{
			WidgetTheme theme = new WidgetTheme(context, appWidgetId);
			Intent searchIntent = new Intent(context, WebSearch.class);
			searchIntent.putExtra(WebSearch.themeMsg, theme.getTheme());
			searchIntent.putExtra(SearchSettingsActivity.widgetIdExtraKey, appWidgetId);
			// Using the widget id as the request code keeps each widget's search PendingIntent
			// separate from the others.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, searchIntent, 0);
			try {
				pendingIntent.send();
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("search_engine", WebSearch.getSearchEngine(context).toString());
				AnalyticsAgent.logEvent("widget_search_open", params);
			} catch (Exception e) {
			}
		}
		else if (intent.getAction().equals("com.zenmevex.abs.searchwidget.SETTINGS_ACTION"))
		{
			Intent settingsintent = new Intent(context, SearchSettingsActivity.class);
			settingsintent.putExtra(SearchSettingsActivity.widgetIdExtraKey, appWidgetId);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, settingsintent, 0);
			try {
				pendingIntent.send();
				AnalyticsAgent.logEvent("widget_settings");
			} catch (Exception e) {
			}
		}
		else if (intent.getAction().equals("com.zenmevex.abs.searchwidget.CYCLE_THEME_ACTION"))
		{
			// The theme is changed first and then the whole widget is rebuilt, so the new
			// backgrounds and the saved tab are applied together.
			WidgetTheme theme = new WidgetTheme(context, appWidgetId);
			theme.cycleTheme();
			buildWidget(context, appWidgetManager, appWidgetId);
			AnalyticsAgent.logEvent("widget_cycle_theme");
		}
		else if (intent.getAction().equals("com.zenmevex.abs.searchwidget.TAB_CONTACTS_ACTION"))
		{
			switchTab(context, appWidgetId, "contacts");
			AnalyticsAgent.logEvent("widget_switch_tab");
		}
		else if (intent.getAction().equals("com.zenmevex.abs.searchwidget.TAB_TRENDS_ACTION"))
		{
			switchTab(context, appWidgetId, "trends");
			AnalyticsAgent.logEvent("widget_switch_tab");
		}
		else if (intent.getAction().equals("com.zenmevex.abs.searchwidget.TAB_FAVORITES_ACTION"))
		{
			// The favorites button maps to the "bookmarks" tab name that switchTab and getSavedTab
			// use.
			switchTab(context, appWidgetId, "bookmarks");
			AnalyticsAgent.logEvent("widget_switch_tab");
		}
		
		super.onReceive(context, intent);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds)
	{
		this.context = context;
		// Perform this loop procedure for each App Widget that belongs to this provider
		for (int widgetId : appWidgetIds)
		{
			// Each id is rebuilt independently, so one widget's layout size and saved tab do not
			// affect another's.
			buildWidget(context, appWidgetManager, widgetId);
		}
	}
}
