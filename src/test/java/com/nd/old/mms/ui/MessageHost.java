package com.nd.old.mms.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.android.providers.contacts.ContactsProvider;
import com.android.providers.telephony.MmsSmsProvider;
import com.nd.old.mms.android.provider.Telephony;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The phone the message tests run on: its contacts and its SMS and MMS providers. */
final class MessageHost {
	static void phone() {
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		for (String authority : new String[] { "sms", "mms", "mms-sms" }) {
			Robolectric.setupContentProvider(MmsSmsProvider.class, authority);
		}
	}

	static ContentResolver cr() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	static void contact(String name, String number) throws Exception {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name).build());
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, number).build());
		cr().applyBatch("com.android.contacts", ops);
	}

	/** An SMS in a box (inbox, sent, draft, failed), stored as the app stores one. */
	static Uri sms(String box, String address, String body, long date, boolean read) {
		return Telephony.Sms.addMessageToUri(cr(), Uri.parse("content://sms/" + box), address, body, null,
				date, read, false, -1L);
	}

	/** An MMS in a box (inbox, drafts) with its one address; answers its id. */
	static long mms(String box, String address, String subject, long date) {
		ContentValues v = new ContentValues();
		v.put("thread_id", Telephony.Threads.getOrCreateThreadId(RuntimeEnvironment.getApplication(), address));
		v.put("date", date / 1000);
		v.put("sub", subject);
		v.put("read", 1);
		long id = ContentUris.parseId(cr().insert(Uri.parse("content://mms/" + box), v));
		v.clear();
		v.put("address", address);
		v.put("type", box.equals("inbox") ? 137 : 151);
		cr().insert(Uri.parse("content://mms/" + id + "/addr"), v);
		return id;
	}

	/** A part of an MMS: a text, or a file whose data is written when given. */
	static void part(long mms, String ct, String text, byte[] data) throws Exception {
		ContentValues v = new ContentValues();
		v.put("ct", ct);
		v.put("text", text);
		Uri part = cr().insert(Uri.parse("content://mms/" + mms + "/part"), v);
		if (data != null) {
			try (java.io.OutputStream out = cr().openOutputStream(part)) {
				out.write(data);
			}
		}
	}

	/** Lets the worker threads (contact look-ups, queries) finish and their answers reach the main thread. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}
}
