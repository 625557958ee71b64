/*
 * A dialog button handler whose onClick does nothing, so the dialog's own button handling is the
 * only effect of a click.
 */
package com.zenmevex.abs;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
	
	final SearchSettingsActivity activity;
	
	DialogDismissListener(SearchSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}	

}
