/*
 * Exercises the WebSearch screen end to end. setUp seeds contacts, browser bookmarks and searches
 * through HostProvider, and installs one launchable app. It then starts the autocomplete provider
 * and waits until its history, bookmark, search and shortcut lists have loaded before opening the
 * screen. The tests type or submit text, read the suggestion rows as type:text strings, pick or
 * delete rows, and check the intents the screen starts. Started intents that target WebSearch are
 * fed back through newIntent, because Robolectric only records them; the intent WebSearch starts
 * next is the one the tests inspect.
 */
package com.zenmevex.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v7.widget.SearchView.SearchAutoComplete;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import standin.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest
{
	private HttpStandIn server;
	/**
	 * Kept so the delete test can read the bookmarks table directly.
	 */
	private HostProvider browser;
	private WebSearchAutoCompleteProvider provider;
	private ActivityController<WebSearch> controller;
	private WebSearch search;
	private Application app;

	@Before
	public void setUp() throws Exception
	{
		app = RuntimeEnvironment.getApplication();
		server = HttpStandIn.start();
		// Both names start with ca, but only Carla Diaz has has_phone_number set; the typing test
		// expects her row and not Cato Spam's.
		HostProvider contacts = HostProvider.register("com.android.contacts");
		contacts.add("contacts", "_id", 7, "lookup", "carla", "display_name", "Carla Diaz", "has_phone_number", 1);
		contacts.add("contacts", "_id", 8, "lookup", "cato", "display_name", "Cato Spam");
		browser = HostProvider.register("browser");
		browser.add("bookmarks", "title", "Cat pictures", "url", "http://cats.example/");
		browser.add("searches", "search", "camping");
		// The same search also sits under a second browser authority, and the typing test checks
		// that camping still shows only once.
		HostProvider.register("com.android.chrome.browser").add("searches", "search", "camping");

		// A package whose activity has a MAIN/LAUNCHER filter gives the Camera app row, and
		// picking that row starts com.example.camera.Main.
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		PackageInfo camera = new PackageInfo();
		camera.packageName = "com.example.camera";
		camera.applicationInfo = new ApplicationInfo();
		camera.applicationInfo.packageName = camera.packageName;
		camera.applicationInfo.nonLocalizedLabel = "Camera";
		packages.installPackage(camera);
		ComponentName main = new ComponentName("com.example.camera", "com.example.camera.Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);

		provider = Robolectric.setupContentProvider(WebSearchAutoCompleteProvider.class, "com.zenmevex.abs.WebSearchAutoCompleteProvider");
		// The provider fills these lists while the test waits; shortcuts must number more than
		// one, not just one, before the screen opens.
		Host.waitFor(() -> provider.historyItems.size() > 0 && provider.bookmarkItems.size() > 0
			&& provider.searchItems.size() > 0 && provider.shortcutItems.size() > 1);
		open(new Intent(app, WebSearch.class));
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	private void open(Intent intent)
	{
		controller = Robolectric.buildActivity(WebSearch.class, intent).setup();
		search = controller.get();
	}

	private SearchAutoComplete box()
	{
		return search.searchView.getSearchAutoComplete();
	}

	private SuggestionCursorAdapter adapter()
	{
		return (SuggestionCursorAdapter) search.searchView.getSuggestionsAdapter();
	}

	/**
	 * Each row becomes its extras type plus text1, for example BOOKMARK:Cat pictures. The count
	 * comes from the adapter, and a null cursor gives an empty list.
	 */
	private List<String> rows()
	{
		List<String> rows = new ArrayList<String>();
		Cursor cursor = adapter().a();
		for (int i = 0; cursor != null && i < adapter().getCount(); i++)
		{
			cursor.moveToPosition(i);
			rows.add(SearchResult.parseExtras(cursor).optString("type") + ":" + cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		}
		return rows;
	}

	/**
	 * Setting the text starts filtering that finishes later, so this waits for a row that comes
	 * with the full results instead of reading rows at once.
	 */
	private void type(String text, String row) throws Exception
	{
		box().setText(text);
		Host.waitFor(() -> rows().contains(row));
	}

	private int row(String row)
	{
		return rows().indexOf(row);
	}

	/**
	 * Checks that the screen restarted itself, hands that intent to the running activity, and
	 * returns whatever the activity starts next, such as the result page.
	 */
	private Intent deliverNextStarted()
	{
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(WebSearch.class.getName(), intent.getComponent().getClassName());
		controller.newIntent(intent);
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Sends the keyboard's search action, so the same path runs as when the user presses search.
	 */
	private void submit(String text)
	{
		box().setText(text);
		box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void typingListsEverySourceWithTheTermInBold() throws Exception
	{
		// Submitting Cats puts the term in history; the list below expects HISTORY:cats in lower
		// case.
		submit("Cats");
		deliverNextStarted();
		type("ca", "SUGGESTION:cake");

		List<String> rows = rows();
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("HISTORY:cats", "HISTORY:camping", "BOOKMARK:Cat pictures",
			"CONTACT:Carla Diaz", "APP:Camera", "SUGGESTION:cake", "SUGGESTION:camera")));
		assertFalse(rows.contains("CONTACT:Cato Spam"));
		// Equal first and last indexes mean camping appears once, although two browser authorities
		// hold it.
		assertEquals(rows.indexOf("HISTORY:camping"), rows.lastIndexOf("HISTORY:camping"));

		LinearLayout parent = new LinearLayout(search);
		TextView text = (TextView) adapter().getView(row("CONTACT:Carla Diaz"), null, parent).findViewById(android.R.id.text1);
		// The typed ca must be bold over exactly characters 0 to 2 of Carla Diaz.
		StyleSpan[] spans = ((Spanned) text.getText()).getSpans(0, 2, StyleSpan.class);
		assertEquals(Typeface.BOLD, spans[0].getStyle());
		assertEquals(0, ((Spanned) text.getText()).getSpanStart(spans[0]));
		assertEquals(2, ((Spanned) text.getText()).getSpanEnd(spans[0]));

		// The state-change intent names the APPS filter; once it is handed on, the wait below
		// expects the app row alone.
		Intent filter = new Intent(WebSearchAutoCompleteProvider.stateChangeIntent);
		filter.putExtra(WebSearchAutoCompleteProvider.filterExtra, "APPS");
		android.support.v4.a.l.a(app).a(filter);
		Host.waitFor(() -> rows().equals(Arrays.asList("APP:Camera")));
	}

	@Test
	public void submittingSavesTheTermAndOpensTheResultPage() throws Exception
	{
		submit("cats");
		Intent opened = deliverNextStarted();
		assertEquals("http://www.bing.com/search?q=cats", opened.getDataString());
		// Reads history back with the prefix ca and a limit of 10.
		assertTrue(new HistoryDatabase(app).querySuggestions("ca", 10).contains("cats"));
	}

	@Test
	public void pickedSuggestionsOpenTheBookmarkTheAppAndTheContact() throws Exception
	{
		type("ca", "SUGGESTION:cake");
		pick("BOOKMARK:Cat pictures");
		assertEquals("http://cats.example/", deliverNextStarted().getDataString());
		pick("APP:Camera");
		assertEquals("com.example.camera.Main", deliverNextStarted().getComponent().getClassName());
		pick("CONTACT:Carla Diaz");
		assertEquals("content://com.android.contacts/contacts/lookup/carla", deliverNextStarted().getDataString());
		pick("SUGGESTION:cake");
		assertEquals("http://www.bing.com/search?q=cake", deliverNextStarted().getDataString());
	}

	private void pick(String row)
	{
		// Calls the item click listener directly with the row's index, so rows() must already hold
		// the row.
		box().getOnItemClickListener().onItemClick(null, null, row(row), 0);
	}

	private void clickDelete(String row)
	{
		// Builds the row's view and clicks its icon2 view, the delete control these tests use.
		adapter().getView(row(row), null, new LinearLayout(search)).findViewById(android.R.id.icon2).performClick();
	}

	@Test
	public void deletingAPastSearchAtOnceAndABookmarkAfterYes() throws Exception
	{
		submit("Cats");
		deliverNextStarted();
		type("ca", "SUGGESTION:cake");

		// A history row goes at once, with no dialog.
		clickDelete("HISTORY:cats");
		Host.waitFor(() -> !rows().contains("HISTORY:cats"));
		assertFalse(new HistoryDatabase(app).querySuggestions("ca", 10).contains("cats"));

		// A bookmark asks first: the negative button keeps the row.
		clickDelete("BOOKMARK:Cat pictures");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.waitFor(() -> rows().contains("BOOKMARK:Cat pictures"));

		clickDelete("BOOKMARK:Cat pictures");
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The positive button removes the bookmark from the list and from the browser table.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> !rows().contains("BOOKMARK:Cat pictures"));
		// Only the URI's last path segment picks the table, so BOOKMARKS_URI reads the seeded
		// bookmarks table.
		assertEquals(0, browser.query(android.provider.Browser.BOOKMARKS_URI, null, null, null, null).getCount());
	}

	@Test
	public void closeIconAndThemeMessageFollowTheQuery() throws Exception
	{
		// A widget click puts this theme extra on the intent; with morocco the theme message shows
		// and the top area takes the morocco bottom background.
		Intent fromWidget = new Intent(app, WebSearch.class);
		fromWidget.putExtra(WebSearch.themeMsg, "morocco");
		open(fromWidget);
		View message = search.findViewById(R.id.change_theme_msg);
		ImageView close = (ImageView) search.searchView.getSearchCloseButton();
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals(R.drawable.search_morocco_bottom_bg_l, shadowOf(search.findViewById(R.id.search_top).getBackground()).getCreatedFromResId());

		// Any text hides the message and turns the close button into a clear icon; clearing the
		// query brings back the mic icon.
		box().setText("ca");
		assertEquals(View.INVISIBLE, message.getVisibility());
		assertEquals(R.drawable.abc_ic_clear_search_api_holo_light, shadowOf(close.getDrawable()).getCreatedFromResId());
		close.performClick();
		assertEquals("", search.searchView.getQuery().toString());
		assertEquals(R.drawable.ic_action_mic, shadowOf(close.getDrawable()).getCreatedFromResId());
	}
}
