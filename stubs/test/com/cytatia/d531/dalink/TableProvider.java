/*
 * Base of the stand-ins for Android's contacts, call-log and media-store providers, which
 * Robolectric lacks: each answers its URIs from an in-memory SQLite table, running the caller's
 * projection, selection and sort order on it.
 */
package com.cytatia.d531.dalink;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public abstract class TableProvider extends ContentProvider {
	private static final List<TableProvider> installed = new ArrayList<>();

	protected SQLiteDatabase db;

	/**
	 * Closes every provider's tables, as the system does when the phone shuts down.
	 */
	public static void closeAll() {
		for (TableProvider provider : installed) {
			provider.db.close();
		}
		installed.clear();
	}

	/**
	 * The SQL that creates the tables and views.
	 */
	protected abstract String[] schema();

	/**
	 * The table or view that answers this URI.
	 */
	protected abstract String table(Uri uri);

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		installed.add(this);
		for (String sql : schema()) {
			db.execSQL(sql);
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Android's providers collate localized; plain order stands in for it here.
		String order = sortOrder == null ? null : sortOrder.replace("COLLATE LOCALIZED", "").trim();
		Cursor cursor = db.query(table(uri), projection, selection, selectionArgs, null, null, order);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	/**
	 * Update and delete send no change notification here, unlike insert and Android's providers.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	/**
	 * No MIME type for any URI here.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}
}
