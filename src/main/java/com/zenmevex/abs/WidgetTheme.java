/*
 * Stores and reads the visual theme of one widget instance in the SEARCH_WIDGET shared preferences
 * and maps theme names to drawable resources. On the first construction for a widget id, it reads
 * a theme name from the widget provider's receiver metadata and saves it. It then marks the widget
 * initialized, so later constructions keep any theme chosen since. Every theme change also writes
 * theme_0 and sets a pending flag per tab name; callers read these with isPending and reset them
 * with clearPending. Unknown or missing theme names fall back to the first listed theme, cats.
 */
package com.zenmevex.abs;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;

public class WidgetTheme {
    private Context context;
    private int widgetId;

    /**
     * The list order is the order cycleTheme walks through, and the first entry is the fallback
     * everywhere.
     */
    private static final ArrayList<String> THEMES = new ArrayList<>(
            Arrays.asList("cats", "morocco", "color", "ornamented", "butterflies"));

    /**
     * Static, so it works without an instance. Null or unrecognized names give the cats drawable.
     */
    public static int getBottomBackgroundRes(String theme) {
        int res = R.drawable.search_cats_bottom_bg_l;

        if (theme != null) {
            switch (theme) {
                case "morocco":
                    res = R.drawable.search_morocco_bottom_bg_l;
                    break;
                case "color":
                    res = R.drawable.search_color_bottom_bg_l;
                    break;
                case "ornamented":
                    res = R.drawable.search_ornamented_bottom_bg_l;
                    break;
                case "butterflies":
                    res = R.drawable.search_butterflies_bottom_bg_l;
                    break;
            }
        }
        return res;
    }

    public WidgetTheme(Context context, int widgetId) {
        this.context = context;
        this.widgetId = widgetId;
        initializeTheme();
    }

    /**
     * A failure such as missing provider info or a null metadata bundle is caught before the
     * initialized flag is written, so the lookup runs again on the next construction.
     */
    protected void initializeTheme() {
        try {
            SharedPreferences settings = context.getSharedPreferences("SEARCH_WIDGET", 0);
            String key = "initialized_" + widgetId;
            boolean isInitialized = settings.getBoolean(key, false);
            if (!isInitialized) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);
                String theme = context
                        .getPackageManager()
                        .getReceiverInfo(info.provider, PackageManager.GET_META_DATA)
                        .metaData
                        .getString("com.zenmevex.abs.theme");
                // A missing metadata string still goes through setTheme, which stores cats and
                // lets the widget be marked initialized.
                setTheme(theme);

                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean(key, true);
                editor.commit();
            }
        } catch (Exception e) {
            // ignore failures here, just don't update the theme
        }
    }

    /**
     * Writes the per-widget theme, theme_0 and every pending flag in a single commit.
     */
    protected void setTheme(String themeName) {
        String theme = themeName;
        if (theme == null || !THEMES.contains(theme)) {
            theme = THEMES.get(0);
        }
        SharedPreferences settings = context.getSharedPreferences("SEARCH_WIDGET", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("theme_" + widgetId, theme);
        editor.putString("theme_0", theme);

        // Flags each of SearchWidget's tab names for this widget; each flag stays true until
        // clearPending is called with that name.
        for (String name : SearchWidget.tabNames) {
            editor.putBoolean("pending_" + name + "_" + widgetId, true);
        }
        editor.commit();
    }

    protected String getTheme() {
        SharedPreferences settings = context.getSharedPreferences("SEARCH_WIDGET", 0);
        String key = "theme_" + widgetId;
        // Defaults to cats when no theme was saved, and a stored name outside THEMES also maps to
        // cats.
        String theme = settings.getString(key, THEMES.get(0));
        if (!THEMES.contains(theme)) {
            theme = THEMES.get(0);
        }
        return theme;
    }

    public boolean isPending(String name) {
        SharedPreferences settings = context.getSharedPreferences("SEARCH_WIDGET", 0);
        return settings.getBoolean("pending_" + name + "_" + widgetId, false);
    }

    /**
     * Moves to the next theme and wraps after the last, so butterflies (index 4) goes to cats
     * (index 0). getTheme only returns listed names, so indexOf never gives -1 here.
     */
    public void cycleTheme() {
        String currentTheme = getTheme();
        int i = THEMES.indexOf(currentTheme);
        if (i + 1 >= THEMES.size()) {
            i = 0;
        } else {
            i++;
        }
        setTheme(THEMES.get(i));
    }

    public void clearPending(String name) {
        SharedPreferences settings = context.getSharedPreferences("SEARCH_WIDGET", 0);
        String key = "pending_" + name + "_" + widgetId;
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, false);
        editor.commit();
    }

    /**
     * Uses the same mapping as getBottomBackgroundRes but for the top drawable. getTheme never
     * returns null, so equals is called on a real string.
     */
    public int getTopBackground() {
        String theme = getTheme();
        int res = R.drawable.search_cats_top_bg;
        if (theme.equals("morocco")) {
            res = R.drawable.search_morocco_top_bg;
        } else if (theme.equals("color")) {
            res = R.drawable.search_color_top_bg;
        } else if (theme.equals("ornamented")) {
            res = R.drawable.search_ornamented_top_bg;
        } else if (theme.equals("butterflies")) {
            res = R.drawable.search_butterflies_top_bg;
        }
        return res;
    }

    public int getBottomBackground() {
        return getBottomBackgroundRes(getTheme());
    }

    /**
     * Picks the term tile drawable per theme, falling back to cats.
     */
    public int getTermBackground() {
        String theme = getTheme();
        int res = R.drawable.search_cats_term_bg_tile;
        if (theme != null) {
            switch (theme) {
                case "morocco":
                    res = R.drawable.search_morocco_term_bg_tile;
                    break;
                case "color":
                    res = R.drawable.search_color_term_bg_tile;
                    break;
                case "ornamented":
                    res = R.drawable.search_ornamented_term_bg_tile;
                    break;
                case "butterflies":
                    res = R.drawable.search_butterflies_term_bg_tile;
                    break;
            }
        }
        return res;
    }

}
