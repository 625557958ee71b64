/*
 * Handles a tap on a bookmark's delete icon by asking for confirmation in an AlertDialog. A yes
 * goes through ConfirmDeleteListener back to deleteBookmark, and a no goes through
 * CancelDeleteListener. Both paths end by sending the autocomplete update intent with an empty
 * term.
 */
package com.zenmevex.abs;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;

class BookmarkDeleteClickListener implements android.view.View.OnClickListener {
	
	String label;
	String url;
	
	final SuggestionCursorAdapter adapter;
	
	public BookmarkDeleteClickListener(SuggestionCursorAdapter adapter, String label, String url) {
		this.adapter = adapter;
		this.label = label;
		this.url = url;		
	}
	
	/**
	 * Removes the bookmark by url, not by label, and then sends the update intent with an empty
	 * term through the manager obtained from adapter.d.
	 */
	protected void deleteBookmark() {
		
		SearchResultList.removeUrl(adapter.d, url);
    	Intent intent = new Intent(WebSearch.autocompleteUpdateIntent);
    	intent.putExtra(WebSearch.autocompleteUpdateTermExtra, "");
    	android.support.v4.a.l manager = android.support.v4.a.l.a(adapter.d);
    	manager.a(intent);	
    	
	}

	@Override
	public void onClick(View view) {
		
		SpannableStringBuilder message = new SpannableStringBuilder(label + "\n\nAre you sure?");
		// Only the first label.length() characters, which are the label itself, are italic; the
		// appended question stays plain.
		message.setSpan(new StyleSpan(Typeface.ITALIC), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		new AlertDialog.Builder(adapter.d)
			.setTitle("Delete bookmark")
			.setMessage(message)
		    .setPositiveButton(android.R.string.yes, new ConfirmDeleteListener(this))
		    .setNegativeButton(android.R.string.no, new CancelDeleteListener(this))
		    .setIcon(R.drawable.ic_action_important)
		    .show();
	}
		
	
	

}
