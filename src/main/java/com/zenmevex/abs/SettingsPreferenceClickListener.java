/*
 * Opens the clear-history dialog when the preference is clicked, then returns false so the click
 * is not reported as handled.
 */
package com.zenmevex.abs;

import android.preference.Preference;

class SettingsPreferenceClickListener implements android.preference.Preference.OnPreferenceClickListener {

	final SearchSettingsActivity activity;
	
	SettingsPreferenceClickListener(SearchSettingsActivity activity) {
		this.activity = activity;
	}
	
	public boolean onPreferenceClick(Preference preference) {
		
		activity.showClearHistoryDialog();
		
		return false;
	}	

}
