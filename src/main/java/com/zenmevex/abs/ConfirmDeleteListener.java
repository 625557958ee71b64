/*
 * Handles the yes button of the bookmark delete prompt by calling deleteBookmark on the listener
 * that built the dialog.
 */
package com.zenmevex.abs;

import android.content.DialogInterface;

class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {

	final BookmarkDeleteClickListener parent;
	
	ConfirmDeleteListener(BookmarkDeleteClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		parent.deleteBookmark();				
		
	}	
	
}
