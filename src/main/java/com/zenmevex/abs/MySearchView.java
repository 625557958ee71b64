/*
 * Extends the support SearchView so other code can control where the suggestion drop-down of its
 * inner SearchAutoComplete appears and how wide and offset it is. The constructors look up that
 * inner text field, and most methods forward to it. setDropDownAnchor(View) uses reflection to
 * write a private SearchView field and to read the text field's internal popup window, which
 * getListPopupWindow then returns. When the view gains focus, it also asks the input method
 * manager to show the soft keyboard.
 */
package com.zenmevex.abs;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;

import java.lang.reflect.Field;

public class MySearchView extends SearchView {
	
	/**
	 * Stays null until setDropDownAnchor(View) reads it through reflection, so getListPopupWindow
	 * returns null before that call or if the reflection fails.
	 */
	protected ListPopupWindow listPopupWindow;
	protected SearchAutoComplete searchAutoComplete;
	
	public MySearchView(Context context) {
		super(context);
		initViews();
	}
	
	public MySearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	/**
	 * Both constructors call this after super, so the SearchView layout is already inflated and
	 * search_src_text can be found. The cast assumes that view is a SearchAutoComplete.
	 */
	protected void initViews() {
		searchAutoComplete = (SearchAutoComplete) findViewById(R.id.search_src_text);
		searchAutoComplete.setDropDownAnchor(R.id.auto_complete); // need to set
																	// the
																	// anchor to
																	// something,
																	// even with
																	// the
																	// reflection
																	// trick
	}
	
	public void showDropDown() {
		searchAutoComplete.showDropDown();
	}
	
	public int getDropDownWidth() {
		return searchAutoComplete.getDropDownWidth();
	}
	
	public ListPopupWindow getListPopupWindow() {
		return listPopupWindow;
	}
	
	public SearchAutoComplete getSearchAutoComplete() {
		return searchAutoComplete;
	}
	
	/**
	 * Looked up on every call rather than cached, and returns null if the inflated layout has no
	 * view with this id.
	 */
	public View getSearchCloseButton() {
		return findViewById(R.id.search_close_btn);
	}
	
	public View getSearchPlate() {
		return findViewById(R.id.search_plate);
	}
	
	// show the keyboard when the view gains focus
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			((InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
					InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}
	
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		return super.requestFocus(direction, previouslyFocusedRect);
	}
	
	public void setDropDownAnchor(int id) {
		searchAutoComplete.setDropDownAnchor(id);
	}
	
	// sets the SearchView's anchor through reflection and keeps the
	// auto-complete popup window
	public void setDropDownAnchor(View alternative) {
		try {
			// Writes the given view into SearchView's private field named "s" on this instance,
			// then reads AutoCompleteTextView's private mPopup from the inner text field. Any
			// exception, such as a missing field or a type mismatch, is swallowed. Steps that
			// already ran stay applied, and listPopupWindow keeps its previous value.
			Field SearchViewField = SearchView.class.getDeclaredField("s");
			SearchViewField.setAccessible(true);
			SearchViewField.set(this, alternative);
			Field AutoCompleteTextViewField = AutoCompleteTextView.class
					.getDeclaredField("mPopup");
			AutoCompleteTextViewField.setAccessible(true);
			listPopupWindow = (ListPopupWindow) AutoCompleteTextViewField
					.get(searchAutoComplete);
		} catch (Exception e) {
		}
	}
	
	public void setDropDownHorizontalOffset(int offset) {
		searchAutoComplete.setDropDownHorizontalOffset(offset);
	}
	
	public void setDropDownVerticalOffset(int offset) {
		searchAutoComplete.setDropDownVerticalOffset(offset);
	}
	
	public void setDropDownWidth(int width) {
		searchAutoComplete.setDropDownWidth(width);
	}
}
