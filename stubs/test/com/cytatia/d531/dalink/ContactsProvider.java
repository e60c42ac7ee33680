/*
 * Stand-in for Android's contacts provider (see TableProvider): phone numbers with their contacts,
 * the phone filter by name or number, and the address-book index extras (titles and counts of
 * the sort keys' first letters).
 */
package com.cytatia.d531.dalink;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactsProvider extends TableProvider {
	public static final String AUTHORITY = "com.android.contacts";

	/**
	 * Registers the provider for the contacts authority.
	 */
	public static ContactsProvider install() {
		return Robolectric.setupContentProvider(ContactsProvider.class, AUTHORITY);
	}

	/**
	 * Adds a contact with one phone number, sorted by its name.
	 */
	public void add(long id, String name, String number) {
		ContentValues values = new ContentValues();
		values.put("contact_id", id);
		values.put("display_name", name);
		values.put("data1", number);
		values.put("sort_key", name);
		db.insert("phones", null, values);
	}

	@Override
	protected String[] schema() {
		return new String[] {
				"CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, photo_id INTEGER"
						+ " DEFAULT 0, data1 TEXT, sort_key TEXT, has_phone_number INTEGER DEFAULT 1)",
				"CREATE VIEW contacts AS SELECT contact_id AS _id, display_name, photo_id FROM phones" };
	}

	@Override
	protected String table(Uri uri) {
		return uri.getPathSegments().get(0).equals("contacts") ? "contacts" : "phones";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> segments = uri.getPathSegments();
		if (segments.size() == 4 && segments.get(2).equals("filter")) {
			String filter = "(display_name LIKE ? OR data1 LIKE ?)";
			selection = selection == null ? filter : "(" + selection + ") AND " + filter;
			List<String> args = new ArrayList<>();
			if (selectionArgs != null) {
				args.addAll(Arrays.asList(selectionArgs));
			}
			args.add(segments.get(3) + "%");
			args.add("%" + segments.get(3) + "%");
			selectionArgs = args.toArray(new String[0]);
		}
		Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
		if ("true".equals(uri.getQueryParameter("android.provider.extra.ADDRESS_BOOK_INDEX"))) {
			cursor.setExtras(index(cursor));
		}
		return cursor;
	}

	private static Bundle index(Cursor cursor) {
		List<String> titles = new ArrayList<>();
		List<Integer> counts = new ArrayList<>();
		int column = cursor.getColumnIndex("sort_key");
		while (cursor.moveToNext()) {
			String key = cursor.getString(column);
			// Titles here are the upper-cased first character of sort_key, or # for an empty or
			// non-letter key. The real provider picks labels by locale.
			char first = key == null || key.isEmpty() ? '#' : Character.toUpperCase(key.charAt(0));
			String title = Character.isLetter(first) ? String.valueOf(first) : "#";
			if (!titles.isEmpty() && titles.get(titles.size() - 1).equals(title)) {
				counts.set(counts.size() - 1, counts.get(counts.size() - 1) + 1);
			} else {
				titles.add(title);
				counts.add(1);
			}
		}
		cursor.moveToPosition(-1);
		Bundle extras = new Bundle();
		extras.putStringArray("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES", titles.toArray(new String[0]));
		int[] countArray = new int[counts.size()];
		for (int i = 0; i < countArray.length; i++) {
			countArray[i] = counts.get(i);
		}
		extras.putIntArray("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS", countArray);
		return extras;
	}
}
