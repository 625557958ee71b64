/*
 * Kinds of search entry that SearchResult switches on for text, action and icon.
 */
package com.zenmevex.abs;

public enum SearchResultType {
    HISTORY, BOOKMARK, SEARCH, SUGGESTION, APP, CONTACT, ALL
}
