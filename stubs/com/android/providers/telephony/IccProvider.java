package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the platform SIM phone-book provider (authority icc, path adn; older phones answer
 * at sim/adn), which a host without a SIM card lacks. The card's entries live in a small SQLite
 * table. As on the phone: a query answers every entry with the columns name, number and _id
 * (projection, selection and order are not applied); insert takes tag and number; update finds
 * the entry by tag and number and writes newTag and newNumber; delete reads tag and number from
 * the where clause (tag='..' AND number='..'). Each authority it is registered under
 * (Robolectric.setupContentProvider(IccProvider.class, "icc") or "sim") has its own card.
 */
public class IccProvider extends ContentProvider {
	private static final String[] COLUMNS = { "name", "number", "_id" };
	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		return true;
	}

	private synchronized SQLiteDatabase db(Uri uri) {
		// Only adn is known here; the platform provider also answers fdn and sdn, which throw
		// IllegalArgumentException in this stub.
		if (!"adn".equals(uri.getLastPathSegment())) {
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		if (mHelper == null) {
			mHelper = new SQLiteOpenHelper(getContext(), "sim_stub_" + uri.getAuthority() + ".db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE adn (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
							+ " number TEXT)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return mHelper.getWritableDatabase();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db(uri).query("adn", COLUMNS, null, null, null, null, "_id");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues v = new ContentValues();
		v.put("name", values.getAsString("tag"));
		v.put("number", values.getAsString("number"));
		long id = db(uri).insert("adn", null, v);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		long id = find(db(uri), values.getAsString("tag"), values.getAsString("number"));
		if (id < 0) {
			return 0;
		}
		ContentValues v = new ContentValues();
		v.put("name", values.getAsString("newTag"));
		v.put("number", values.getAsString("newNumber"));
		int n = db(uri).update("adn", v, "_id = " + id, null);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		String tag = null, number = null;
		for (String pair : where.split("(?i) AND ")) {
			int eq = pair.indexOf('=');
			String key = pair.substring(0, eq).trim();
			String value = pair.substring(eq + 1).trim().replaceAll("^'|'$", "");
			if ("tag".equals(key)) {
				tag = value;
			} else if ("number".equals(key)) {
				number = value;
			}
		}
		long id = find(db(uri), tag, number);
		if (id < 0) {
			return 0;
		}
		int n = db(uri).delete("adn", "_id = " + id, null);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	/** The first entry with this name and number (an absent one matches an empty field). */
	private static long find(SQLiteDatabase db, String tag, String number) {
		Cursor c = db.query("adn", new String[] { "_id" }, "IFNULL(name, '') = ? AND IFNULL(number, '') = ?",
				new String[] { tag == null ? "" : tag, number == null ? "" : number }, null, null, "_id", "1");
		try {
			return c.moveToFirst() ? c.getLong(0) : -1;
		} finally {
			c.close();
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
