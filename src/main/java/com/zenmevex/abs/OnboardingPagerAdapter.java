/*
 * Supplies the onboarding pages. a turns the zero-based position into section number 1 or 2
 * through OnboardingPageFragment.newInstance, and b returns 2, the number of sections those
 * fragments inflate.
 */
package com.zenmevex.abs;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.ViewPager;

public class OnboardingPagerAdapter extends android.support.v13.app.h {

	ViewPager pager;
	Context context;
	
	public OnboardingPagerAdapter(FragmentManager fm, ViewPager pager, Context context) {
		super(fm);
		this.pager = pager;
		this.context = context;
		
	}

	@Override
	public Fragment a(int position) {
		return OnboardingPageFragment.newInstance(position + 1, pager, context);
	}

	@Override
	public int b() {
		return 2;
	}

}
