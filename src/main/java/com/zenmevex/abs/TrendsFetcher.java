package com.zenmevex.abs;

import android.content.Context;

import java.util.ArrayList;

/**
 * Trending terms are the suggestion endpoint's answer to an empty query.
 */
public class TrendsFetcher extends BingSuggestFetcher
{
	public TrendsFetcher(Context context)
	{
		super(context);
	}

	public ArrayList<String> fetchTrends()
	{
		return fetchSuggestions("");
	}
}
