/*
 * Supplies rows for one tab of a collection widget. The constructor reads the tab name and widget
 * id from the intent, picks the row layout and loads that widget's theme. Each onDataSetChanged
 * reloads the tab's list (trends from the network, contacts or bookmarks) unless a pending flag is
 * set, then points displayedItems at it. getCount and getViewAt read only from displayedItems. One
 * RemoteViews object is filled in and returned for every row.
 */
package com.zenmevex.abs;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.Collections;

class SearchWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
	private Context context;
	private RemoteViews rowViews;
	private String tabName;
	private WidgetTheme prefs;
	private int widgetId;
	private ArrayList<SearchResult> displayedItems = new ArrayList<SearchResult>();
	private ArrayList<SearchResult> trendItems = new ArrayList<SearchResult>();
	private ArrayList<SearchResult> contactItems = new ArrayList<SearchResult>();
	private ArrayList<SearchResult> bookmarkItems = new ArrayList<SearchResult>();
	private int maxItems = 32;

	public SearchWidgetFactory(Context context, Intent intent) {
		tabName = intent.getStringExtra("msg_tab");
		this.context = context;
		com.library.core.Initializer.init(this.context);

		// Must follow the assignments of tabName and context, which initRowViews reads.
		initRowViews();

		// Get the appWidgetId of this widget
		widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		prefs = new WidgetTheme(this.context, widgetId);
	}

	protected void initRowViews() {
		// Row layout depends on the tab
		switch (tabName) {
			case "contacts":
				rowViews = new RemoteViews(context.getPackageName(),R.layout.widget_term_row_contact);
				break;
			case "bookmarks":
				rowViews = new RemoteViews(context.getPackageName(),R.layout.widget_term_row_bookmark);
				break;
			// Any tab name other than contacts or bookmarks gets the trend row layout.
			default: // trends
				rowViews = new RemoteViews(context.getPackageName(),R.layout.widget_term_row_trend);
		}
	}

	protected void showTab(String tab) {
		// displayedItems becomes the same list object, not a copy, so later clear and add calls on
		// that list show through; an unknown tab leaves displayedItems as it was.
		switch (tab) {
			case "trends":
				displayedItems = trendItems;
				break;
			case "contacts":
				displayedItems = contactItems;
				break;
			case "bookmarks":
				displayedItems = bookmarkItems;
				break;
		}
	}

	protected void loadContacts() {
		ArrayList<SearchResult> items;
		items = SearchResultList.queryContacts(context, false);
		Collections.sort(items);
		// Keeps only the first 20 after sorting; for example, 25 contacts clear indexes 20 to 24,
		// leaving 20.
		if (items.size() >= 20) {
			items.subList(20, items.size()).clear();
		}
		// contactItems is refilled in place, so a displayedItems reference to it stays current.
		contactItems.clear();
		for (SearchResult i:items) {
		}
		contactItems.addAll(items);
	}

	protected void loadTrends() {
		TrendsFetcher fetcher;
		if (NetworkUtils.isConnected()) {
			fetcher = new TrendsFetcher(context);
			ArrayList<String> items = fetcher.fetchTrends();
			// With no connection or an empty fetch, the previous trend list is kept.
			if (items.size() > 0) {
				trendItems.clear();
				for (String i:items) {
					SearchResult sr = new SearchResult();
					sr.setType(SearchResultType.SEARCH);
					sr.setTitle(i);
					trendItems.add(sr);
				}
			}
		}
	}

	protected void loadBookmarks() {
		// Replaces the list object, so displayedItems still points at the old list until showTab
		// runs, which onDataSetChanged does next.
		bookmarkItems = SearchResultList.loadBookmarks(context);
		Collections.sort(bookmarkItems);
	}

	// required methods
	@Override
	public int getCount() {
		return displayedItems.size();
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, which hasStableIds declares stable.
		return position;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Null lets the host use its default loading view.
		return null;
	}

	@Override
	public RemoteViews getViewAt(int position) {
		// A position past the end of the list yields no view.
		if (position >= displayedItems.size()) {
			return null;
		}
		SearchResult sr = displayedItems.get(position);
		rowViews.setTextViewText(R.id.term, sr.getTitle());

		// Set the row background
		rowViews.setInt(R.id.row, "setBackgroundResource", prefs.getTermBackground());

		if (sr.getType() == SearchResultType.CONTACT) {
			if (sr.getIconUri() != null) {
				// Contact rows show the photo from its URI, or hide the image view when there is
				// none.
				rowViews.setInt(R.id.term_image, "setVisibility", View.VISIBLE);
				rowViews.setImageViewUri(R.id.term_image, Uri.parse(sr.getIconUri()));
			} else {
				rowViews.setInt(R.id.term_image, "setVisibility", View.GONE);
			}
		} else if (sr.getType() == SearchResultType.BOOKMARK) {
			// Favicon
			if (sr.getFavicon() != null) {
				rowViews.setImageViewBitmap(R.id.term_image, sr.getFavicon());
			} else {
				// Bookmarks without a favicon get a fixed fallback icon.
				rowViews.setImageViewResource(R.id.term_image, R.drawable.ic_action_important_dark);
			}
		}

		Intent fillInIntent = new Intent();
		Bundle extras = new Bundle();
		// Fill in the intent to pass the item to the app when clicked
		switch (sr.getType()) {
			case SEARCH:
				extras.putString("com.zenmevex.abs.searchwidget.EXTRA_ITEM", sr.getTitle());
				extras.putString("com.zenmevex.abs.searchwidget.ITEM_TYPE", sr.getType().toString());
				fillInIntent.putExtras(extras);
				rowViews.setOnClickFillInIntent(R.id.row, fillInIntent);
				break;
			case CONTACT:
				extras.putString("com.zenmevex.abs.searchwidget.ITEM_TYPE", sr.getType().toString());
				extras.putString("com.zenmevex.abs.searchwidget.EXTRA_ITEM", Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(sr.getId())).toString());
				fillInIntent.putExtras(extras);
				rowViews.setOnClickFillInIntent(R.id.row, fillInIntent);
				break;
			case BOOKMARK:
				extras.putString("com.zenmevex.abs.searchwidget.ITEM_TYPE", sr.getType().toString());
				extras.putString("com.zenmevex.abs.searchwidget.EXTRA_ITEM", sr.getUrl());
				fillInIntent.putExtras(extras);
				rowViews.setOnClickFillInIntent(R.id.row, fillInIntent);
				break;
		}

		return rowViews;
	}

	@Override
	public int getViewTypeCount() {
		// One, because every row uses the single layout chosen in initRowViews.
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDataSetChanged() {
		// A pending flag for the tab skips this reload once and clears the flag, so the current
		// lists are shown unchanged.
		if (!prefs.isPending(tabName)) {
			switch (tabName) {
				case "trends":
					loadTrends();
					break;
				case "contacts":
					loadContacts();
					break;
				case "bookmarks":
					loadBookmarks();
					break;
			}
		} else {
			prefs.clearPending(tabName);
		}
		showTab(tabName);
	}

	@Override
	public void onDestroy() {
		// Clearing displayedItems empties whichever tab list it references.
		displayedItems.clear();
	}

}
