package com.nd.old.desktopcontacts;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;

import com.nd.old.tms.phoneManager;

import java.nio.CharBuffer;

public class ContactsUtils {

	/** The id of the first raw contact of the given contact, or -1 when there is none. */
	public static long queryForRawContactId(ContentResolver cr, long contactId) {
		// Stays -1 when the cursor is null or has no rows.
		long rawContactId = -1;
		Cursor c = cr.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
				RawContacts.CONTACT_ID + "=?", new String[] { String.valueOf(contactId) }, null);
		if (c != null) {
			try {
				// Only the first row counts, and no sort order is given; a contact with several
				// raw contacts gives whichever row comes first.
				if (c.moveToFirst()) {
					rawContactId = c.getLong(0);
				}
			} finally {
				c.close();
			}
		}
		return rawContactId;
	}

	/** Calls the number at once. */
	public static void initiateCall(Context context, String number) {
		phoneManager.getInstance(context).phoneCall(number);
	}

	/** Opens a new message to the number. */
	public static void initiateSms(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null));
		// Needed when the context is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The last len dialable characters of the number, last first, written into buffer: separators
	 * are skipped, so "138-0013-8000" and "+8613800138000" give the same key "00083100831".
	 */
	public static String getInvertedString(String number, CharBuffer buffer, int len) {
		// Resets the position; earlier contents are overwritten.
		buffer.clear();
		// The buffer's capacity caps the key. With len 11 and capacity 8 the key has 8 characters.
		int max = Math.min(len, buffer.capacity());
		for (int i = number.length() - 1; i >= 0 && buffer.position() < max; i--) {
			char c = number.charAt(i);
			if (PhoneNumberUtils.isNonSeparator(c)) {
				buffer.put(c);
			}
		}
		// After flip, toString returns exactly the characters written.
		buffer.flip();
		return buffer.toString();
	}
}
