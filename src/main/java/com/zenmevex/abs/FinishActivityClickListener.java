/*
 * Finishes the onboarding activity through the fragment's context when clicked. A null context
 * does nothing, and a context that is not an Activity fails the cast, which the catch swallows.
 */
package com.zenmevex.abs;

import android.app.Activity;
import android.view.View;

class FinishActivityClickListener implements android.view.View.OnClickListener {

	final OnboardingPageFragment fragment;
	
	FinishActivityClickListener(OnboardingPageFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(View v) {
		
		try {
			if (this.fragment.context != null) {
				Activity activity = (Activity)this.fragment.context;
				activity.finish();
			}		
		} catch (Exception e) {}
	}	
	
}
