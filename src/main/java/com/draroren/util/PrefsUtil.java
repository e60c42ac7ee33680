package com.draroren.util;

import android.content.SharedPreferences;

/**
 * Stores one preference value and applies it.
 */
public class PrefsUtil {

	public static void put(SharedPreferences prefs, String key, String value) {
		// apply saves to disk in the background: the new value reads back at once, but write
		// failures are not reported.
		prefs.edit().putString(key, value).apply();
	}

	public static void put(SharedPreferences prefs, String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public static void put(SharedPreferences prefs, String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}
}
