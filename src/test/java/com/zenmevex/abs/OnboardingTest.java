/*
 * Drives the onboarding activity through Robolectric and checks its buttons: next moves the pager
 * on, ok finishes the activity, and the settings button starts the search settings activity.
 */
package com.zenmevex.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest
{
	@Test
	public void nextShowsSecondPageAndOkCloses()
	{
		ActivityController<WidgetOnboardingActivity> controller = Robolectric.buildActivity(WidgetOnboardingActivity.class).setup();
		WidgetOnboardingActivity activity = controller.get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

		assertNotNull(activity.findViewById(R.id.next));
		activity.findViewById(R.id.next).performClick();
		// Pager pages count from 0, so 1 is the second page.
		assertEquals(1, pager.getCurrentItem());
		activity.findViewById(R.id.ok).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsButtonOpensSettings()
	{
		WidgetOnboardingActivity activity = Robolectric.setupActivity(WidgetOnboardingActivity.class);
		activity.findViewById(R.id.open_settings).performClick();
		// Robolectric records activity starts instead of running them, and getNextStartedActivity
		// hands back the recorded intent.
		assertEquals(SearchSettingsActivity.class.getName(),
			shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
