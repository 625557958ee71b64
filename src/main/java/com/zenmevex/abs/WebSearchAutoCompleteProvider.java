package com.zenmevex.abs;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suggestions for the search screen: cached contacts, bookmarks, past searches and apps that
 * match the term, then the web suggestions fetched for it.
 */
public class WebSearchAutoCompleteProvider extends ContentProvider
{
	static Set<String> removedUrls = Collections.synchronizedSet(new HashSet<String>());
	static Set<String> removedSearches = Collections.synchronizedSet(new HashSet<String>());
	static String filterExtra = "msg_filter";
	static String stateChangeIntent = "com.zenmevex.abs.PROVIDER_STATE_CHANGE";
	private static final String[] COLUMNS = {BaseColumns._ID,
		SearchManager.SUGGEST_COLUMN_TEXT_1,
		SearchManager.SUGGEST_COLUMN_ICON_1,
		SearchManager.SUGGEST_COLUMN_ICON_2,
		SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
		SearchManager.SUGGEST_COLUMN_INTENT_DATA,
		SearchManager.SUGGEST_COLUMN_QUERY,
		SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA};

	SearchResultList historyItems = new SearchResultList();
	SearchResultList bookmarkItems = new SearchResultList();
	SearchResultList searchItems = new SearchResultList();
	SearchResultList indexItems = new SearchResultList();
	SearchResultList shortcutItems = new SearchResultList();
	SearchSource searchFilter = SearchSource.ALL;
	BingSuggestFetcher suggestFetcher;
	Map<String, ArrayList<String>> suggestionCache = Collections.synchronizedMap(new HashMap<String, ArrayList<String>>());

	/**
	 * Asks the provider to drop its cached items and load them again.
	 */
	public static void resetCaches()
	{
		android.support.v4.a.l.a(Wedgie.getAppContext()).a(new Intent(stateChangeIntent));
	}

	void reload(boolean clear)
	{
		if (clear)
		{
			historyItems.clear();
			bookmarkItems.clear();
			searchItems.clear();
			indexItems.clear();
			shortcutItems.clear();
			suggestionCache.clear();
		}
		new Thread(new RefreshTask(this)).start();
	}

	protected boolean isShown(SearchSource source)
	{
		return searchFilter == SearchSource.ALL || searchFilter == source;
	}

	protected void addRow(MatrixCursor cursor, SearchResult result, String term)
	{
		JSONObject extras = new JSONObject();
		try
		{
			extras.put("type", result.getType().toString());
			extras.put("term", term);
		}
		catch (JSONException e)
		{
		}
		String data = null;
		switch (result.getType())
		{
			case BOOKMARK:
				data = result.getUrl();
				break;
			case APP:
				data = "package:" + result.getUrl();
				break;
			case CONTACT:
				data = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, result.getUrl()).toString();
				break;
		}
		cursor.addRow(new Object[] {cursor.getCount(),
			result.getTitle(),
			result.getIconUri(),
			result.getIconRes() == 0 ? null : result.getIconRes(),
			result.getIntentAction(),
			data,
			result.getPrimaryText(),
			extras.toString()});
	}

	/**
	 * Adds the items whose title has a word starting with the term; past searches go out as
	 * HISTORY so that they can be deleted.
	 */
	protected void addRows(MatrixCursor cursor, List<SearchResult> items, String term, boolean pastSearches)
	{
		Pattern p = Pattern.compile("\\b" + Pattern.quote(term), Pattern.CASE_INSENSITIVE);
		for (SearchResult result : new ArrayList<SearchResult>(items))
		{
			if (result.getTitle() == null || !p.matcher(result.getTitle()).find()
				|| removedUrls.contains(result.getUrl()) || removedSearches.contains(result.getTitle()))
			{
				continue;
			}
			if (pastSearches)
			{
				result.setType(SearchResultType.HISTORY);
			}
			addRow(cursor, result, term);
		}
	}

	@Override
	public boolean onCreate()
	{
		suggestFetcher = new BingSuggestFetcher(getContext());
		android.support.v4.a.l.a(getContext()).a(new ProviderStateReceiver(this), new IntentFilter(stateChangeIntent));
		reload(false);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		String term = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : "";
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		if (isShown(SearchSource.WEB))
		{
			indexItems.fillSuggestions(getContext(), term, 500);
			addRows(cursor, indexItems, term, true);
			addRows(cursor, searchItems, term, true);
		}
		if (isShown(SearchSource.BOOKMARKS))
		{
			addRows(cursor, bookmarkItems, term, false);
		}
		if (isShown(SearchSource.CONTACTS))
		{
			addRows(cursor, historyItems, term, false);
		}
		if (isShown(SearchSource.APPS))
		{
			addRows(cursor, shortcutItems, term, false);
		}
		if (isShown(SearchSource.WEB) && term.length() > 0)
		{
			ArrayList<String> suggestions = suggestionCache.get(term);
			if (suggestions == null)
			{
				new SuggestQueryTask(this).execute(term);
			}
			else
			{
				for (String suggestion : suggestions)
				{
					SearchResult result = new SearchResult();
					result.setTitle(suggestion);
					result.setType(SearchResultType.SUGGESTION);
					result.setIconUri("android.resource://" + Wedgie.packageName + "/" + R.drawable.ic_search_term);
					addRow(cursor, result, term);
				}
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri)
	{
		return SearchManager.SUGGEST_MIME_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
