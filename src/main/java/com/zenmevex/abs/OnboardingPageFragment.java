/*
 * Builds one page of the two-page widget onboarding. newInstance stores the section number in the
 * arguments bundle. onCreateView inflates the layout for that section and wires its button to
 * NextPageClickListener or FinishActivityClickListener, which read this fragment's pager and
 * context fields.
 */
package com.zenmevex.abs;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class OnboardingPageFragment extends Fragment {

	ViewPager pager;
	Context context;
	
	/**
	 * The platform recreates fragments through this no-argument constructor, which leaves pager
	 * and context null; the click listeners check both for null.
	 */
	public OnboardingPageFragment() {}
	
	public OnboardingPageFragment(ViewPager pager, Context context) {
		super();
		this.pager = pager;
		this.context = context;
	}
	
	public static OnboardingPageFragment newInstance(int sectionNumber, ViewPager pager, Context context) {
		OnboardingPageFragment fragment = new OnboardingPageFragment(pager, context);
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        // The section number is kept in the arguments bundle, which survives recreation, unlike
        // the fields set by the constructor.
        fragment.setArguments(args);
        return fragment;		
	}
		
	
	@Override
	public View onCreateView(
			LayoutInflater inflater, 
			ViewGroup container,
			Bundle savedInstanceState) {
		
		int sectionNumber = getArguments().getInt("section_number");
		View rootView = null;
		
		// Only sections 1 and 2 inflate a view, and any other number returns null. Each case also
		// passes its step label to com.b.a.a.a.
		switch (sectionNumber) {
			case 1:
				rootView = inflater.inflate(R.layout.fragment_widget_onboarding, container, false);
				View nextLabel = rootView.findViewById(R.id.next);
				nextLabel.setOnClickListener(new NextPageClickListener(this));
				com.b.a.a.a("widget_onboarding_step_1");
				break;
			case 2:
				rootView = inflater.inflate(R.layout.fragment_widget_onboarding_2, container, false);
				View okButton = rootView.findViewById(R.id.ok);
				okButton.setOnClickListener(new FinishActivityClickListener(this));	
				com.b.a.a.a("widget_onboarding_step_2");
				break;
		}
		
		return rootView;
	}
	
}
