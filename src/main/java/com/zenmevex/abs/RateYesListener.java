/*
 * Handles the yes answer of the rating prompt: passes "rated_yes" to com.b.a.a.a, saves rated as
 * true, and opens the store page after the state is saved.
 */
package com.zenmevex.abs;

import android.content.DialogInterface;

class RateYesListener implements android.content.DialogInterface.OnClickListener {

	final RatePrompt prompt;
	
	RateYesListener(RatePrompt prompt) {
		this.prompt = prompt;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		com.b.a.a.a("rated_yes");
		prompt.saveRatedState(true);		
		prompt.openMarketPage();
	}
}
