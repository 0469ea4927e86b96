/*
 * Wraps ContentResolver.query so that an SQLiteException is logged and turned into a null cursor.
 * Callers must therefore check for null, and any other exception from the resolver still reaches
 * them.
 */
package com.nd.old.mms.database;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.nd.old.util.Log;

/**
 * Content-resolver calls that log a database failure and answer null instead of throwing.
 */
public final class SqliteWrapper {
	private static final String TAG = "SqliteWrapper";

	private SqliteWrapper() {
	}

	public static Cursor query(Context context, ContentResolver resolver, Uri uri,
			String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		try {
			return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
		} catch (SQLiteException e) {
			Log.e(TAG, "Catch a SQLiteException when query: ", e);
			return null;
		}
	}
}
