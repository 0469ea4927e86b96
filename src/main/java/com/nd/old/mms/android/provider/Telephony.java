package com.nd.old.mms.android.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.nd.old.mms.database.SqliteWrapper;
import com.nd.old.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's own copy of the SMS/MMS provider members it uses that the platform keeps hidden:
 * message URIs, folder moves and inserts, address checks and thread ids.
 */
public final class Telephony {
	private static final String TAG = "Telephony";

	/** Held while a thread id is looked up or made, so lookups do not race. */
	public static final Object sThreadsLock = new Object();

	private Telephony() {
	}

	public static final class Sms {
		public static final Uri CONTENT_URI = android.provider.Telephony.Sms.CONTENT_URI;

		private Sms() {
		}

		/**
		 * Inserts a message into the given box of the SMS provider; threadId -1 leaves the thread
		 * to the provider. Returns the new row's URI, or null.
		 */
		public static Uri addMessageToUri(ContentResolver resolver, Uri uri, String address,
				String body, String subject, Long date, boolean read, boolean deliveryReport,
				long threadId) {
			// Capacity 7 covers the most keys put below.
			ContentValues values = new ContentValues(7);
			values.put(android.provider.Telephony.Sms.ADDRESS, address);
			// A null date leaves the column out of the insert.
			if (date != null) {
				values.put(android.provider.Telephony.Sms.DATE, date);
			}
			values.put(android.provider.Telephony.Sms.READ, read ? 1 : 0);
			values.put(android.provider.Telephony.Sms.SUBJECT, subject);
			values.put(android.provider.Telephony.Sms.BODY, body);
			// Status is marked pending only when a delivery report is asked for.
			if (deliveryReport) {
				values.put(android.provider.Telephony.Sms.STATUS,
						android.provider.Telephony.Sms.STATUS_PENDING);
			}
			// -1 is the "no thread given" value; any other id is written as is.
			if (threadId != -1L) {
				values.put(android.provider.Telephony.Sms.THREAD_ID, threadId);
			}
			return resolver.insert(uri, values);
		}

		/**
		 * Moves a message to a box (the Sms.MESSAGE_TYPE_* values), recording the error code.
		 * Sent and outbox messages become read, failed and queued ones unread. True when the one
		 * row was changed.
		 */
		public static boolean moveMessageToFolder(Context context, Uri uri, int folder, int error) {
			// A null uri gives false without touching the provider.
			if (uri == null) {
				return false;
			}
			boolean markAsUnread = false;
			boolean markAsRead = false;
			switch (folder) {
			// Inbox and draft moves leave the read flag as it was.
			case android.provider.Telephony.Sms.MESSAGE_TYPE_INBOX:
			case android.provider.Telephony.Sms.MESSAGE_TYPE_DRAFT:
				break;
			case android.provider.Telephony.Sms.MESSAGE_TYPE_OUTBOX:
			case android.provider.Telephony.Sms.MESSAGE_TYPE_SENT:
				markAsRead = true;
				break;
			case android.provider.Telephony.Sms.MESSAGE_TYPE_FAILED:
			case android.provider.Telephony.Sms.MESSAGE_TYPE_QUEUED:
				markAsUnread = true;
				break;
			// Any other folder gives false and nothing is written.
			default:
				return false;
			}
			ContentValues values = new ContentValues(3);
			values.put(android.provider.Telephony.Sms.TYPE, folder);
			if (markAsUnread) {
				values.put(android.provider.Telephony.Sms.READ, 0);
			} else if (markAsRead) {
				values.put(android.provider.Telephony.Sms.READ, 1);
			}
			// Written on every move, so 0 clears an earlier error.
			values.put(android.provider.Telephony.Sms.ERROR_CODE, error);
			// Zero rows, or more than one, counts as failure.
			return 1 == context.getContentResolver().update(uri, values, null, null);
		}

		public static final class Inbox {
			public static final Uri CONTENT_URI = android.provider.Telephony.Sms.Inbox.CONTENT_URI;

