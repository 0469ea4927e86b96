/*
 * Keeps contacts in three SQLite tables and two views, maps each URI to a view plus a condition,
 * and turns updates and deletes into id lists over the base tables, then recomputes display names
 * and sort keys after data changes; change notices are held back while a batch runs and sent once
 * when it ends.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.icu.text.Transliterator;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for the platform contacts provider (authority com.android.contacts), which a host
 * without Android lacks. A small SQLite database answers the calls the app makes: raw_contacts,
 * data (and its phones, emails and postals views), contacts (one contact per raw contact, with its
 * display name, pinyin sort key, photo and lookup key), contacts/#/photo and display_photo, the
 * lookup URI, groups, the user's profile data, and applyBatch in one transaction. Deleting a raw
 * contact or a contact deletes its data rows; a data row needs an existing raw contact. Register it with
 * Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts").
 */
public class ContactsProvider extends ContentProvider {
	private static final String PHONE = "vnd.android.cursor.item/phone_v2";
	private static final String EMAIL = "vnd.android.cursor.item/email_v2";
	private static final String POSTAL = "vnd.android.cursor.item/postal-address_v2";
	private static final String NAME = "vnd.android.cursor.item/name";
	private static final String PHOTO = "vnd.android.cursor.item/photo";

	private static final int RAW = 1, RAW_ID = 2, DATA = 3, DATA_ID = 4, PHONES = 5, PHONES_ID = 6,
			EMAILS = 7, POSTALS = 8, CONTACTS = 9, CONTACTS_ID = 10, CONTACT_PHOTO = 11,
			DISPLAY_PHOTO = 12, LOOKUP = 13, GROUPS = 14, PROFILE_RAW = 15, PROFILE_DATA = 16;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String authority = ContactsContract.AUTHORITY;
		String[] paths = { "raw_contacts", "raw_contacts/#", "data", "data/#", "data/phones",
				"data/phones/#", "data/emails", "data/postals", "contacts", "contacts/#",
				"contacts/#/photo", "contacts/#/display_photo", "contacts/lookup/*", "groups",
				"profile/raw_contact_entities", "profile/data" };
		for (int i = 0; i < paths.length; i++) {
			MATCHER.addURI(authority, paths[i], i + 1);
		}
	}

	private static final String PHOTO_ID = "(SELECT p._id FROM data p WHERE p.raw_contact_id = r._id"
			+ " AND p.mimetype = '" + PHOTO + "' AND p.data15 IS NOT NULL"
			+ " ORDER BY p.is_super_primary DESC, p._id LIMIT 1)";
	/**
	 * in_visible_group is always 1 and contact_presence always null here, where the platform works
	 * both out, and the lookup key is just 'r' followed by the raw contact id.
	 */
	private static final String CONTACT_COLUMNS = "r.display_name AS display_name, r.sort_key AS sort_key,"
			+ " 'r' || r._id AS lookup, r.starred AS starred, r.custom_ringtone AS custom_ringtone,"
			+ " r.times_contacted AS times_contacted, NULL AS contact_presence, 1 AS in_visible_group, "
			+ PHOTO_ID + " AS photo_id,"
			+ " EXISTS (SELECT 1 FROM data h WHERE h.raw_contact_id = r._id AND h.mimetype = '" + PHONE
			+ "') AS has_phone_number, r.is_profile AS is_user_profile";

	private SQLiteOpenHelper mHelper;
	private final ThreadLocal<Boolean> mInBatch = new ThreadLocal<Boolean>();
	private static Transliterator sPinyin;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), "contacts_stub.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " contact_id INTEGER, account_name TEXT, account_type TEXT, display_name TEXT,"
						+ " sort_key TEXT, starred INTEGER NOT NULL DEFAULT 0, custom_ringtone TEXT,"
						+ " times_contacted INTEGER NOT NULL DEFAULT 0, is_profile INTEGER NOT NULL DEFAULT 0)");
				StringBuilder cols = new StringBuilder();
				for (int i = 1; i <= 6; i++) {
					cols.append(", data").append(i).append(" TEXT");
				}
				db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL,"
						+ " is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0"
						+ cols + ", data15 BLOB)");
				db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
						+ " deleted INTEGER NOT NULL DEFAULT 0)");
				db.execSQL("CREATE VIEW view_contacts AS SELECT r._id AS _id, " + CONTACT_COLUMNS
						+ " FROM raw_contacts r");
				db.execSQL("CREATE VIEW view_data AS SELECT d.*, r.contact_id AS contact_id, "
						+ CONTACT_COLUMNS + " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Always null here, while the platform answers a MIME type for each of its URIs.
		return null;
	}

	/** The view a URI reads, with the condition its path adds. */
	private static String[] source(int match, Uri uri) {
		String id = match == CONTACT_PHOTO || match == DISPLAY_PHOTO ? uri.getPathSegments().get(1) : null;
		if (match == RAW_ID || match == DATA_ID || match == PHONES_ID || match == CONTACTS_ID) {
			id = uri.getLastPathSegment();
		}
		String byId = id == null ? null : "_id = " + Long.parseLong(id);
		switch (match) {
		case RAW:
		case RAW_ID:
			return new String[] { "raw_contacts", byId };
		case DATA:
		case DATA_ID:
			return new String[] { "view_data", and("is_user_profile = 0", byId) };
		case PROFILE_DATA:
			return new String[] { "view_data", "is_user_profile = 1" };
		case PHONES:
		case PHONES_ID:
			return new String[] { "view_data", and("is_user_profile = 0 AND mimetype = '" + PHONE + "'", byId) };
		case EMAILS:
			return new String[] { "view_data", "is_user_profile = 0 AND mimetype = '" + EMAIL + "'" };
		case POSTALS:
			return new String[] { "view_data", "is_user_profile = 0 AND mimetype = '" + POSTAL + "'" };
		case CONTACTS:
		case CONTACTS_ID:
			return new String[] { "view_contacts", and("is_user_profile = 0", byId) };
		case CONTACT_PHOTO:
		case DISPLAY_PHOTO:
			return new String[] { "view_data", "_id = (SELECT photo_id FROM view_contacts WHERE _id = " + Long.parseLong(id) + ")" };
		case LOOKUP:
			return new String[] { "view_contacts", "lookup = " + android.database.DatabaseUtils
					.sqlEscapeString(uri.getPathSegments().get(2)) };
		case GROUPS:
			return new String[] { "groups", null };
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private static String and(String a, String b) {
		if (TextUtils.isEmpty(a)) {
			return b;
		}
		return TextUtils.isEmpty(b) ? a : "(" + a + ") AND (" + b + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String[] src = source(MATCHER.match(uri), uri);
		Cursor c = mHelper.getReadableDatabase().query(src[0], projection, and(src[1], selection),
				selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), ContactsContract.Contacts.CONTENT_URI);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues v = new ContentValues(values);
		int match = MATCHER.match(uri);
		long id;
		switch (match) {
		case RAW:
		case PROFILE_RAW:
			if (match == PROFILE_RAW) {
				v.put("is_profile", 1);
			}
			id = db.insertOrThrow("raw_contacts", "account_name", v);
			v.clear();
			v.put("contact_id", id);
			db.update("raw_contacts", v, "_id = " + id, null);
			uri = ContactsContract.RawContacts.CONTENT_URI;
			break;
		case DATA:
		case PROFILE_DATA:
			Long raw = v.getAsLong("raw_contact_id");
			if (raw == null || count(db, "raw_contacts", "_id = " + raw) == 0) {
				throw new IllegalArgumentException("Raw contact " + raw + " not found");
			}
			if (NAME.equals(v.getAsString("mimetype"))) {
				composeName(v);
			}
			id = db.insertOrThrow("data", null, v);
			if (isTrue(v, "is_super_primary")) {
				superPrimary(db, id);
			}
			dataChanged(db, "_id = " + id);
			uri = ContactsContract.Data.CONTENT_URI;
			break;
		case GROUPS:
			id = db.insertOrThrow("groups", "title", v);
			uri = ContactsContract.Groups.CONTENT_URI;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		notifyChange();
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		int match = MATCHER.match(uri);
		String[] src = source(match, uri);
		String ids = ids(db, src[0], and(src[1], selection), selectionArgs);
		ContentValues v = new ContentValues(values);
		int count;
		if (src[0].equals("view_data")) {
			if (NAME.equals(v.getAsString("mimetype"))
					|| count(db, "data", "_id IN " + ids + " AND mimetype = '" + NAME + "'") > 0) {
				composeName(v);
			}
			count = db.update("data", v, "_id IN " + ids, null);
			if (isTrue(v, "is_super_primary")) {
				for (String id : ids.substring(1, ids.length() - 1).split(",")) {
					if (!id.isEmpty()) {
						superPrimary(db, Long.parseLong(id));
					}
				}
			}
			dataChanged(db, "_id IN " + ids);
		} else if (src[0].equals("view_contacts")) {
			count = db.update("raw_contacts", v, "_id IN " + ids, null);
		} else {
			count = db.update(src[0], v, "_id IN " + ids, null);
			if (src[0].equals("raw_contacts") && v.containsKey("display_name")) {
				sortKeys(db, "_id IN " + ids);
			}
		}
		notifyChange();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String[] src = source(MATCHER.match(uri), uri);
		String ids = ids(db, src[0], and(src[1], selection), selectionArgs);
		int count;
		if (src[0].equals("view_data")) {
			String raws = ids(db, "data", "_id IN " + ids, null, "raw_contact_id");
			count = db.delete("data", "_id IN " + ids, null);
			dataChanged(db, null, raws);
		} else {
			// A contact is its raw contact here; its data rows go with it.
			db.delete("data", "raw_contact_id IN " + ids, null);
			count = db.delete("raw_contacts", "_id IN " + ids, null);
		}
		notifyChange();
		return count;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.beginTransaction();
		mInBatch.set(Boolean.TRUE);
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			mInBatch.set(null);
			db.endTransaction();
			notifyChange();
		}
	}

	/** contacts/#/display_photo: the contact's photo as a file. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The file written holds the data15 blob of the contact's photo row, the thumbnail, and
		// any other URI fails, while the platform serves a larger display photo kept apart from
		// the data table.
		if (MATCHER.match(uri) == DISPLAY_PHOTO) {
			Cursor c = query(uri, new String[] { "data15" }, null, null, null);
			try {
				if (c.moveToFirst() && c.getBlob(0) != null) {
					File file = new File(getContext().getCacheDir(), "display_photo_" + uri.getPathSegments().get(1));
					try (FileOutputStream out = new FileOutputStream(file)) {
						out.write(c.getBlob(0));
					} catch (IOException e) {
						throw new FileNotFoundException(e.toString());
					}
					return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
				}
			} finally {
				c.close();
			}
		}
		throw new FileNotFoundException("No photo at " + uri);
	}

	private void notifyChange() {
		if (mInBatch.get() == null) {
			getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		}
	}

	/** "(1,2,3)": the ids of the rows of table that the selection picks. */
	private static String ids(SQLiteDatabase db, String table, String selection, String[] args) {
		return ids(db, table, selection, args, "_id");
	}

	private static String ids(SQLiteDatabase db, String table, String selection, String[] args, String column) {
		StringBuilder sb = new StringBuilder("(");
		Cursor c = db.query(true, table, new String[] { column }, selection, args, null, null, null, null);
		try {
			while (c.moveToNext()) {
				sb.append(sb.length() > 1 ? "," : "").append(c.getLong(0));
			}
		} finally {
			c.close();
		}
		return sb.append(')').toString();
	}

	private static int count(SQLiteDatabase db, String table, String selection) {
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + selection, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	private static boolean isTrue(ContentValues v, String key) {
		Integer i = v.containsKey(key) ? v.getAsInteger(key) : null;
		return i != null && i != 0;
	}

	/** A super-primary row is also primary, and the only super-primary of its kind in its contact. */
	private static void superPrimary(SQLiteDatabase db, long dataId) {
		db.execSQL("UPDATE data SET is_primary = 1 WHERE _id = ?", new Object[] { dataId });
		db.execSQL("UPDATE data SET is_super_primary = 0 WHERE _id != ? AND raw_contact_id ="
				+ " (SELECT raw_contact_id FROM data WHERE _id = ?) AND mimetype ="
				+ " (SELECT mimetype FROM data WHERE _id = ?)", new Object[] { dataId, dataId, dataId });
	}

	/**
	 * A structured name's display name (data1) follows its parts (given data2, family data3, middle
	 * data5) when parts are written; a display name written alone becomes the given name.
	 */
	private static void composeName(ContentValues v) {
		if (v.containsKey("data2") || v.containsKey("data3") || v.containsKey("data5")) {
			String given = nonNull(v.getAsString("data2"));
			String family = nonNull(v.getAsString("data3"));
			String middle = nonNull(v.getAsString("data5"));
			String name;
			if (hasHan(given + family + middle)) {
				name = family + middle + given;
			} else {
				name = (given + " " + middle + " " + family).trim().replaceAll(" +", " ");
			}
			v.put("data1", name.isEmpty() ? null : name);
		} else if (v.containsKey("data1")) {
			// A display name written alone is kept whole as the given name, where the platform
			// splits it into given, middle and family parts.
			v.put("data2", v.getAsString("data1"));
			v.putNull("data3");
			v.putNull("data5");
		}
	}

	private static String nonNull(String s) {
		return s == null ? "" : s.trim();
	}

	private static boolean hasHan(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (Character.UnicodeScript.of(s.charAt(i)) == Character.UnicodeScript.HAN) {
				return true;
			}
		}
		return false;
	}

	private static void dataChanged(SQLiteDatabase db, String dataSelection) {
		dataChanged(db, dataSelection, null);
	}

	/**
	 * The raw contacts whose data changed take their display name again: the structured name, else
	 * the first number.
	 */
	private static void dataChanged(SQLiteDatabase db, String dataSelection, String rawIds) {
		if (rawIds == null) {
			rawIds = ids(db, "data", dataSelection, null, "raw_contact_id");
		}
		// Only the structured name and then a phone number feed the display name, so a raw contact
		// with just an email, nickname or organization gets none here, where the platform falls
		// back to those.
		db.execSQL("UPDATE raw_contacts SET display_name = COALESCE("
				+ "(SELECT data1 FROM data WHERE raw_contact_id = raw_contacts._id AND mimetype = '" + NAME
				+ "' AND data1 IS NOT NULL ORDER BY is_super_primary DESC, _id LIMIT 1),"
				+ "(SELECT data1 FROM data WHERE raw_contact_id = raw_contacts._id AND mimetype = '" + PHONE
				+ "' ORDER BY is_super_primary DESC, _id LIMIT 1)) WHERE _id IN " + rawIds);
		sortKeys(db, "_id IN " + rawIds);
	}

	private static void sortKeys(SQLiteDatabase db, String rawSelection) {
		Cursor c = db.query("raw_contacts", new String[] { "_id", "display_name" }, rawSelection, null,
				null, null, null);
		try {
			while (c.moveToNext()) {
				db.execSQL("UPDATE raw_contacts SET sort_key = ? WHERE _id = ?",
						new Object[] { sortKey(c.getString(1)), c.getLong(0) });
			}
		} finally {
			c.close();
		}
	}

	/** The provider's sort key in a Chinese locale: "张三" gives "ZHANG 张 SAN 三"; other text stays. */
	static String sortKey(String name) {
		if (name == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		StringBuilder run = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);
			if (Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN) {
				if (run.toString().trim().length() > 0) {
					sb.append(sb.length() > 0 ? " " : "").append(run.toString().trim());
				}
				run.setLength(0);
				sb.append(sb.length() > 0 ? " " : "").append(pinyin(ch)).append(' ').append(ch);
			} else {
				run.append(ch);
			}
		}
		if (run.toString().trim().length() > 0) {
			sb.append(sb.length() > 0 ? " " : "").append(run.toString().trim());
		}
		return sb.toString();
	}

	private static synchronized String pinyin(char ch) {
		if (sPinyin == null) {
			sPinyin = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
		}
		return sPinyin.transliterate(String.valueOf(ch)).trim().toUpperCase(Locale.US);
	}
}
