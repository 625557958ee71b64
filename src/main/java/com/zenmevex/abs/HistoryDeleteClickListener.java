/*
 * Handles a tap on a history suggestion's delete icon. It removes the term from SearchResultList
 * and from HistoryDatabase, then sends the update intent with an empty term through the manager
 * obtained from adapter.d. SuggestionCursorAdapter passes the row's suggest_intent_query value as
 * the term.
 */
package com.zenmevex.abs;

import android.content.Intent;
import android.view.View;

class HistoryDeleteClickListener implements android.view.View.OnClickListener {
	
	String term;
	
	final SuggestionCursorAdapter adapter;
	
	public HistoryDeleteClickListener(SuggestionCursorAdapter adapter, String term) {
		this.adapter = adapter;
		this.term = term;		
	}

	@Override
	public void onClick(View view) {

    	SearchResultList.deleteSearch(adapter.d, this.term);
    	new HistoryDatabase(adapter.d).deleteTerm(this.term);
    	
    	Intent intent = new Intent(WebSearch.autocompleteUpdateIntent);
    	intent.putExtra(WebSearch.autocompleteUpdateTermExtra, "");
    	android.support.v4.a.l manager = android.support.v4.a.l.a(adapter.d);
    	manager.a(intent);	
	}
	
	

}
