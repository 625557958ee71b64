package com.zenmevex.abs;

import android.view.View;

/**
 * Moves the onboarding pager to item 2.
 */
class NextPageClickListener implements android.view.View.OnClickListener {
	
	final OnboardingPageFragment fragment;
	
	NextPageClickListener(OnboardingPageFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		
		try {
			if (this.fragment.pager != null) {
				// Items are 0-based, so item 2 is past the second page.
				fragment.pager.setCurrentItem(2);
			}			
		} catch (Exception e) {}	
	}
}
