package com.zenmevex.abs;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.analytics.session.AnalyticsAgent;

import java.util.HashMap;

public class WebSearch extends Activity
{
	public static String themeMsg = "msg_theme";
	public static String autocompleteUpdateIntent = "com.zenmevex.abs.AUTOCOMPLETE_UPDATE";
	public static String autocompleteUpdateTermExtra = "msg_term";
	protected MySearchView searchView;
	protected boolean closeButtonEnabled = true;
	protected boolean themeMsgShown = false;
	protected SuggestionUpdateReceiver updateReceiver = new SuggestionUpdateReceiver(this);
	protected VoiceSearchReceiver voiceSearchReceiver = new VoiceSearchReceiver(this);

	public static SearchEngine getSearchEngine(Context context)
	{
		return SearchEngine.BING;
	}

	protected void search(String query)
	{
		new HistoryDatabase(this).saveTerm(query);
		SearchEngine searchEngine = getSearchEngine(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(searchEngine.getQueryKey(), query);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(searchEngine.getSearchUrl() + QueryBuilder.build(params))));
	}

	/**
	 * A search, typed or picked, goes to the search engine; a picked bookmark, contact or app
	 * (a package: URI) is opened.
	 */
	protected void handleIntent(Intent intent)
	{
		if (Intent.ACTION_SEARCH.equals(intent.getAction()))
		{
			search(intent.getStringExtra(SearchManager.QUERY));
		}
		else if (Intent.ACTION_VIEW.equals(intent.getAction()))
		{
			Uri data = intent.getData();
			if ("package".equals(data.getScheme()))
			{
				startActivity(getPackageManager().getLaunchIntentForPackage(data.getSchemeSpecificPart()));
			}
			else
			{
				startActivity(new Intent(Intent.ACTION_VIEW, data));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_search);

		String theme = getIntent().getStringExtra(themeMsg);
		findViewById(R.id.search_top).setBackgroundResource(WidgetTheme.getBottomBackgroundRes(theme));
		if (theme != null)
		{
			findViewById(R.id.change_theme_msg).setVisibility(View.VISIBLE);
			themeMsgShown = true;
		}

		searchView = (MySearchView) findViewById(R.id.search_view);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		SuggestionCursorAdapter adapter = new SuggestionCursorAdapter(this, null, false);
		adapter.setWrappedAdapter(searchView.getSuggestionsAdapter());
		adapter.setSearchView(searchView);
		searchView.setSuggestionsAdapter(adapter);
		searchView.setOnQueryTextListener(new SearchQueryListener(this));
		searchView.setDropDownAnchor(findViewById(R.id.auto_complete));

		android.support.v4.a.l manager = android.support.v4.a.l.a(this);
		manager.a(updateReceiver, new IntentFilter(autocompleteUpdateIntent));
		manager.a(voiceSearchReceiver, new IntentFilter("com.zenmevex.abs.VOICE_SEARCH"));

		new RatePrompt(this).showRatePrompt();
		handleIntent(getIntent());
	}

	@Override
	protected void onDestroy()
	{
		android.support.v4.a.l manager = android.support.v4.a.l.a(this);
		manager.a(updateReceiver);
		manager.a(voiceSearchReceiver);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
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
