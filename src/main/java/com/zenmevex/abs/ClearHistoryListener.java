/*
 * Handles confirmation of the clear-history dialog in settings. It deletes stored searches,
 * empties the history table and resets the provider's caches, showing a progress dialog while this
 * happens.
 */
package com.zenmevex.abs;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class ClearHistoryListener implements android.content.DialogInterface.OnClickListener {

	final SearchSettingsActivity activity;
	
	ClearHistoryListener(SearchSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		ProgressDialog progress = new ProgressDialog(this.activity);
		progress.setTitle(activity.getResources().getString(R.string.deleting));
		progress.show();
		
		// The three steps run in order on the thread that delivers the click, and they all finish
		// before the progress dialog is dismissed.
		SearchResultList.deleteSearch(this.activity, null);
		new HistoryDatabase(this.activity).clearHistory();
		WebSearchAutoCompleteProvider.resetCaches();

		progress.dismiss();
								
			
	}

}
