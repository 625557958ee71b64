/*
 * Stores search history in the "abs" SQLite database, with one row per lowercased term and its
 * last-used timestamp. saveTerm upserts a term, querySuggestions returns the newest terms that
 * match a prefix, and deleteTerm and clearHistory remove rows. Each of these four methods swallows
 * database errors instead of throwing.
 */
package com.zenmevex.abs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class HistoryDatabase extends SQLiteOpenHelper {
	
	
	HistoryDatabase(Context context) {		
		super(context, "abs", null, 1);
	}
	
	/**
	 * A null term drops the filter and returns the most recent limit terms. Otherwise the term is
	 * lowercased and given a trailing *, so GLOB matches by prefix: "Foo" matches "football" but
	 * not "afoo".
	 */
	public ArrayList<String> querySuggestions(String term, int limit) {
		
		Cursor cursor = null;
		String[] selectColumns = { "term" };
		ArrayList<String> results = new ArrayList<String>();
		
		try {
			String selection = null;
			String[] selectionArgs = null;
			
			if (term != null) {
				selection = "term GLOB ?";
				selectionArgs = new String[] { term.toLowerCase() + "*" };
			}
			
			cursor = getReadableDatabase().query("history_tbl", selectColumns, selection, selectionArgs, null, null, "timestamp desc", String.valueOf(limit));
			
			// On an empty result, moveToFirst leaves the cursor past the last row, so the loop
			// body never runs and an empty list is returned.
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				
				String thisTerm = cursor.getString(0);	
				results.add(thisTerm);
				
				cursor.moveToNext();				
			}
			
			return results;
							
		
		} catch (Exception e) {
			// An error returns whatever rows were read so far, and finally closes the cursor on
			// both the normal and the error path.
			return results;
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}		
	}
	
	public void clearHistory() {
		
		try {
			getWritableDatabase().delete("history_tbl", null, null);	
		} catch (Exception e) {}
		
	}
	
	/**
	 * Upsert: refreshes the timestamp of an existing term, or inserts it if no row matched. Terms
	 * are stored lowercased, as querySuggestions matches them.
	 */
	public void saveTerm(String term) {
		
		// Any failure, including a null term throwing on toLowerCase, is swallowed and nothing is
		// stored.
		try {
			ContentValues values = new ContentValues(2);	
			term = term.toLowerCase();
			values.put("term", term);
			values.put("timestamp", System.currentTimeMillis());
			
			// term is the primary key, so updating first avoids a constraint failure that an
			// insert would hit when the term already exists.
			int updateCount = getWritableDatabase().update("history_tbl", values, "term = ?", new String[] {term});
			
			if (updateCount == 0) {
				getWritableDatabase().insert("history_tbl", null, values);					
			}
		} catch (Exception e) {}

	}
	
	public void deleteTerm(String term) {
		
		try {
			// This match is exact and case-sensitive, while saveTerm stores terms lowercased.
			getWritableDatabase().delete("history_tbl", "term = ?", new String[] {term});
		} catch (Exception e) {}

	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("create table history_tbl ( term string primary key, timestamp integer not null);");
		db.execSQL("create index term_ts on history_tbl (term, timestamp);");

	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
	}
		
}
