/*
 * Names the suggestion sources and gives each one a label through getLabel; for example, WEB's
 * label is "searches".
 */
package com.zenmevex.abs;

public enum SearchSource {
	
	CONTACTS ("contacts"),
	APPS ("apps"),
	WEB ("searches"),
	BOOKMARKS ("bookmarks"),
	ALL ("");
	
	private SearchSource(String label) {
		this.label = label;
	}
	private String label;
	
	public String getLabel() {
		return label;
	}
}
