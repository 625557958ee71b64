/*
 * When the view is clicked, opens SearchSettingsActivity from the widget onboarding activity with
 * an explicit intent.
 */
package com.zenmevex.abs;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener implements android.view.View.OnClickListener {

	final WidgetOnboardingActivity activity;
	
	OpenSettingsClickListener(WidgetOnboardingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent showSettingsIntent = new Intent(activity, SearchSettingsActivity.class);
		activity.startActivity(showSettingsIntent);		
	}
	
}
