package com.zenmevex.abs;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * The configuration screen for the {@link SearchWidget SearchWidget} AppWidget.
 */
public class SearchWidgetConfigureActivity extends Activity {

    int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    EditText searchText;
    View.OnClickListener clickListener = new ConfigureClickListener(this);

    // Write the search text to the SharedPreferences object for this widget
    static void saveSearchText(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("com.zenmevex.abs.SearchWidget", 0).edit();
        prefs.putString("searchwidget_" + appWidgetId, text);
        prefs.commit();
    }

    // Read the search text from the SharedPreferences object for this widget.
    // If there is no preference saved, get the default from a resource
    static String loadSearchText(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences("com.zenmevex.abs.SearchWidget", 0);
        String prefText = prefs.getString("searchwidget_" + appWidgetId, null);
        if (prefText == null) {
            prefText = context.getString(R.string.searchwidget_text);
        }
        return prefText;
    }

    static void deleteSearchText(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("com.zenmevex.abs.SearchWidget", 0).edit();
        prefs.remove("searchwidget_" + appWidgetId);
        prefs.commit();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.search_widget_configure);
        searchText = (EditText)findViewById(R.id.searchwidget_text);
        findViewById(R.id.add_button).setOnClickListener(clickListener);

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If they gave us an intent without the widget id, just bail.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
        else {
            searchText.setText(loadSearchText(SearchWidgetConfigureActivity.this, widgetId));
        }
    }
}
