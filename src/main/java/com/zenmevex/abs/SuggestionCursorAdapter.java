/*
 * Decorates another adapter of the same base type for a search view's suggestion popup. Nearly
 * every method forwards to wrappedAdapter, so setWrappedAdapter must be called before the adapter
 * is used; getFilter is the only forwarding method that checks for null. getView does more than
 * forward: it keeps the popup opaque, bolds the typed term inside each suggestion, and wires the
 * row's delete icon to a history or bookmark delete listener based on the row's extras.
 */
package com.zenmevex.abs;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionCursorAdapter extends android.support.v4.widget.a implements View.OnClickListener {

	protected android.support.v4.widget.a wrappedAdapter;
	protected MySearchView searchView;
	
	/**
	 * The cursor given here goes to the superclass, but the forwarding methods below take their
	 * data from wrappedAdapter instead.
	 */
	public SuggestionCursorAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	public Cursor a() {
		return wrappedAdapter.a();
	}
	
	public Cursor a(CharSequence constraint) {		
		return wrappedAdapter.a(constraint);
	}
	
	public View a(Context context, Cursor cursor, ViewGroup parent) {
		return wrappedAdapter.a(context, cursor, parent);
	}
	
	public void a(Cursor cursor) {			
		wrappedAdapter.a(cursor);
	}

	public void setWrappedAdapter(android.support.v4.widget.a adapter) {
		this.wrappedAdapter = adapter;
	}
	
	public void a(View view, Context context, Cursor cursor) {
		wrappedAdapter.a(view, context, cursor);
	}
	
	/**
	 * Setting the search view is optional; applyPopupAlpha does nothing while searchView is null.
	 */
	public void setSearchView(MySearchView searchView) {
		this.searchView = searchView;
	}
	
	public boolean areAllItemsEnabled() {
		return wrappedAdapter.areAllItemsEnabled();
	}
	
	public Cursor b(Cursor cursor) {
		return wrappedAdapter.b(cursor);
	}
	
	public View b(Context context, Cursor cursor,
			ViewGroup parent) {
		return wrappedAdapter.b(context, cursor, parent);
	}
	
	public CharSequence c(Cursor cursor) {
		return wrappedAdapter.c(cursor);
	}
	
	protected void applyPopupAlpha() {
		
		//keep the suggestion popup list fully opaque
		if (searchView != null) {
			
			ListPopupWindow listPopupWindow = searchView.getListPopupWindow();
			
			if (listPopupWindow != null) {
				
				ListView listView = listPopupWindow.getListView();
				
				if (listView != null) {
					listView.setAlpha(1.0f);
				}
			}
		}
	}		

	@Override
	public int getCount() {
		return wrappedAdapter.getCount();
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return wrappedAdapter.getDropDownView(position, convertView, parent);
	}

	@Override
	public Filter getFilter() {
		return wrappedAdapter != null ? wrappedAdapter.getFilter() : null;
	}

	@Override
	public Object getItem(int position) {
		return wrappedAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrappedAdapter.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return wrappedAdapter.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		applyPopupAlpha();

		View parentView = wrappedAdapter.getView(position, convertView, parent);
		
		// getItem is forwarded, so this is the wrapped adapter's item at this position, cast to a
		// Cursor.
		Cursor listCursor = (Cursor)this.getItem(position);
		
		//find the phrase in the suggestion and make it bold
		JSONObject extras = SearchResult.parseExtras(listCursor);
		
		String entryType = "";
		String searchTerm = "";
		
		// If "type" is missing, both strings stay empty and the row gets no delete action. If only
		// "term" fails, entryType is set while searchTerm stays empty.
		try {
			entryType = extras.getString("type");
			searchTerm = extras.getString("term");
		} catch (JSONException e) {
			;
		}
		
		String matchText = listCursor.getString(listCursor.getColumnIndex("suggest_text_1"));
		String matchValue = listCursor.getString(listCursor.getColumnIndex("suggest_intent_query"));
		
		// The term is quoted so its regex characters match literally, and \b anchors the match at
		// the start of a word. With the term "ban", "Urban banana" matches at 6 to 9 in "banana",
		// not inside "Urban".
		Pattern p = Pattern.compile("(\\b" + Pattern.quote(searchTerm) + ")", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(matchText);
		
		int replaceStart = 0;
		int replaceEnd = 0;
		
		if (m.find()) {
			replaceStart = m.start(0);
			replaceEnd = m.end(0);			
		}
		
		// replaceEnd stays 0 when nothing matches, and a zero-length match at index 0 also leaves
		// it at 0. In both cases the wrapped view's text is kept unchanged.
		if (replaceEnd > 0) {
		
			SpannableString spannedText = new SpannableString(matchText);
			spannedText.setSpan(new StyleSpan(Typeface.BOLD), replaceStart, replaceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
			TextView parentTextView = (TextView)parentView.findViewById(android.R.id.text1);
			parentTextView.setText(spannedText);			
			
		}		
		
		//apply the delete button
		View deleteView = parentView.findViewById(android.R.id.icon2);
		
		// History rows pass suggest_intent_query as the term to delete. Bookmark rows pass the
		// display text as the label and suggest_intent_query as the url.
		if (entryType.equals("HISTORY")) {
			deleteView.setOnClickListener(new HistoryDeleteClickListener(this, matchValue));
			
		} else if (entryType.equals("BOOKMARK")) {
			deleteView.setOnClickListener(new BookmarkDeleteClickListener(this, matchText, matchValue));
		
		} else {
			
			;  //no action
			// Row views can be reused through convertView, so a row with no delete action must
			// drop any listener left over from an earlier row.
			deleteView.setOnClickListener(null);
		}
		
		return parentView;
	
		
	}

	@Override
	public int getViewTypeCount() {
		return wrappedAdapter.getViewTypeCount();
	}

	@Override
	public boolean hasStableIds() {
		return wrappedAdapter.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		return wrappedAdapter.isEmpty();
	}

	@Override
	public boolean isEnabled(int position) {
		return wrappedAdapter.isEnabled(position);
	}

	@Override
	public void notifyDataSetChanged() {
		wrappedAdapter.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		wrappedAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void onClick(View view) {
		// The click is forwarded only when the wrapped adapter itself handles clicks; otherwise it
		// is ignored.
		if (wrappedAdapter instanceof View.OnClickListener) {
			((View.OnClickListener)wrappedAdapter).onClick(view);
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers are registered on the wrapped adapter, which is the same adapter that
		// notifyDataSetChanged and notifyDataSetInvalidated notify, so observers see its changes.
		wrappedAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		wrappedAdapter.unregisterDataSetObserver(observer);
	}

	
}
