/*
 * Fetches search suggestions for a query from the Bing osjson endpoint and turns the JSON reply
 * into a list of strings. fetchSuggestions is the unpaged entry point. fetchSuggestionsPaged adds
 * an optional offset and limit, passes the reply to parseSuggestions, and reports every failure as
 * an empty list instead of an exception.
 */
package com.zenmevex.abs;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class BingSuggestFetcher {

	protected Context context;
	
	public BingSuggestFetcher(Context context) {
		super();
		this.context = context;
	}

	protected ArrayList<String> fetchSuggestions(String query) {
		
		return fetchSuggestionsPaged(query, null, null);
	
	}
	
	/**
	 * A null offset selects the plain fetch. A non-null offset also needs a non-null limit,
	 * because a null limit throws on intValue and the catch turns that into an empty list.
	 */
	protected ArrayList<String> fetchSuggestionsPaged(String query, Integer offset, Integer limit) {
		
		JSONArray json = null;
		
		Map<String,String> params = new HashMap<String, String>();
		params.put("query", query);
		params.put("Market", "en-us");

		try {
			
			if (offset == null) {
				json = new JSONArray(NetworkUtils.fetchPageText("http://api.bing.com/osjson.aspx", params));
			} else {
				json = new JSONArray(NetworkUtils.fetchPageText(
						"http://api.bing.com/osjson.aspx", 
						params, 
						offset.intValue(), 
						limit.intValue()));
			}

			return parseSuggestions(json);
	
		} catch (Exception e) {
			// Network errors, malformed JSON and parse failures all end up here, so callers cannot
			// tell a query with no suggestions from a failed request.
			return new ArrayList<String>();
		}
	}
	
	protected ArrayList<String> parseSuggestions(JSONArray json) {
		
		ArrayList<String> suggestions = new ArrayList<String>();
	
		try {
		
		//format is [ "query", [suggestions] ]
		JSONArray searchResultSet = json.getJSONArray(1);
		
		if (searchResultSet != null) {
			for (int curResult=0; curResult < searchResultSet.length(); curResult++) {
				// Each item is converted with toString, so a reply of ["ab", ["abc", "abd"]] gives
				// ["abc", "abd"]. An exception in the middle of the loop keeps the items already
				// added.
				suggestions.add(searchResultSet.get(curResult).toString());
			}
		}
		
		} catch (Exception e) {
			;
		}
		
		return suggestions;
		
	}	


}
