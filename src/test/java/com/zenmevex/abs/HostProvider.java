/*
 * Registers an in-memory SQLite database as a content provider under a given authority, so app
 * code that queries that authority reads rows the test seeded. register builds and attaches one
 * instance, onCreate creates the three tables, add seeds rows, and query and delete use the URI's
 * last path segment as the table name. Insert and update change nothing and return null or zero.
 */
package com.zenmevex.abs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The device's contacts and browser providers, as a host holds them: an in-memory table per
 * path (contacts, bookmarks, searches) that takes the callers' SQL as it is.
 */
public class HostProvider extends ContentProvider
{
	SQLiteDatabase db;

	static HostProvider register(String authority)
	{
		return Robolectric.setupContentProvider(HostProvider.class, authority);
	}

	/**
	 * Arguments alternate column name and value, so add("contacts", "_id", 7, "display_name",
	 * "Ann") stores _id 7 and display_name Ann. Every value goes in as text through
	 * String.valueOf, and an odd count of arguments throws when reading past the last name.
	 */
	void add(String table, Object... pairs)
	{
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2)
		{
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		db.insert(table, null, values);
	}

	@Override
	public boolean onCreate()
	{
		// create(null) gives a database held only in memory, so each registered instance starts
		// with empty tables.
		db = SQLiteDatabase.create(null);
		db.execSQL("create table contacts (_id integer primary key, lookup text, display_name text, photo_thumb_uri text,"
			+ " last_time_contacted integer default 0, times_contacted integer default 0, has_phone_number integer default 0,"
			+ " in_visible_group integer default 1, starred integer default 0)");
		db.execSQL("create table bookmarks (_id integer primary key, title text, url text, visits integer default 0,"
			+ " favicon blob, bookmark integer default 1, date integer default 0)");
		db.execSQL("create table searches (_id integer primary key, search text, date integer default 0)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return db.delete(uri.getLastPathSegment(), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
