package com.nd.old.mms.ui;

import static com.nd.old.desktopcontacts.ContactsHost.cr;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Binder;

import com.android.internal.telephony.ISms;
import com.android.providers.telephony.MmsSmsProvider;
import com.nd.old.desktopcontacts.ContactsHost;
import com.nd.old.mms.android.provider.Telephony;
import com.nd.old.tms.phoneManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

/** The phone the message tests run on: its contacts, its SMS and MMS providers and its SMS service. */
public final class MessageHost {
	public static void phone() {
		ContactsHost.phone("icc");
		// One provider class serves all three authorities.
		for (String authority : new String[] { "sms", "mms", "mms-sms" }) {
			Robolectric.setupContentProvider(MmsSmsProvider.class, authority);
		}
	}

	/**
	 * The phone's SMS service, which Robolectric lacks; SmsManager.divideMessage asks it the SIM (1)
	 * and whether SMS goes over IMS (no).
	 */
	public static void smsService() {
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
				ISms.class.getClassLoader(), new Class<?>[] { ISms.class }, (p, m, a) -> m.getReturnType() == int.class ? (Object) 1
						: m.getReturnType() == boolean.class ? (Object) false : m.getName().equals("asBinder") ? new Binder() : null));
	}

	/** A fresh phone manager: it keeps the first context (and its services) it is given. */
	public static void freshPhoneManager() throws Exception {
		// The field name must match phoneManager's own field, or getDeclaredField throws.
		Field singleton = phoneManager.class.getDeclaredField("singleton");
		singleton.setAccessible(true);
		singleton.set(null, null);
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
		// MMS rows keep their date in seconds, unlike SMS rows: 1500 ms is stored as 1.
		v.put("date", date / 1000);
		v.put("sub", subject);
		v.put("read", 1);
		// The new message's id is the last segment of the returned URI. Its address and parts are
		// stored under it.
		long id = ContentUris.parseId(cr().insert(Uri.parse("content://mms/" + box), v));
		v.clear();
		v.put("address", address);
		// The sender (137, FROM) for an inbox message, the recipient (151, TO) for any other box.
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
		// Without data, the part has its row but no file.
		if (data != null) {
			try (java.io.OutputStream out = cr().openOutputStream(part)) {
				out.write(data);
			}
		}
	}
}
