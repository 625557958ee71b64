/*
 * Reacts to broadcasts aimed at the autocomplete provider. An intent carrying the filter extra
 * switches provider.searchFilter and sends the update intent with an empty term. Any other intent
 * makes the provider reload with true.
 */
package com.zenmevex.abs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProviderStateReceiver extends BroadcastReceiver {

	final WebSearchAutoCompleteProvider provider;
	
	ProviderStateReceiver(WebSearchAutoCompleteProvider provider) {
		this.provider = provider;
	}
	
	public void onReceive(Context context, Intent intent) {
		;
		
		String changeFilter = intent.getStringExtra(WebSearchAutoCompleteProvider.filterExtra);
		
		
		if (changeFilter != null) {
			
			// valueOf expects a constant name such as "WEB", not a label such as "searches". An
			// unknown name throws IllegalArgumentException out of onReceive.
			provider.searchFilter = SearchSource.valueOf(changeFilter);
    		Intent completedIntent = new Intent(WebSearch.autocompleteUpdateIntent);
    		completedIntent.putExtra(WebSearch.autocompleteUpdateTermExtra, "");
    		android.support.v4.a.l manager = android.support.v4.a.l.a(provider.getContext());
    		manager.a(completedIntent);			
			
		} else {
		
			provider.reload(true);
		}
				
	}			
}
