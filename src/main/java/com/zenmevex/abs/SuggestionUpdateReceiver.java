package com.zenmevex.abs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refilters the search screen's suggestions when the provider reports new ones.
 */
class SuggestionUpdateReceiver extends BroadcastReceiver {

	final WebSearch search;

	SuggestionUpdateReceiver(WebSearch search) {
		this.search = search;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An empty term is a general refresh; otherwise only the query still typed is refiltered.
		String term = intent.getStringExtra(WebSearch.autocompleteUpdateTermExtra);
		String query = search.searchView.getQuery().toString();
		if (term == null || term.length() == 0 || term.equals(query)) {
			search.searchView.getSuggestionsAdapter().getFilter().filter(query, search.searchView.getSearchAutoComplete());
		}
	}

}
