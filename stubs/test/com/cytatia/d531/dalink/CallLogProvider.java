/*
 * Stand-in for Android's call-log provider (see TableProvider): the calls table.
 */
package com.cytatia.d531.dalink;

import android.content.ContentValues;
import android.net.Uri;

import org.robolectric.Robolectric;

public class CallLogProvider extends TableProvider {
	public static final String AUTHORITY = "call_log";

	/**
	 * Registers the provider for the call-log authority.
	 */
	public static CallLogProvider install() {
		return Robolectric.setupContentProvider(CallLogProvider.class, AUTHORITY);
	}

	/**
	 * Adds a call (CallLog.Calls types: 1 incoming, 2 outgoing, 3 missed).
	 */
	public void add(String number, int type, long date) {
		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("type", type);
		values.put("date", date);
		db.insert("calls", null, values);
	}

	@Override
	protected String[] schema() {
		return new String[] {
				"CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER, name TEXT)" };
	}

	@Override
	protected String table(Uri uri) {
		// Every path gives all calls here, unlike the real provider's calls/filter/ number lookup.
		return "calls";
	}
}
