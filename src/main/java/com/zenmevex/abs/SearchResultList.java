/*
 * Builds lists of search entries from the Chrome and stock browser content providers, the contacts
 * provider, the package manager and a local history database. It also deletes bookmarks and
 * searches from the browser providers. Static query helpers turn cursor rows into SearchResult
 * objects. The fill methods call them, drop duplicates, then replace the list's contents with
 * clear() and addAll(), and sort recent searches and contacts by SearchResult's ordering. Provider
 * failures are swallowed or logged, so an unavailable provider yields an empty or partial list
 * instead of an exception. Deletions also record the removed url or search text in
 * WebSearchAutoCompleteProvider's static sets.
 */
package com.zenmevex.abs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.Browser;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class SearchResultList extends ArrayList<SearchResult> {
    /**
     * In both URI lists Chrome comes first, so when bookmarks are de-duplicated by url the Chrome
     * entry wins.
     */
    protected static final Uri CHROME_BOOKMARKS_URI = Uri.parse("content://com.android.chrome.browser/bookmarks");
    public static final Uri CHROME_SEARCHES_URI = Uri.parse("content://com.android.chrome.browser/searches");
    protected static final ArrayList<Uri> BOOKMARK_URIS = new ArrayList<>(Arrays.asList(CHROME_BOOKMARKS_URI, Browser.BOOKMARKS_URI));
    protected static final ArrayList<Uri> SEARCH_URIS = new ArrayList<>(Arrays.asList(CHROME_SEARCHES_URI, Browser.SEARCHES_URI));

    /**
     * Returns up to suggestionLimit search strings, newest first; the limit is appended to the
     * sort-order text handed to the provider. Each row becomes a SEARCH entry with a fixed
     * resource icon uri and no url.
     */
    protected static ArrayList<SearchResult> queryRecentSearches(Context context, Uri uri, int suggestionLimit) {
        Cursor cursor = null;

        ArrayList<SearchResult> results = new ArrayList<>();
        String[] projection = {Browser.SearchColumns.SEARCH};
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null,
                    Browser.SearchColumns.DATE + " desc limit " + suggestionLimit);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String title = cursor.getString(cursor.getColumnIndex(Browser.SearchColumns.SEARCH));
                    SearchResult result = new SearchResult();
                    result.setTitle(title);
                    result.setType(SearchResultType.SEARCH);
                    result.setIconUri("android.resource://" + Wedgie.packageName + "/2130837660");
                    results.add(result);
                    cursor.moveToNext();
                }
            }

            // With no finally block, the cursor is closed here on success and again in each catch.
            // An Exception returns whatever rows were read before it.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return results;
    }

    /**
     * Loads visit counts but not favicons.
     */
    protected static ArrayList<SearchResult> loadBrowserEntries(Context context, SearchResultType type, Uri uri) {
        return queryBrowserEntries(context, type, uri, true, false);
    }

    /**
     * The selection keeps rows with bookmark flag 0 for HISTORY and 1 for any other type. The type
     * set on each result comes from that row's flag, not from the argument. Visits and favicons
     * are read only when their flags are set; otherwise counts stay 0 and bitmaps stay null.
     */
    protected static ArrayList<SearchResult> queryBrowserEntries(Context context, SearchResultType type, Uri uri, boolean loadVisits, boolean loadFavicons) {
        Cursor cursor = null;
        ArrayList<SearchResult> results = new ArrayList<>();
        String[] projection = new String[]{
                Browser.BookmarkColumns.TITLE,
                Browser.BookmarkColumns.URL,
                Browser.BookmarkColumns.VISITS,
                Browser.BookmarkColumns.FAVICON,
                Browser.BookmarkColumns.BOOKMARK,
                Browser.BookmarkColumns.DATE};
        String selection = Browser.BookmarkColumns.BOOKMARK + " = " +
                (type == SearchResultType.HISTORY ? "0" : "1");
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    SearchResult result = new SearchResult();
                    result.setTitle(cursor.getString(cursor.getColumnIndex(Browser.BookmarkColumns.TITLE)));
                    result.setUrl(cursor.getString(cursor.getColumnIndex(Browser.BookmarkColumns.URL)));
                    if (loadVisits) {
                        result.setVisitCount((long) cursor.getInt(cursor.getColumnIndex(Browser.BookmarkColumns.VISITS)));
                    }
                    result.setIconUri("android.resource://" + Wedgie.packageName + "/2130837661");
                    if (loadFavicons) {
                        byte[] favbytes = cursor.getBlob(cursor.getColumnIndex(Browser.BookmarkColumns.FAVICON));
                        if (favbytes != null) {
                            // A blob that BitmapFactory cannot decode leaves a null bitmap.
                            result.setFavicon(BitmapFactory.decodeByteArray(favbytes, 0, favbytes.length));
                        }
                    }
                    result.setType(cursor.getInt(cursor.getColumnIndex(Browser.BookmarkColumns.BOOKMARK)) == 1 ?
                            SearchResultType.BOOKMARK : SearchResultType.HISTORY);
                    results.add(result);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // The failure is logged, and rows read before it are still returned.
            Logger.logError("abs", "exception", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * A contact is kept only if it has a phone number, is starred, or has been contacted at least
     * once. filterOutSpam decides how the two counters are stored. When true, times-contacted goes
     * into visitCount and last-contacted time into lastUsed; when false they are swapped. Example
     * with false: A was last contacted at 2000 and contacted 10 times, B at 3000 and once. B gets
     * visitCount 3000 and sorts before A.
     */
    protected static ArrayList<SearchResult> queryContacts(Context context, boolean filterOutSpam) {
        Cursor cursor = null;
        ArrayList<SearchResult> contacts = new ArrayList<>();
        String[] projection = new String[]{
                BaseColumns._ID,
                ContactsContract.Contacts.LOOKUP_KEY,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
                        ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY :
                        ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
                ContactsContract.Contacts.LAST_TIME_CONTACTED,
                ContactsContract.Contacts.TIMES_CONTACTED,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.IN_VISIBLE_GROUP,
                "starred"
        };

        try {
            cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    projection, null, null, null);
            // Column indexes are resolved once before the loop. A null cursor throws here, lands
            // in the outer catch, and an empty list is returned.
            int idColumn = cursor.getColumnIndex(BaseColumns._ID);
            int lookupKeyColumn = cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);
            int displayNameColumn = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
                    cursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY) :
                    cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int thumbnailColumn = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
            int lastContactedTimeColumn = cursor.getColumnIndex(ContactsContract.Contacts.LAST_TIME_CONTACTED);
            int timesContactedColumn = cursor.getColumnIndex(ContactsContract.Contacts.TIMES_CONTACTED);
            int hasPhoneNumberColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
            int starredColumn = cursor.getColumnIndex("starred");

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    try {
                        // A phone number or a star qualifies the contact; only when neither holds
                        // does the contact count decide.
                        boolean isWanted = cursor.getInt(hasPhoneNumberColumn) == 1
                                || cursor.getInt(starredColumn) == 1;

                        if (!isWanted) {
                            isWanted = cursor.getInt(timesContactedColumn) > 0;
                        }

                        if (isWanted) {
                            SearchResult contact = new SearchResult();
                            contact.setId(cursor.getLong(idColumn));
                            contact.setTitle(cursor.getString(displayNameColumn));
                            // The lookup key is stored as the url, so equals and hashCode combine
                            // the lookup key and the display name.
                            contact.setUrl(cursor.getString(lookupKeyColumn));
                            String icon = cursor.getString(thumbnailColumn);
                            // Contacts without a thumbnail keep a null iconUri.
                            if (icon != null && icon.length() > 0) {
                                contact.setIconUri(icon);
                            }
                            if (filterOutSpam) {
                                contact.setVisitCount((long) cursor.getInt(timesContactedColumn));
                                contact.setLastUsed(cursor.getLong(lastContactedTimeColumn));
                            } else {
                                // sort most recently used contacts first instead of most contacted
                                contact.setVisitCount(cursor.getLong(lastContactedTimeColumn));
                                contact.setLastUsed((long) cursor.getInt(timesContactedColumn));
                            }
                            contact.setType(SearchResultType.CONTACT);
                            contacts.add(contact);
                        }

                        cursor.moveToNext();
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * Deletes each bookmark row with exactly this url from both providers; a provider that throws
     * is skipped.
     */
    public static void removeUrl(Context context, String url) {
        for (Uri uri : BOOKMARK_URIS) {
            try {
                context.getContentResolver().delete(uri, Browser.BookmarkColumns.URL + " = ?", new String[]{url});
            } catch (Exception ex) {
            }
            // The url is recorded on each pass, even when the delete threw.
            WebSearchAutoCompleteProvider.removedUrls.add(url);
        }
    }

    /**
     * Unlike fillBookmarks, this reads favicons and skips visit counts. For duplicate urls across
     * providers the first entry is kept, and entries with a null url collapse to one because
     * HashSet holds a single null.
     */
    protected static ArrayList<SearchResult> loadBookmarks(Context context) {
        HashSet<String> dupes = new HashSet<>();
        ArrayList<SearchResult> bookmarks = new ArrayList<>();
        for (Uri uri : BOOKMARK_URIS) {
            ArrayList<SearchResult> bookmarkEntries = queryBrowserEntries(context, SearchResultType.BOOKMARK, uri, false, true);
            for (SearchResult r : bookmarkEntries) {
                String url = r.getUrl();
                if (dupes.add(url)) {
                    bookmarks.add(r);
                }
            }
        }
        return bookmarks;
    }

    /**
     * A null title passes null selection and arguments, which matches every search row of each
     * provider. Only a non-null title is recorded in removedSearches.
     */
    public static void deleteSearch(Context context, String title) {
        for (Uri uri : SEARCH_URIS) {
            String selectionArgStr = title == null ? null : Browser.SearchColumns.SEARCH
                    + "= ?";
            try {
                context.getContentResolver().delete(uri, selectionArgStr, title == null ? null : new String[]{title});
            } catch (Exception e) {
            }
            if (title != null) {
                WebSearchAutoCompleteProvider.removedSearches.add(title);
            }
        }
    }

    protected static ArrayList<SearchResult> loadContacts(Context context) {
        return queryContacts(context, false);
    }

    /**
     * Uses the same de-duplication as loadBookmarks, but through loadBrowserEntries, so visit
     * counts are loaded and favicons are not. The list is cleared only after loading has finished.
     */
    protected void fillBookmarks(Context context) {
        HashSet<String> dupes = new HashSet<>();
        ArrayList<SearchResult> bookmarks = new ArrayList<>();
        for (Uri uri : BOOKMARK_URIS) {
            ArrayList<SearchResult> bookmarkEntries = loadBrowserEntries(context, SearchResultType.BOOKMARK, uri);
            for (SearchResult r : bookmarkEntries) {
                String url = r.getUrl();
                if (dupes.add(url)) {
                    bookmarks.add(r);
                }
            }
        }
        clear();
        addAll(bookmarks);
    }

    public void fillRecentSearches(Context context, int recentSearchLimit) {
        // Identical searches from both providers collapse into one, as equals matches hashCode.
        HashSet<SearchResult> dupes = new HashSet<>();
        for (Uri uri : SEARCH_URIS) {
            dupes.addAll(queryRecentSearches(context, uri, recentSearchLimit));
        }
        clear();
        addAll(dupes);
        // HashSet iteration order is unspecified, so the sort alone sets the order. All searches
        // share type SEARCH and zero counters, so they end up ordered by normalized title.
        Collections.sort(this);
    }

    /**
     * Clears the list first. Each term from HistoryDatabase.querySuggestions becomes a SEARCH
     * entry with the same icon uri as recent searches. Nothing is sorted, so the database's order
     * is kept.
     */
    public void fillSuggestions(Context context, String query, int suggestionLimit) {
        clear();
        HistoryDatabase db = new HistoryDatabase(context);
        for (String term : db.querySuggestions(query, suggestionLimit)) {
            SearchResult result = new SearchResult();
            result.setTitle(term);
            result.setType(SearchResultType.SEARCH);
            result.setIconUri("android.resource://" + Wedgie.packageName + "/2130837660");
            add(result);
        }
    }

    /**
     * Keeps only packages that have a launch intent, with the label as title and the package name
     * as url. A failure on one app skips that app. A failure of the whole query leaves the list
     * empty after clear().
     */
    public void fillInstalledApps(Context context) {
        ArrayList<SearchResult> results = new ArrayList<>();

        try {
            PackageManager packageManger = context.getPackageManager();

            List<ApplicationInfo> installedAppList = packageManger.getInstalledApplications(PackageManager.GET_META_DATA);

            for (ApplicationInfo app : installedAppList) {
                if (packageManger.getLaunchIntentForPackage(app.packageName) != null) {
                    try {
                        SearchResult result = new SearchResult();
                        result.setTitle(app.loadLabel(packageManger).toString());
                        result.setUrl(app.packageName);
                        result.setType(SearchResultType.APP);
                        results.add(result);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }

        clear();
        addAll(results);
    }

    /**
     * Uses queryContacts with filterOutSpam false, so after sorting the most recently contacted
     * come first, with ties broken by contact count and then by name.
     */
    public void fillContacts(Context context) {
        ArrayList<SearchResult> contacts = loadContacts(context);
        clear();
        addAll(contacts);
        Collections.sort(this);
    }
}
