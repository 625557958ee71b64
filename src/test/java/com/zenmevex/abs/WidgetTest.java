/*
 * Tests the home screen widgets. They are placed through Host, and their views are read from
 * Robolectric's AppWidgetManager shadow, clicked, and checked for the drawable each part was
 * created from. List widgets are loaded by binding TopTermsWidgetService and calling its factory
 * as a host would, and rows are rendered from the factory's RemoteViews. Trends come from
 * BingSuggestFetcher calls against the HTTP server each test starts; bookmarks and contacts come
 * from HostProvider tables.
 */
package com.zenmevex.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest
{
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A field initializer, so each test gets its own server, which stopServer ends.
	 */
	HttpStandIn http = HttpStandIn.start();

	@After
	public void stopServer()
	{
		http.stop();
	}

	static View view(int id, int viewId)
	{
		return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id).findViewById(viewId);
	}

	static void click(int id, int viewId)
	{
		view(id, viewId).performClick();
		// Idling handles whatever the click queued before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int drawn(int id, int viewId)
	{
		View v = view(id, viewId);
		// Images report their drawable's resource and other views their background's, so one
		// helper covers both search_top and search_bottom_img.
		return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
	}

	/** The host binds the list's service: its factory, onDataSetChanged on binding and again for buildWidget's notice. */
	static RemoteViewsFactory loaded(int id, int listId)
	{
		// The service intent comes from the adapter the widget's list was given, so the factory
		// serves that widget's list.
		Intent intent = ((RemoteViewsAdapter) ((ListView) view(id, listId)).getAdapter()).getRemoteViewsServiceIntent();
		RemoteViewsFactory factory = Robolectric.setupService(TopTermsWidgetService.class).onGetViewFactory(intent);
		factory.onCreate();
		factory.onDataSetChanged();
		factory.onDataSetChanged();
		return factory;
	}

	List<String> titles(RemoteViewsFactory factory)
	{
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < factory.getCount(); i++)
		{
			// Each row is inflated from its RemoteViews and its term text is read; the order
			// follows the factory's positions.
			titles.add(((TextView) factory.getViewAt(i).apply(app, null).findViewById(R.id.term)).getText().toString());
		}
		return titles;
	}

	/** The host shows the factory's first row in the list and the user taps it. */
	Intent clickFirstRow(int id, int listId)
	{
		RemoteViewsFactory factory = loaded(id, listId);
		ListView list = (ListView) view(id, listId);
		list.setAdapter(new BaseAdapter()
		{
			public int getCount()
			{
				return factory.getCount();
			}

			public Object getItem(int position)
			{
				return null;
			}

			public long getItemId(int position)
			{
				return position;
			}

			public View getView(int position, View old, ViewGroup parent)
			{
				RemoteViews row = factory.getViewAt(position);
				// Marks the row as a list child, as a host does for collection rows, so its click
				// goes through the list's item click.
				row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
				return row.apply(app, parent);
			}
		});
		// Measuring and laying out at 400 by 400 creates child views, so getChildAt(0) is a real
		// row to click.
		list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 400, 400);
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	/** Searches by others: the trends source counts them. */
	void ask(String... terms)
	{
		for (String term : terms)
		{
			// Each fetch is counted, so ask("dog", "cat", "cat") ranks cat above dog.
			new BingSuggestFetcher(app).fetchSuggestions(term);
		}
	}

	List<Integer> shownLists(int id)
	{
		// Visibilities of the trends, bookmarks and contacts lists, in that order.
		return Arrays.asList(view(id, R.id.trends_list).getVisibility(), view(id, R.id.bookmarks_list).getVisibility(),
			view(id, R.id.contacts_list).getVisibility());
	}

	@Test
	public void widgetsAreDrawnInTheirThemeAndOpenSearchAndSettings()
	{
		Host.placeWidget(SearchWidgetLargeOrientalism.class, 1);
		Host.placeWidget(SearchWidget.class, 2);
		assertNotNull(view(1, R.id.trends_list));
		// Only the large widget has a trends list.
		assertNull(view(2, R.id.trends_list));
		assertEquals(R.drawable.search_morocco_top_bg, drawn(1, R.id.search_top));
		assertEquals(R.drawable.search_morocco_bottom_bg_l, drawn(1, R.id.search_bottom_img));
		assertEquals(R.drawable.search_cats_top_bg, drawn(2, R.id.search_top));
		assertEquals(R.drawable.search_cats_bottom_bg_l, drawn(2, R.id.search_bottom_img));

		click(1, R.id.searchbox);
		Intent search = shadowOf(app).getNextStartedActivity();
		assertEquals(WebSearch.class.getName(), search.getComponent().getClassName());
		assertEquals("morocco", search.getStringExtra(WebSearch.themeMsg));
		click(2, R.id.settings);
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(SearchSettingsActivity.class.getName(), settings.getComponent().getClassName());
		// The settings intent carries the widget's id, 2 here.
		assertEquals(2, settings.getIntExtra(SearchSettingsActivity.widgetIdExtraKey, 0));
	}

	@Test
	public void largeWidgetTabsSwitchItsListsAndTheChoiceIsKeptPerWidget()
	{
		HostProvider.register("browser").add("bookmarks", "title", "News", "url", "http://news.example/");
		HostProvider.register("com.android.contacts").add("contacts", "display_name", "Ann", "has_phone_number", 1);
		ask("dog", "cat", "cat");
		Host.placeWidget(SearchWidgetLargeOrientalism.class, 1);
		Host.placeWidget(SearchWidgetLargeOrientalism.class, 2);
		assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), shownLists(1));
		RemoteViewsFactory trends = loaded(1, R.id.trends_list);
		assertEquals(Arrays.asList("cat", "dog"), titles(trends));
		assertEquals(R.drawable.search_morocco_term_bg_tile, shadowOf(trends.getViewAt(0).apply(app, null).getBackground()).getCreatedFromResId());

		click(1, R.id.tab_favorites);
		assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE), shownLists(1));
		assertEquals(Arrays.asList("News"), titles(loaded(1, R.id.bookmarks_list)));
		click(1, R.id.tab_contacts);
		assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), shownLists(1));
		assertEquals(Arrays.asList("Ann"), titles(loaded(1, R.id.contacts_list)));

		// After fresh updates, widget 1 keeps its contacts tab and widget 2 stays on trends, so
		// the tab is stored per widget id.
		Host.updateWidget(SearchWidgetLargeOrientalism.class, 1);
		Host.updateWidget(SearchWidgetLargeOrientalism.class, 2);
		assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), shownLists(1));
		assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), shownLists(2));
	}

	@Test
	public void listRowsOpenTrendSearchBookmarkAndQuickContact()
	{
		HostProvider.register("browser").add("bookmarks", "title", "News", "url", "http://news.example/");
		HostProvider.register("com.android.contacts").add("contacts", "_id", 7, "display_name", "Ann", "starred", 1);
		ask("cat food");
		Host.placeWidget(SearchWidgetLargeOrientalism.class, 1);

		Intent trend = clickFirstRow(1, R.id.trends_list);
		assertEquals(Intent.ACTION_VIEW, trend.getAction());
		// The space in cat food is encoded as %20 in the search URL.
		assertEquals("http://www.bing.com/search?q=cat%20food", trend.getDataString());
		Intent bookmark = clickFirstRow(1, R.id.bookmarks_list);
		assertEquals(Intent.ACTION_VIEW, bookmark.getAction());
		assertEquals("http://news.example/", bookmark.getDataString());
		Intent contact = clickFirstRow(1, R.id.contacts_list);
		assertEquals(ContactsContract.QuickContact.ACTION_QUICK_CONTACT, contact.getAction());
		// The quick contact URI uses the contact's _id, 7.
		assertEquals("content://com.android.contacts/contacts/7", contact.getDataString());
	}

	@Test
	public void themeButtonCyclesTheFiveThemes()
	{
		Host.placeWidget(SearchWidget.class, 1);
		// SearchWidget starts in cats, so five clicks step through morocco, color, ornamented and
		// butterflies and land back on cats.
		for (int top : new int[] {R.drawable.search_morocco_top_bg, R.drawable.search_color_top_bg, R.drawable.search_ornamented_top_bg,
			R.drawable.search_butterflies_top_bg, R.drawable.search_cats_top_bg})
		{
			click(1, R.id.switch_theme);
			assertEquals(top, drawn(1, R.id.search_top));
		}
	}

	@Test
	public void configureSavesTheTextTheWidgetShowsUntilItIsDeleted()
	{
		Host.bindWidget(SearchWidget.class, 1);
		Activity configure = Robolectric.buildActivity(SearchWidgetConfigureActivity.class,
			new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1)).setup().get();
		((EditText) configure.findViewById(R.id.searchwidget_text)).setText("hello");
		configure.findViewById(R.id.add_button).performClick();
		assertEquals("hello", ((TextView) view(1, R.id.searchbox)).getText().toString());
		assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
		assertEquals(1, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(configure.isFinishing());

		new SearchWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1));
		// After deletion the saved text is gone, and loading falls back to the default string
		// resource.
		assertEquals(app.getString(R.string.searchwidget_text), SearchWidgetConfigureActivity.loadSearchText(app, 1));

		// Started without a widget id extra, the configure activity finishes at once.
		assertTrue(Robolectric.buildActivity(SearchWidgetConfigureActivity.class).setup().get().isFinishing());
	}

	@Test
	public void aThemeChangeSkipsOneTrendsReloadOnly()
	{
		ask("cat");
		Host.placeWidget(SearchWidgetLargeOrientalism.class, 1);
		RemoteViewsFactory trends = loaded(1, R.id.trends_list);
		ask("dog", "dog");
		click(1, R.id.switch_theme);
		trends.onDataSetChanged();
		// The two reloads at binding showed cat; after the theme click, the next reload still
		// shows cat, and only the one after it picks up dog, asked twice, ahead of cat.
		assertEquals(Arrays.asList("cat"), titles(trends));
		trends.onDataSetChanged();
		assertEquals(Arrays.asList("dog", "cat"), titles(trends));
	}

	@Test
	public void trendsStayWhenOfflineOrTheFetchIsEmpty()
	{
		ask("cat");
		Host.placeWidget(SearchWidgetLargeOrientalism.class, 1);
		RemoteViewsFactory trends = loaded(1, R.id.trends_list);
		ask("dog", "dog");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		trends.onDataSetChanged();
		// Offline, the reload keeps the old rows.
		assertEquals(Arrays.asList("cat"), titles(trends));
		shadowOf(connectivity).setActiveNetworkInfo(network);
		http.stop();
		http = HttpStandIn.start();
		// The new server has counted no searches, so the fetch is empty, and the old rows stay.
		trends.onDataSetChanged();
		assertEquals(Arrays.asList("cat"), titles(trends));
	}

	@Test
	public void contactsListHoldsTheTwentyLatestWantedContacts()
	{
		HostProvider contacts = HostProvider.register("com.android.contacts");
		for (int i = 1; i <= 21; i++)
		{
			// Contacts c1 to c21 each have times_contacted 1 and a last_time_contacted equal to
			// their number.
			contacts.add("contacts", "display_name", "c" + i, "times_contacted", 1, "last_time_contacted", i);
		}
		// This row has the latest time, 99, but times_contacted stays at its default of 0, and it
		// does not appear in the list.
		contacts.add("contacts", "display_name", "never", "last_time_contacted", 99);
		Host.placeWidget(SearchWidgetLargeOrientalism.class, 1);
		RemoteViewsFactory list = loaded(1, R.id.contacts_list);
		List<String> titles = titles(list);
		assertEquals(20, titles.size());
		// Newest first, from c21 down to c2, so c1 falls past the limit of twenty and position 20
		// gives no view.
		assertEquals("c21", titles.get(0));
		assertEquals("c2", titles.get(19));
		assertNull(list.getViewAt(20));
	}
}
