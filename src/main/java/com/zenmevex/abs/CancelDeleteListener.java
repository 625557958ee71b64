/*
 * Handles the no button of the bookmark delete prompt. It deletes nothing but still sends the same
 * empty-term update intent that deleteBookmark sends, using the parent listener's adapter.
 */
package com.zenmevex.abs;

import android.content.DialogInterface;
import android.content.Intent;

class CancelDeleteListener implements android.content.DialogInterface.OnClickListener {

	final BookmarkDeleteClickListener parent;
	
	CancelDeleteListener(BookmarkDeleteClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		Intent completedIntent = new Intent(WebSearch.autocompleteUpdateIntent);
		completedIntent.putExtra(WebSearch.autocompleteUpdateTermExtra, "");
		android.support.v4.a.l manager = android.support.v4.a.l.a(parent.adapter.d);
		manager.a(completedIntent);		
	}
	
}
