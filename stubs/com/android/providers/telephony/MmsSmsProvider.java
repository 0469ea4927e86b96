/*
 * Serves the sms, mms and mms-sms content URIs from one SQLite database it creates itself. Every
 * SMS insert or update recomputes the date, snippet, read and error columns of each thread it
 * touches. An MMS insert does the same only when it names a thread_id.
 */
package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.TreeSet;

/**
 * Stand-in for the platform SMS and MMS providers (authorities sms, mms and mms-sms), which a host
 * without a phone lacks. One SQLite database (mmssms_stub.db) holds the platform's tables: sms,
 * pdu, part, addr, threads and canonical_addresses. Register the class under each authority:
 * Robolectric.setupContentProvider(MmsSmsProvider.class, "sms") (and "mms", "mms-sms").
 * As on the phone:
 * - sms, sms/inbox|sent|draft|outbox|failed, sms/inbox/#, sms/#: query (the selection is put in
 *   parentheses after the box's own condition, as SQLiteQueryBuilder does), insert (the box sets
 *   type; with no thread_id the thread of the address is found or made) and update.
 * - mms, mms/inbox|sent|drafts, mms/#: the pdu rows; insert (the box sets msg_box).
 *   mms/#/part and mms/#/addr: that message's parts and addresses (query, insert; a part that is
 *   not text gets a file for its data). mms/part/#: one part; openFile reads or writes its file.
 * - mms-sms/threadID?recipient=..: the id of the thread of exactly those recipients, made when
 *   missing. mms-sms/conversations: the threads (date, recipient_ids, snippet, read, error), kept
 *   up to date by every insert and update; conversations/#: the SMS of one thread.
 *   mms-sms/canonical-addresses: the recipients.
 */
