/*
 * Handles the no answer of the rating prompt: passes "rated_no" to com.b.a.a.a and saves rated as
 * false with the current time.
 */
package com.zenmevex.abs;

import android.content.DialogInterface;

class RateNoListener implements android.content.DialogInterface.OnClickListener {

	final RatePrompt prompt;
	
	RateNoListener(RatePrompt prompt) {
		this.prompt = prompt;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		com.b.a.a.a("rated_no");
		prompt.saveRatedState(false);
	}
}
