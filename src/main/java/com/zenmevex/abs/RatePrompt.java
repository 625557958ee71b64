/*
 * Decides whether to ask the user for a store rating and records the answer in the default shared
 * preferences. showRatePrompt builds the dialog only when shouldPrompt returns true.
 * RateYesListener and RateNoListener call saveRatedState, and the yes path also calls
 * openMarketPage.
 */
package com.zenmevex.abs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

public class RatePrompt {
	
	protected Context context;
	
	
	RatePrompt(Context context) {
		this.context = context;
	}
	
	/**
	 * Both keys are written in one editor and committed synchronously, so last_solicitated is
	 * stored together with the answer.
	 */
	protected void saveRatedState(boolean rated) {
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.context);
	    SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("rated", rated);
		editor.putLong("last_solicitated", System.currentTimeMillis());
		editor.commit();
	}
	
	protected boolean shouldPrompt() {
		
		//prompting is currently disabled: this always returns false
		boolean shouldPrompt = false;
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.context);
		
		int actionCount = settings.getInt("action_count", 0);
		// With no first_met stored, the default of 0 makes timeDiff equal to the full current
		// epoch time in milliseconds, far above the one-day threshold.
		long firstMet = settings.getLong("first_met", 0L);
		
		long timeDiff = System.currentTimeMillis() - firstMet;
		
		if (!(timeDiff >= 86400000L)) { //one day
		}
		
		boolean rated = settings.getBoolean("rated", false);
		long lastSolicited = settings.getLong("last_solicitated", 0L);
		
		if (Build.VERSION.SDK_INT > 16) {
		}
		
		return shouldPrompt;
		
	}
	
	
	protected void showRatePrompt() {
		
		if (shouldPrompt()) {
				
			new AlertDialog.Builder(this.context)     
		    .setIcon(R.drawable.ic_launcher)
		    .setTitle(R.string.rate_us_title)
		    .setMessage(R.string.rate_us_msg)
		    .setPositiveButton(R.string.rate_us_yes, new RateYesListener(this))
		    .setNegativeButton(R.string.rate_us_no, new RateNoListener(this)).show();
		}
			
	}
	
	protected void openMarketPage() {
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.context.getPackageName()));
		// startActivity needs this flag when context is not an Activity, because the platform
		// requires a new task for launches from other contexts.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(intent);
	}
	

}