			private Inbox() {
			}

			/** Stores a received message in the inbox. */
			public static Uri addMessage(ContentResolver resolver, String address, String body,
					String subject, Long date, boolean read) {
				// Received messages never ask for a delivery report, and the provider picks the
				// thread.
				return addMessageToUri(resolver, CONTENT_URI, address, body, subject, date, read,
						false, -1L);
			}
		}
	}

	public static final class Mms {
		/** "Name <addr-spec>": the address in the angle brackets. */
		private static final Pattern NAME_ADDR_EMAIL_PATTERN =
				Pattern.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");

		private Mms() {
		}

		public static final class Inbox {
			public static final Uri CONTENT_URI = android.provider.Telephony.Mms.Inbox.CONTENT_URI;

			private Inbox() {
			}
		}

		/** The bare address of "Name <address>", or the text itself. */
		public static String extractAddrSpec(String address) {
			// matches() needs the whole text to fit. Surrounding spaces are allowed, so " \"Name\"
			// <addr> " gives "addr".
			Matcher match = NAME_ADDR_EMAIL_PATTERN.matcher(address);
			if (match.matches()) {
				return match.group(2);
			}
			return address;
		}

		/** True when the text (or its address in angle brackets) is an e-mail address. */
		public static boolean isEmailAddress(String address) {
			// Checked first, because Pattern.matcher throws on null.
			if (TextUtils.isEmpty(address)) {
				return false;
			}
			String s = extractAddrSpec(address);
			return Patterns.EMAIL_ADDRESS.matcher(s).matches();
		}
	}

	public static final class Threads {
		public static final Uri CONTENT_URI = android.provider.Telephony.Threads.CONTENT_URI;
		/**
		 * The mms-sms provider's "threadID" path, which looks up or creates a thread.
		 */
		public static final Uri THREAD_ID_CONTENT_URI =
				Uri.withAppendedPath(android.provider.Telephony.MmsSms.CONTENT_URI, "threadID");
		public static final String[] ID_PROJECTION = { android.provider.Telephony.Threads._ID };

		private Threads() {
		}

		public static long getOrCreateThreadId(Context context, String recipient) {
			Set<String> recipients = new HashSet<String>();
			// A one-element set, so this follows the same path as a group.
			recipients.add(recipient);
			return getOrCreateThreadId(context, recipients);
		}

		/**
		 * The id of the thread with exactly these recipients; the provider makes one when none
		 * exists. Throws IllegalArgumentException when the provider gives none.
		 */
		public static long getOrCreateThreadId(Context context, Set<String> recipients) {
			Uri.Builder uriBuilder = THREAD_ID_CONTENT_URI.buildUpon();
			for (String recipient : recipients) {
				// E-mail recipients are sent bare, so "Name <addr>" and "addr" give the same
				// thread.
				if (Mms.isEmailAddress(recipient)) {
					recipient = Mms.extractAddrSpec(recipient);
				}
				// One "recipient" parameter per address. A set has no fixed order, and duplicates
				// are already merged.
				uriBuilder.appendQueryParameter("recipient", recipient);
			}
			Uri uri = uriBuilder.build();
			// Only the query is under the lock; building the URI needs none.
			synchronized (sThreadsLock) {
				Cursor cursor = SqliteWrapper.query(context, context.getContentResolver(), uri,
						ID_PROJECTION, null, null, null);
				if (cursor != null) {
					try {
						// The id is the first column of the first row.
						if (cursor.moveToFirst()) {
							return cursor.getLong(0);
						}
						Log.e(TAG, "getOrCreateThreadId returned no rows!");
					} finally {
						cursor.close();
					}
				}
			}
			// Reached when the query failed (null, already logged by SqliteWrapper) or returned no
			// row.
			Log.e(TAG, "getOrCreateThreadId failed with uri " + uri);
			throw new IllegalArgumentException("Unable to find or allocate a thread ID.");
		}
	}
}
