package com.nd.old.desktopcontacts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.android.providers.contacts.ContactsProvider;
import com.android.providers.telephony.IccProvider;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

/** The phone the contact tests run on: its contacts and SIM providers, and the way to the list. */
public final class ContactsHost {
	/** The SIM card's entries (icc/adn, or sim/adn on an old phone). */
	static Uri SIM;

	/** Registers the providers (the SIM under "icc", or "sim" for an old phone) and forgets the last list. */
	public static void phone(String simAuthority) {
		// The contacts provider goes under "com.android.contacts"; tests that need a different
		// phone book register theirs under the same authority after this call.
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(IccProvider.class, simAuthority);
		SIM = Uri.parse("content://" + simAuthority + "/adn");
		// Both are statics and outlive a test. Clearing them means no list data carries over, and
		// loaded() never waits on a flag left set by an earlier test.
		ContactsApplication.mContactCursor = null;
		ContactsListActivity.isQuerying = false;
	}

	/** Puts a SIM card in the phone: TelephonyManager.hasIccCard() answers true, other calls their type's default. */
	static void simCard() {
		// The service manager needs a binder, so asBinder answers a new Binder. Primitive returns
		// get their default from a one-element array (int 0, boolean false), because a null there
		// would throw on unboxing. Void and object returns get null.
		ITelephony phone = (ITelephony) Proxy.newProxyInstance(ITelephony.class.getClassLoader(),
				new Class<?>[] { ITelephony.class }, (p, m, args) -> m.getName().equals("asBinder") ? new Binder()
						: m.getName().startsWith("hasIccCard") ? Boolean.TRUE
						: m.getReturnType().isPrimitive() && m.getReturnType() != void.class
								? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null);
		ShadowServiceManager.addBinderService(Context.TELEPHONY_SERVICE, ITelephony.class, phone);
	}

	/** A picture of that size in that colour, as PNG bytes. */
	public static byte[] png(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static ContentResolver cr() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** A phone-book contact with one number (and a photo); answers {contact id, phone id}. */
	public static long[] addContact(String name, String number, byte[] photo) throws Exception {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// A null account name makes a local raw contact that belongs to no account.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_NAME, null).build());
		// Back reference 0 fills RAW_CONTACT_ID with the id from the first operation, the raw
		// contact insert.
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name).build());
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, number).build());
		if (photo != null) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE).withValue(Photo.PHOTO, photo).build());
		}
		long raw = ContentUris.parseId(cr().applyBatch("com.android.contacts", ops)[0].uri);
		// The raw contact has exactly one Phone row at this point, so the first row is that
		// number.
		Cursor c = cr().query(Phone.CONTENT_URI, new String[] { Phone.CONTACT_ID, Phone._ID }, Phone.RAW_CONTACT_ID + "=" + raw, null, null);
		c.moveToFirst();
		long[] ids = { c.getLong(0), c.getLong(1) };
		c.close();
		return ids;
	}

	/**
	 * The name goes in under "tag"; reads of the SIM use the column "name".
	 */
	static void addSim(String name, String number) {
		ContentValues v = new ContentValues();
		v.put("tag", name);
		v.put("number", number);
		cr().insert(SIM, v);
	}

	/** "name number" of each row a query gives, in order. */
	static List<String> rows(Uri uri, String nameColumn, String numberColumn) {
		List<String> rows = new ArrayList<String>();
		Cursor c = cr().query(uri, null, null, null, null);
		while (c.moveToNext()) {
			rows.add(c.getString(c.getColumnIndex(nameColumn)) + " " + c.getString(c.getColumnIndex(numberColumn)));
		}
		c.close();
		return rows;
	}

	/** The home screen, its contacts entry tapped: the contact list, loaded. */
	static ContactsListActivity openList() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.old_main_contact).performClick();
		// This is the intent the contacts entry's click started.
		Intent next = shadowOf(home).getNextStartedActivity();
		return loaded(Robolectric.buildActivity(ContactsListActivity.class, next).setup().get());
	}

	/** Waits until the list's queries (phone book, then SIM) have reached the screen. */
	static ContactsListActivity loaded(ContactsListActivity list) throws Exception {
		waitFor(() -> !ContactsListActivity.isQuerying);
		return list;
	}

	/** "name number region" of each row on the list. */
	static List<String> shown(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.listview);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ContactListItemView v = (ContactListItemView) adapter.getView(i, null, list);
			// trim drops the trailing space when a row has no region label.
			rows.add((v.mNameView.getText() + " " + v.mDataView.getText() + " " + v.mLabelView.getText()).trim());
		}
		return rows;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the screens' worker threads finish and their answers reach the main thread. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// This polls at most 400 times with 25 ms sleeps, about 10 seconds. Each round idles the
		// main looper so answers posted from worker threads get delivered.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		// One last idle before the check: a timeout fails here rather than letting the test go on
		// with half-loaded state.
		idle();
		assertTrue(done.getAsBoolean());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
