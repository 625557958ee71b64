/*
 * Holds one entry shown in search lists: a browser search, a history or bookmark row, an app or a
 * contact, with its title, url, icon data and usage counters. compareWith orders entries of the
 * same type by higher visit count, then by more recent last use, then by normalized title. Entries
 * of different types go straight to the title comparison. Equality and hashing both join url and
 * title, so two entries with the same url and title collapse in hash sets even if their type or
 * counters differ. getPrimaryText, getIntentAction and getIconRes pick per-type values.
 */
package com.zenmevex.abs;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comparable ordering is only partly consistent with equals; equals and hashCode use url and
 * title.
 */
public class SearchResult implements Serializable, Comparable {
    protected SearchResultType type;
    /**
     * Counters start at 0 rather than null so compareWith can call compareTo on entries whose
     * setters were never called.
     */
    protected Long visitCount = 0L;
    protected Bitmap favicon;
    protected Drawable icon;
    protected long id;
    protected String iconUri;
    protected Long lastUsed = 0L;
    protected String title;
    protected String url;

    /**
     * Reads the intent-extra-data column of a suggestion cursor as JSON and returns null when the
     * text does not parse.
     */
    public static JSONObject parseExtras(Cursor c) {
        JSONObject o = null;
        try {
            o = new JSONObject(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA)));
        } catch (JSONException e) {
        }
        return o;
    }

    public SearchResult() {
    }

    /**
     * A null argument compares as equal. Any exception, such as a null title or counter, is
     * swallowed and the value computed so far is returned. Example: for the same type with visits
     * 5 and 2, compareTo gives 1, and 1 times -1 is -1, so the 5-visit entry sorts first.
     */
    public int compareWith(SearchResult r) {
        int result = 0;
        if (r == null) {
            return 0;
        }

        try {
            if (getType() == r.getType()) {
                // sort by visit count (descending)
                result = getVisitCount().compareTo(r.getVisitCount()) * -1;
                if (result == 0) {
                    // then by last used (descending)
                    result = getLastUsed().compareTo(r.getLastUsed()) * -1;
                }
            }

            // Titles are trimmed, lower-cased and stripped to ASCII letters, digits and spaces, so
            // "Café!" becomes "caf" and sorts before "cafe".
            if (result == 0) {
                // sort by title (ascending)
                result = getTitle()
                        .trim()
                        .toLowerCase()
                        .replaceAll("[^A-Za-z0-9 ]", "")
                        .compareTo(
                                r.getTitle()
                                        .trim()
                                        .toLowerCase()
                                        .replaceAll("[^A-Za-z0-9 ]", ""));
            }
        } catch (Exception e) {}

        return result;
    }

    public SearchResultType getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setFavicon(Bitmap favicon) {
        this.favicon = favicon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setType(SearchResultType type) {
        this.type = type;
    }

    public void setVisitCount(Long visitCount) {
        this.visitCount = visitCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public void setLastUsed(Long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    @Override
    public int compareTo(Object other) {
        return compareWith((SearchResult) other);
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getFavicon() {
        return favicon;
    }

    public String getIconUri() {
        return iconUri;
    }

    /**
     * Every type other than HISTORY and BOOKMARK gets a zero resource id.
     */
    public int getIconRes() {
        int iconRes = 0;
        switch (getType()) {
            case HISTORY:
            case BOOKMARK:
                iconRes = R.drawable.dialog_ic_close_normal_holo_light;
                break;
        }
        return iconRes;
    }

    /**
     * For bookmark, app and contact entries the url field is shown; SearchResultList fills it with
     * the package name for apps and the lookup key for contacts. ALL yields null, and a null type
     * throws NullPointerException from the switch.
     */
    public String getPrimaryText() {
        String text = null;
        switch (getType()) {
            case HISTORY:
            case SEARCH:
            case SUGGESTION:
                text = getTitle();
                break;
            case BOOKMARK:
            case APP:
            case CONTACT:
                text = getUrl();
                break;
        }
        return text;
    }

    @Override
    public int hashCode()
    {
        // A null url or title is folded in as the text "null", so search entries, which have no
        // url, match on title alone.
        return (getUrl() + "___" + getTitle()).hashCode();
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof SearchResult
                && (getUrl() + "___" + getTitle()).equals(((SearchResult) other).getUrl() + "___" + ((SearchResult) other).getTitle());
    }

    /**
     * Search-like types map to ACTION_SEARCH, and types with a target (bookmark, app, contact) map
     * to ACTION_VIEW. ALL gives null.
     */
    public String getIntentAction() {
        String action = null;
        switch (getType()) {
            case HISTORY:
            case SEARCH:
            case SUGGESTION:
                action = Intent.ACTION_SEARCH;
                break;
            case BOOKMARK:
            case APP:
            case CONTACT:
                action = Intent.ACTION_VIEW;
                break;
        }
        return action;
    }

    public Long getVisitCount() {
        return visitCount;
    }

    public Long getLastUsed() {
        return lastUsed;
    }
}
