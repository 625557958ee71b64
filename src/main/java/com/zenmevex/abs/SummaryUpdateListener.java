package com.zenmevex.abs;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * Keeps a preference's summary in step with its value.
 */
final class SummaryUpdateListener implements Preference.OnPreferenceChangeListener {		

	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		
        // Set the summary to reflect the new value.
        String stringValue = value.toString();

        if (preference instanceof ListPreference) {
            
        	// For list preferences, look up the correct display value in
            // the preference's 'entries' list.
            ListPreference listPreference = (ListPreference) preference;
            // A value missing from the entries gives index -1, and the summary is then cleared.
            int index = listPreference.findIndexOfValue(stringValue);

            // Set the summary to reflect the new value.
            preference.setSummary(
                    index >= 0
                            ? listPreference.getEntries()[index]
                            : null);

        } else {
            // For all other preferences, set the summary to the value's
            // simple string representation.
            preference.setSummary(stringValue);
        }
		
		// Returning true always accepts the new value.
		return true;
	}
	
}
