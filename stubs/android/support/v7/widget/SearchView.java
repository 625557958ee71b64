// Stand-in for the support library's SearchView: a search plate built in code (query box and close
// button) whose default suggestions come from the searchable's suggest authority through the
// platform's SearchManager; submitting and picking a suggestion start the searchable's activity.
package android.support.v7.widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.a;
import android.support.v7.appcompat.R;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchView extends LinearLayout {

    private View s;
    private final SearchAutoComplete query;
    private SearchableInfo searchable;
    private a adapter;
    private o listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout plate = new LinearLayout(context);
        plate.setId(R.id.search_plate);
        plate.setGravity(Gravity.CENTER_VERTICAL);
        query = new SearchAutoComplete(context);
        query.setId(R.id.search_src_text);
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        plate.addView(query, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ImageView close = new ImageView(context);
        close.setId(R.id.search_close_btn);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Here the close button only empties the text, while the library's also collapses an empty
        // view that is iconified by default.
        close.setOnClickListener(v -> query.setText(""));
        plate.addView(close);
        addView(plate, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Called on every text change, unlike the library, which skips text equal to the
                // last query it reported.
                if (listener != null) {
                    listener.b(text.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
        query.setOnEditorActionListener((v, actionId, event) -> {
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                submit(v.getText().toString());
            }
            return true;
        });
        query.setOnItemClickListener((parent, view, position, id) ->
                pick((Cursor) query.getAdapter().getItem(position)));
    }

    public void setSearchableInfo(SearchableInfo searchable) {
        this.searchable = searchable;
        if (searchable != null) {
            query.setThreshold(searchable.getSuggestThreshold());
            setSuggestionsAdapter(new Suggestions(getContext(), searchable));
        }
    }

    public a getSuggestionsAdapter() {
        return adapter;
    }

    public void setSuggestionsAdapter(a adapter) {
        this.adapter = adapter;
        query.setAdapter(adapter);
    }

    public void setOnQueryTextListener(o listener) {
        this.listener = listener;
    }

    public CharSequence getQuery() {
        return query.getText();
    }

    private void submit(String text) {
        if (TextUtils.getTrimmedLength(text) == 0 || (listener != null && listener.a(text))) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, text);
        launch(intent);
    }

    private void pick(Cursor row) {
        if (row == null || searchable == null) {
            return;
        }
        String action = column(row, SearchManager.SUGGEST_COLUMN_INTENT_ACTION);
        if (TextUtils.isEmpty(action)) {
            action = searchable.getSuggestIntentAction();
        }
        Intent intent = new Intent(TextUtils.isEmpty(action) ? Intent.ACTION_SEARCH : action);
        // Only the row's own data is used here, while the library falls back to the searchable's
        // suggest intent data and appends the row's data id.
        String data = column(row, SearchManager.SUGGEST_COLUMN_INTENT_DATA);
        if (!TextUtils.isEmpty(data)) {
            intent.setData(Uri.parse(data));
        }
        intent.putExtra(SearchManager.QUERY, column(row, SearchManager.SUGGEST_COLUMN_QUERY));
        String extra = column(row, SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA);
        if (extra != null) {
            intent.putExtra(SearchManager.EXTRA_DATA_KEY, extra);
        }
        launch(intent);
    }

    private void launch(Intent intent) {
        if (searchable != null) {
            // Only the component is set here, while the library also adds FLAG_ACTIVITY_NEW_TASK
            // and the typed query as an extra.
            intent.setComponent(searchable.getSearchActivity());
            getContext().startActivity(intent);
        }
    }

    static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index < 0 ? null : cursor.getString(index);
    }

    public static class SearchAutoComplete extends AutoCompleteTextView {

        private int threshold;

        public SearchAutoComplete(Context context) {
            super(context);
            threshold = getThreshold();
        }

        public SearchAutoComplete(Context context, AttributeSet attrs) {
            super(context, attrs);
            threshold = getThreshold();
        }

        @Override
        public void setThreshold(int threshold) {
            super.setThreshold(threshold);
            this.threshold = threshold;
        }

        @Override
        public boolean enoughToFilter() {
            return threshold <= 0 || super.enoughToFilter();
        }

        @Override
        protected void replaceText(CharSequence text) {
        }
    }

    private static final class Suggestions extends a {

        private final SearchableInfo searchable;

        Suggestions(Context context, SearchableInfo searchable) {
            super(context, null, false);
            this.searchable = searchable;
        }

        @Override
        public Cursor a(CharSequence constraint) {
            SearchManager manager = (SearchManager) d.getSystemService(Context.SEARCH_SERVICE);
            Cursor cursor = manager.getSuggestions(searchable, constraint == null ? "" : constraint.toString(), 50);
            if (cursor != null) {
                cursor.getCount();
            }
            return cursor;
        }

        @Override
        public View a(Context context, Cursor cursor, ViewGroup parent) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            ImageView icon1 = new ImageView(context);
            icon1.setId(android.R.id.icon1);
            row.addView(icon1);
            TextView text = new TextView(context);
            text.setId(android.R.id.text1);
            text.setSingleLine(true);
            text.setPadding(pad, 0, pad, 0);
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            ImageView icon2 = new ImageView(context);
            icon2.setId(android.R.id.icon2);
            row.addView(icon2);
            return row;
        }

        /**
         * Only text 1 and the two icons are bound here, while the library's rows also show text 2.
         */
        @Override
        public void a(View view, Context context, Cursor cursor) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(column(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1));
            icon((ImageView) view.findViewById(android.R.id.icon1), column(cursor, SearchManager.SUGGEST_COLUMN_ICON_1));
            icon((ImageView) view.findViewById(android.R.id.icon2), column(cursor, SearchManager.SUGGEST_COLUMN_ICON_2));
        }

        @Override
        public CharSequence c(Cursor cursor) {
            return column(cursor, SearchManager.SUGGEST_COLUMN_QUERY);
        }

        private static void icon(ImageView view, String value) {
            if (TextUtils.isEmpty(value) || value.equals("0")) {
                view.setImageDrawable(null);
                view.setVisibility(View.GONE);
                return;
            }
            if (TextUtils.isDigitsOnly(value)) {
                view.setImageResource(Integer.parseInt(value));
            } else {
                view.setImageURI(Uri.parse(value));
            }
            view.setVisibility(View.VISIBLE);
        }
    }
}
