/*
 * The constructor looks up the default preferences once and every method uses that object; each
 * put opens its own editor and calls commit, which writes to storage before the call returns.
 */
package com.nd.old.mms.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences (the file the settings screens use).
 */
public class SharedPreferencesUtil {

	private final SharedPreferences mPrefs;

	public SharedPreferencesUtil(Context context) {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getString(String key) {
		// Null when the key has no entry.
		return mPrefs.getString(key, null);
	}

	public String getString(String key, String defValue) {
		return mPrefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// One commit per call, so setting several keys writes to storage once per key.
		mPrefs.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		// False when the key has no entry.
		return mPrefs.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return mPrefs.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		mPrefs.edit().putInt(key, value).commit();
	}
}
