/*
 * Looks up web suggestions for one query off the main thread. doInBackground fetches through the
 * provider's suggestFetcher and stores a non-empty result in suggestionCache. onPostExecute then
 * sends the update intent carrying the query, and onCancelled drops the cache entry for a query
 * that found nothing.
 */
package com.zenmevex.abs;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;

public class SuggestQueryTask extends AsyncTask<String, Integer, String> {
		
		boolean resultsFound;
		String query;
		
		final WebSearchAutoCompleteProvider provider;
		
		protected SuggestQueryTask(WebSearchAutoCompleteProvider provider) {
			super();
			this.provider = provider;
		}
			
		protected String queryInBackground(String... params) {
			
			// A cancelled task or a missing connection skips the fetch, which leaves resultsFound
			// false, so no intent is sent.
			if (!isCancelled() && NetworkUtils.isConnected()) {
		
				query = params[0];
				ArrayList<String> retrievedSuggestions;

				retrievedSuggestions = provider.suggestFetcher.fetchSuggestions(query);

				// The fetcher returns an empty list on failure, so this size check keeps failed
				// lookups out of the cache.
				if (retrievedSuggestions != null && retrievedSuggestions.size() > 0) {
					provider.suggestionCache.put(query, retrievedSuggestions);
					resultsFound = true;
				}
				
			}
			
			return null;
		}
		
		protected void publishResult(String result) {
			super.onPostExecute(result);
			// AsyncTask makes fields set in doInBackground visible here, so query and resultsFound
			// can be read without locking.
			if (!isCancelled() && resultsFound) {
				
				Intent resultIntent = new Intent(WebSearch.autocompleteUpdateIntent);
				resultIntent.putExtra(WebSearch.autocompleteUpdateTermExtra, query);
				
				android.support.v4.a.l manager = android.support.v4.a.l.a(provider.getContext());
			    manager.a(resultIntent);
			    				
			}
		}
		
		@Override
		protected String doInBackground(String... params) {
			return queryInBackground(params);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			if (!resultsFound && provider.suggestionCache.containsKey(query)) {
				provider.suggestionCache.remove(query);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			publishResult(result);
		}		
	}
