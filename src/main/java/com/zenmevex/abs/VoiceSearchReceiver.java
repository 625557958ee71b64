/*
 * Broadcast receiver that keeps the WebSearch it was built with; for any broadcast it only writes
 * a debug log entry.
 */
package com.zenmevex.abs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VoiceSearchReceiver extends BroadcastReceiver {

	final WebSearch search;

	VoiceSearchReceiver(WebSearch search) {
		this.search = search;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.logDebug("bzbzbz", "voice");
	}

}
