/*
 * Item index 1 is section 2 in OnboardingPagerAdapter, because its positions start at zero. A null
 * pager does nothing, and any exception is swallowed.
 */
package com.zenmevex.abs;

import android.view.View;

/**
 * Moves the onboarding pager to the second page.
 */
class NextPageClickListener implements android.view.View.OnClickListener {
	
	final OnboardingPageFragment fragment;
	
	NextPageClickListener(OnboardingPageFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		
		try {
			if (this.fragment.pager != null) {
				fragment.pager.setCurrentItem(1);
			}			
		} catch (Exception e) {}	
	}
}
