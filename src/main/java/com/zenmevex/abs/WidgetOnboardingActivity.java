package com.zenmevex.abs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

public class WidgetOnboardingActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget_onboarding);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new OnboardingPagerAdapter(getFragmentManager(), pager, this));
		findViewById(R.id.open_settings).setOnClickListener(new OpenSettingsClickListener(this));
	}
}
