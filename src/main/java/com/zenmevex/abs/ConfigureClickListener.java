/*
 * Handles the confirm click on the widget configuration screen. It saves the typed search text for
 * the widget being configured, rebuilds that widget, then returns RESULT_OK with the widget id and
 * closes the activity.
 */
package com.zenmevex.abs;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

class ConfigureClickListener implements View.OnClickListener {
    final SearchWidgetConfigureActivity activity;
    
    ConfigureClickListener(SearchWidgetConfigureActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        SearchWidgetConfigureActivity context = activity;
        String searchText = activity.searchText.getText().toString();

        // When the button is clicked, store the string locally 
        SearchWidgetConfigureActivity.saveSearchText(context, activity.widgetId, searchText);
        
        SearchWidget.buildWidget(context, AppWidgetManager.getInstance(context), activity.widgetId);
                
        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        // The widget host expects the configured widget id back in the result, and the result must
        // be set before finish() for it to be delivered.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.widgetId);
        activity.setResult(Activity.RESULT_OK, resultValue);
        activity.finish();
    }
}