public class MmsSmsProvider extends ContentProvider {
	private static final int SMS = 1, SMS_ID = 2, MMS = 3, MMS_ID = 4, MMS_PARTS = 5, MMS_ADDR = 6,
			PART_ID = 7, THREAD_ID = 8, CONVERSATIONS = 9, CONVERSATION_ID = 10, CANONICAL = 11;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	private static final String[] SMS_BOXES = { "inbox", "sent", "draft", "outbox", "failed" };
	private static final String[] MMS_BOXES = { "inbox", "sent", "drafts" };
	static {
		MATCHER.addURI("sms", null, SMS);
		MATCHER.addURI("sms", "#", SMS_ID);
		for (String box : SMS_BOXES) {
			MATCHER.addURI("sms", box, SMS);
		}
		MATCHER.addURI("sms", "inbox/#", SMS_ID);
		MATCHER.addURI("mms", null, MMS);
		MATCHER.addURI("mms", "#", MMS_ID);
		for (String box : MMS_BOXES) {
			MATCHER.addURI("mms", box, MMS);
		}
		MATCHER.addURI("mms", "#/part", MMS_PARTS);
		MATCHER.addURI("mms", "#/addr", MMS_ADDR);
		MATCHER.addURI("mms", "part/#", PART_ID);
		MATCHER.addURI("mms-sms", "threadID", THREAD_ID);
		MATCHER.addURI("mms-sms", "conversations", CONVERSATIONS);
		MATCHER.addURI("mms-sms", "conversations/#", CONVERSATION_ID);
		MATCHER.addURI("mms-sms", "canonical-addresses", CANONICAL);
	}

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), "mmssms_stub.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
						+ " address TEXT, date INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
						+ " status INTEGER DEFAULT -1, type INTEGER, subject TEXT, body TEXT,"
						+ " error_code INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
						+ " date INTEGER, msg_box INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
						+ " sub TEXT)");
				db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER,"
						+ " seq INTEGER DEFAULT 0, ct TEXT, name TEXT, cl TEXT, _data TEXT, text TEXT)");
				db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER,"
						+ " address TEXT, type INTEGER)");
				db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " date INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT, read INTEGER DEFAULT 1,"
						+ " error INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " address TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI gets null here, whereas the platform SMS and MMS providers return their
		// vnd.android.cursor dir or item MIME types.
		return null;
	}

	/** The box a URI names (its first path segment), as the value of sms.type or pdu.msg_box. */
	private static int box(Uri uri, String[] boxes) {
		List<String> seg = uri.getPathSegments();
		for (int i = 0; !seg.isEmpty() && i < boxes.length; i++) {
			if (boxes[i].equals(seg.get(0))) {
				return i + 1;
			}
		}
		return 0;
	}

	private static String where(String column, long value) {
		return column + " = " + value;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		int match = MATCHER.match(uri);
		switch (match) {
		case SMS:
		case SMS_ID:
		// conversations/# reads only the sms table here. The platform's conversation URI also
		// returns the thread's MMS rows.
		case CONVERSATION_ID:
			qb.setTables("sms");
			int smsBox = box(uri, SMS_BOXES);
			if (smsBox > 0) {
				qb.appendWhere(where("type", smsBox) + (match == SMS_ID ? " AND " : ""));
			}
			if (match != SMS) {
				qb.appendWhere(where(match == SMS_ID ? "_id" : "thread_id", ContentUris.parseId(uri)));
			}
			break;
		case MMS:
		case MMS_ID:
			qb.setTables("pdu");
			int mmsBox = box(uri, MMS_BOXES);
			if (mmsBox > 0) {
				qb.appendWhere(where("msg_box", mmsBox));
			}
			if (match == MMS_ID) {
				qb.appendWhere(where("_id", ContentUris.parseId(uri)));
			}
			break;
		case MMS_PARTS:
		case MMS_ADDR:
			qb.setTables(match == MMS_PARTS ? "part" : "addr");
			qb.appendWhere(where(match == MMS_PARTS ? "mid" : "msg_id", Long.parseLong(uri.getPathSegments().get(0))));
			break;
		case PART_ID:
			qb.setTables("part");
			qb.appendWhere(where("_id", ContentUris.parseId(uri)));
			break;
		case THREAD_ID:
			long id = threadId(db, uri.getQueryParameters("recipient"));
			return db.rawQuery("SELECT _id FROM threads WHERE _id = ?", new String[] { String.valueOf(id) });
		case CONVERSATIONS:
			qb.setTables("threads");
			if (sortOrder == null) {
				sortOrder = "date DESC";
			}
			break;
		case CANONICAL:
			qb.setTables("canonical_addresses");
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/** The canonical address id of a recipient: an equal phone number, or the same text. */
	private static long addressId(SQLiteDatabase db, String address) {
		Cursor c = db.rawQuery("SELECT _id, address FROM canonical_addresses", null);
		try {
			while (c.moveToNext()) {
				String known = c.getString(1);
				if (address.equals(known) || (!address.contains("@") && PhoneNumberUtils.compare(address, known))) {
					return c.getLong(0);
				}
			}
		} finally {
			c.close();
		}
		ContentValues v = new ContentValues();
		v.put("address", address);
		return db.insert("canonical_addresses", null, v);
	}

	/** The thread of exactly these recipients (their ids sorted, space-separated), made when missing. */
	private static long threadId(SQLiteDatabase db, List<String> recipients) {
		TreeSet<Long> ids = new TreeSet<Long>();
		for (String r : recipients) {
			ids.add(addressId(db, r));
		}
		String recipientIds = TextUtils.join(" ", ids);
		Cursor c = db.rawQuery("SELECT _id FROM threads WHERE recipient_ids = ?", new String[] { recipientIds });
		try {
			if (c.moveToFirst()) {
				return c.getLong(0);
			}
		} finally {
			c.close();
		}
		ContentValues v = new ContentValues();
		v.put("recipient_ids", recipientIds);
		v.put("date", System.currentTimeMillis());
		return db.insert("threads", null, v);
	}

	/** Recomputes a thread's summary from its SMS and MMS (pdu dates are in seconds). */
	private static void updateThread(SQLiteDatabase db, long threadId) {
		String messages = "SELECT date AS d, body AS s, read AS r FROM sms WHERE thread_id = ?1"
				+ " UNION ALL SELECT date * 1000, sub, read FROM pdu WHERE thread_id = ?1";
		db.execSQL("UPDATE threads SET"
				+ " date = COALESCE((SELECT MAX(d) FROM (" + messages + ")), date),"
				+ " snippet = (SELECT s FROM (" + messages + ") ORDER BY d DESC LIMIT 1),"
				+ " read = (SELECT COUNT(*) FROM (" + messages + ") WHERE r = 0) = 0,"
				+ " error = (SELECT COUNT(*) FROM sms WHERE thread_id = ?1 AND type = 5)"
				+ " WHERE _id = ?1", new Object[] { threadId });
	}

	private void changed(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
		getContext().getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);
	}

	@Override
	public Uri insert(Uri uri, ContentValues initial) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues(initial);
		int match = MATCHER.match(uri);
		long id;
		switch (match) {
		case SMS:
			int smsBox = box(uri, SMS_BOXES);
			if (smsBox > 0) {
				values.put("type", smsBox);
			}
			if (!values.containsKey("date")) {
				values.put("date", System.currentTimeMillis());
			}
			if (values.getAsLong("thread_id") == null) {
				String address = values.getAsString("address");
				values.put("thread_id", threadId(db, java.util.Collections.singletonList(address == null ? "" : address)));
			}
			id = db.insert("sms", null, values);
			updateThread(db, values.getAsLong("thread_id"));
			uri = ContentUris.withAppendedId(Uri.parse("content://sms"), id);
			break;
		case MMS:
			int mmsBox = box(uri, MMS_BOXES);
			if (mmsBox > 0) {
				values.put("msg_box", mmsBox);
			}
			id = db.insert("pdu", null, values);
			if (values.getAsLong("thread_id") != null) {
				updateThread(db, values.getAsLong("thread_id"));
			}
			uri = ContentUris.withAppendedId(Uri.parse("content://mms"), id);
			break;
		case MMS_PARTS:
			long mid = Long.parseLong(uri.getPathSegments().get(0));
			values.put("mid", mid);
			String ct = values.getAsString("ct");
			if (!"text/plain".equals(ct)) {
				File dir = getContext().getDir("parts", 0);
				values.put("_data", new File(dir, "PART_" + System.nanoTime()).getPath());
			}
			id = db.insert("part", null, values);
			uri = Uri.parse("content://mms/part/" + id);
			break;
		case MMS_ADDR:
			values.put("msg_id", Long.parseLong(uri.getPathSegments().get(0)));
			id = db.insert("addr", null, values);
			uri = ContentUris.withAppendedId(uri, id);
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		changed(uri);
		return uri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = MATCHER.match(uri);
		// Only sms URIs can be updated here, and anything else throws. The platform MMS provider
		// also accepts updates to pdu, part and addr rows.
		if (match != SMS && match != SMS_ID) {
			throw new UnsupportedOperationException("Cannot update " + uri);
		}
		SQLiteDatabase db = mHelper.getWritableDatabase();
		StringBuilder where = new StringBuilder();
		int smsBox = box(uri, SMS_BOXES);
		if (smsBox > 0) {
			where.append(where("type", smsBox));
		}
		if (match == SMS_ID) {
			where.append(where.length() > 0 ? " AND " : "").append(where("_id", ContentUris.parseId(uri)));
		}
		if (!TextUtils.isEmpty(selection)) {
			where.append(where.length() > 0 ? " AND " : "").append('(').append(selection).append(')');
		}
		String w = where.length() > 0 ? where.toString() : null;
		TreeSet<Long> threads = new TreeSet<Long>();
		Cursor c = db.query("sms", new String[] { "thread_id" }, w, selectionArgs, null, null, null);
		try {
			while (c.moveToNext()) {
				threads.add(c.getLong(0));
			}
		} finally {
			c.close();
		}
		int count = db.update("sms", values, w, selectionArgs);
		for (long t : threads) {
			updateThread(db, t);
		}
		if (count > 0) {
			changed(uri);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Every delete throws here, whereas the platform providers remove the matching rows and
		// return how many were removed.
		throw new UnsupportedOperationException("Cannot delete " + uri);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (MATCHER.match(uri) != PART_ID) {
			throw new FileNotFoundException(uri.toString());
		}
		Cursor c = query(uri, new String[] { "_data" }, null, null, null);
		try {
			if (!c.moveToFirst() || c.getString(0) == null) {
				throw new FileNotFoundException(uri.toString());
			}
			return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
		} finally {
			c.close();
		}
	}
}
