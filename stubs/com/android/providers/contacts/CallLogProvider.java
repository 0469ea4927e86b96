package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the platform call log provider (authority call_log, path calls), which a host
 * without Android lacks. The calls live in a small SQLite table with the platform's columns (_id,
 * number, date, duration, type, name, numbertype, numberlabel, new): query, insert,
 * update and delete of content://call_log/calls take the caller's projection, selection, arguments
 * and order, and every change notifies the calls URI. Register it with
 * Robolectric.setupContentProvider(CallLogProvider.class, "call_log").
 */
public class CallLogProvider extends ContentProvider {
	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), "calllog_stub.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
						+ " date INTEGER, duration INTEGER, type INTEGER, name TEXT, numbertype INTEGER,"
						+ " numberlabel TEXT, new INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static void check(Uri uri) {
		if (!"calls".equals(uri.getPath().replaceAll("^/|/$", ""))) {
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		check(uri);
		Cursor c = mHelper.getReadableDatabase().query("calls", projection, selection, selectionArgs,
				null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		check(uri);
		long id = mHelper.getWritableDatabase().insert("calls", null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		check(uri);
		int n = mHelper.getWritableDatabase().update("calls", values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		check(uri);
		int n = mHelper.getWritableDatabase().delete("calls", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/calls";
	}
}
