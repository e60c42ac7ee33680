/*
 * Stand-in for Android's call-log provider (see TableProvider): the calls table.
 */
package com.cytatia.d531.dalink;

import android.net.Uri;

public class CallLogProvider extends TableProvider {
	public static final String AUTHORITY = "call_log";

	@Override
	protected String[] schema() {
		return new String[] {
				"CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER, name TEXT)" };
	}

	@Override
	protected String table(Uri uri) {
		return "calls";
	}
}
