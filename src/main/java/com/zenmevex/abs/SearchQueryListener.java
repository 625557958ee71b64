/*
 * Adjusts the UI of the WebSearch it is given: a always returns false, while b reacts to a string
 * by updating the close icon, the theme message and the suggestion list, then also returns false.
 */
package com.zenmevex.abs;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

class SearchQueryListener implements android.support.v7.widget.o {

	final WebSearch search;

	SearchQueryListener(WebSearch search) {
		this.search = search;
	}

	@Override
	public boolean a(String s) {
		return false;
	}

	@Override
	public boolean b(String s) {
		// When enabled, an empty string shows the mic icon and any other string shows the clear
		// icon; any failure keeps the current icon.
		if (search.closeButtonEnabled) {
			try {
				ImageView closeBtn = (ImageView) search.searchView.getSearchCloseButton();
				if (s.length() == 0) {
					closeBtn.setImageResource(R.drawable.ic_action_mic);
				} else {
					closeBtn.setImageResource(R.drawable.abc_ic_clear_search_api_holo_light);
				}
			} catch (Exception e) {
				// use the default icon
			}
		}

		// Hide the change theme message
		if (search.themeMsgShown) {
			search.findViewById(R.id.change_theme_msg).setVisibility(View.INVISIBLE);
			// Reset so the message is hidden only on the first call after it is shown.
			search.themeMsgShown = false;
		}

		// Make the suggestion list semi-transparent
		ListPopupWindow lpw = search.searchView.getListPopupWindow();
		if (lpw != null) {
			ListView lv = lpw.getListView();
			if (lv != null) {
				lv.setAlpha(0.5f);
			}
		}
		return false;
	}
}
