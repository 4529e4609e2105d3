/*
 * Base for queries over cached rows. A subclass receives the cursor in onCursor and can turn its
 * first row into a CacheEntry with readEntry. It reports the value through onLoadedData, which
 * does nothing unless overridden.
 */
package com.app.core;

import android.content.Context;
import android.database.Cursor;

/**
 * A query of cached data: a subclass reads the cursor's entry and reports its value.
 */
public abstract class CacheQuery {

	protected final Context context;

	public CacheQuery(Context context) {
		this.context = context;
	}

	protected abstract void onCursor(Cursor cursor);

	/**
	 * Reads the value and time of the cursor's first row, or null without one.
	 */
	protected CacheEntry readEntry(Cursor cursor) {
		if (!cursor.moveToFirst()) {
			return null;
		}
		CacheEntry entry = new CacheEntry();
		// getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no value or
		// time column.
		entry.value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
		entry.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
		return entry;
	}

	protected void onLoadedData(String data) {
	}

	public static class CacheEntry {
		public String value;
		public long time;
	}
}
