/*
 * Robolectric tests of ContactsGroupUtils' static helpers over a ContactsProvider registered for
 * the com.android.contacts authority: groups and membership, per-kind data rows, lookups by id and
 * number, starred and top contacts, ringtones, whole-contact batches and the delete dialog.
 * contact() builds each contact through the helpers' own insert calls and reads back the aggregate
 * contact id. Results are checked through the helpers' readers, flattened to text by rows(), or by
 * querying the provider directly. setUp registers the provider again before every test.
 */
package com.nd.old.mms.util;

import static com.nd.old.mms.util.ContactsGroupUtils.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Profile;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;
import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.ui.ContactsGroupListAdapter;
import com.nd.old.mms.ui.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ContactsGroupUtils over the contacts provider stand-in: groups, data rows, lookups, stars, rings, dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ContactsGroupUtilsTest {
	private Context ctx;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		ctx = RuntimeEnvironment.getApplication();
	}

	/** A contact made as the app makes one: {contact id, raw contact id}. */
	private long[] contact(String name, String... numbers) {
		// insertContact gives the raw contact id; the provider links it to a contact whose id is
		// read back below.
		long raw = insertContact(ctx);
		insertContactName(ctx, (int) raw, name);
		for (String number : numbers) {
			insertPhone(ctx, raw, Phone.TYPE_MOBILE, null, number);
		}
		Cursor c = ctx.getContentResolver().query(ContentUris.withAppendedId(RawContacts.CONTENT_URI, raw),
				new String[] { RawContacts.CONTACT_ID }, null, null, null);
		c.moveToFirst();
		long id = c.getLong(0);
		c.close();
		return new long[] { id, raw };
	}

	/** "kind/type/value/label" of each entry a reader answers. */
	private static String rows(List<AttributeEntity> list) {
		StringBuilder sb = new StringBuilder();
		for (AttributeEntity e : list) {
			// A mobile entry without a label gives "0/2/5551001"; a label adds a fourth part.
			sb.append(sb.length() > 0 ? "; " : "").append(e.getAttributeType() + "/" + e.getType() + "/"
					+ e.getName() + (e.getLabel() == null ? "" : "/" + e.getLabel()));
		}
		return sb.toString();
	}

	private static long id(AttributeEntity e) {
		// Data ids are kept as strings in the entities, so they are parsed for helpers that take a
		// long.
		return Long.parseLong(e.getDataId());
	}

	@Test
	public void groupsTheirMembersAndTheList() {
		long golf = ContentUris.parseId(addGroup(ctx, "Golf club"));
		// A title with the "System Group: " prefix is listed without it, and "Starred in Android"
		// is left out of both findGroup and isExistGroup.
		long friends = ContentUris.parseId(addGroup(ctx, "System Group: Friends"));
		addGroup(ctx, "Starred in Android");
		assertEquals(Arrays.asList(new KeyValueEntity(golf, "Golf club"), new KeyValueEntity(friends, "Friends")),
				findGroup(ctx));
		assertTrue(isExistGroup(ctx, "Golf club") && isExistGroup(ctx, "Friends"));
		assertFalse(isExistGroup(ctx, "Starred in Android") || isExistGroup(ctx, "Chess"));

		long[] ann = contact("Ann", "5551001"), bob = contact("Bob", "5551002"), cy = contact("Cy", "5551003");
		addContactToGroup(ctx, ann[1], golf);
		// Adding Ann twice still leaves her in the group once, as the member list below shows.
		addContactToGroup(ctx, ann[1], golf);
		List<Long> toAdd = new ArrayList<Long>(Arrays.asList(ann[1], bob[1]));
		// Removes from the list, in place, the raw ids already in the group, leaving only Bob.
		filterExsistContactInGroup(ctx, golf, toAdd);
		assertEquals(Arrays.asList(bob[1]), toAdd);
		batchAddContactToGroup(ctx, golf, toAdd);
		addContactToGroup(ctx, cy[1], Arrays.asList(golf, friends));
		// Members are added by raw contact id but returned as contact ids.
		assertArrayEquals(new long[] { ann[0], bob[0], cy[0] }, findGroupMember(ctx, golf));
		assertArrayEquals(new long[] { golf, friends }, findGroup(ctx, cy[0]));
		assertEquals(Arrays.asList(golf, friends), findGroupByContactId(ctx, cy[0]));
		assertEquals(new HashSet<KeyValueEntity>(findGroup(ctx)), findGroupName(ctx, findGroup(ctx, cy[0])));
		assertTrue(isExsistContactInGroup(ctx, cy[1], friends));
		assertFalse(isExsistContactInGroup(ctx, bob[1], friends));

		deleteContactInGroup(ctx, golf, ann[1]);
		deleteContactInGroup(ctx, Arrays.asList(golf, friends), cy[1]);
		assertArrayEquals(new long[] { bob[0] }, findGroupMember(ctx, golf));
		// With no groups or members left, these finders return null rather than an empty array.
		assertNull(findGroup(ctx, cy[0]));
		deleteContactInGroup(ctx, golf, Arrays.asList(bob[1]));
		assertNull(findGroupMember(ctx, golf));

		// The group list: system titles shown localized, the first row checked until one is chosen.
		updateGroupName(ctx, golf, "Golf");
		ContactsGroupListAdapter adapter = new ContactsGroupListAdapter(ctx);
		adapter.setContactGroup(true);
		adapter.setGroupObjects(findGroupName(ctx));
		ListView parent = new ListView(ctx);
		assertEquals(2, adapter.getCount());
		String[] shown = new String[2];
		// -2 selects no row, so the first row is checked; 1 checks the second.
		for (int selected : new int[] { -2, 1 }) {
			adapter.setSelectedIndex(selected);
			for (int i = 0; i < 2; i++) {
				View row = adapter.getView(i, null, parent);
				TextView name = (TextView) row.findViewById(R.id.text_item);
				shown[i] = name.getText() + (((CheckBox) row.findViewById(R.id.cb_selected)).isChecked() ? "*" : "");
				// The tag keeps the stored title, while the text shows it without the prefix.
				assertEquals(i == 0 ? "Golf" : "System Group: Friends", name.getTag());
			}
			assertArrayEquals(selected < 0 ? new String[] { "Golf*", "Friends" } : new String[] { "Golf", "Friends*" }, shown);
		}
	}

	@Test
	public void aContactsDataRows() {
		long[] ann = contact("Ann", "5551001");
		long raw = ann[1];
		int r = (int) raw;
		KeyValueEntity name = getContactName(ctx, r);
		// The name entity's key is the data row id that updateContactName changes.
		updateContactName(ctx, name.getKey(), "Anna");
		assertEquals("Anna", getContactName(ctx, r).getValue());

		insertPhone(ctx, raw, Arrays.asList("3"), Arrays.asList(""), Arrays.asList("5552000"));
		// Adds a type 0 entry with the label and no number, read back as "0/0/null/Boat".
		insertCustomLabel(ctx, r, 0, "Boat");
		List<AttributeEntity> phones = getPhoneNumbers(ctx, ann[0]);
		assertEquals("0/2/5551001; 0/3/5552000; 0/0/null/Boat", rows(phones));
		// The first number becomes a home number, type 1, with a new value.
		updatePhone(ctx, Phone.TYPE_HOME, null, "5551009", r, phones.get(0).getDataId());
		setPhonePrimary(ctx, String.valueOf(ann[0]), "5551009", 1);
		// Only the second number should then be super-primary, which the provider query checks.
		setSuperPrimaryByDataID(ctx, id(phones.get(1)));
		Cursor c = ctx.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.NUMBER },
				Phone.CONTACT_ID + "=" + ann[0] + " AND " + Phone.IS_SUPER_PRIMARY + "=1", null, null);
		assertTrue(c.moveToFirst() && c.getCount() == 1 && "5552000".equals(c.getString(0)));
		c.close();
		cancelSuperPrimaryByDataID(ctx, id(phones.get(1)));
		// Removes the labelled entry, leaving two numbers.
		deleteAttributes(ctx, Arrays.asList(phones.get(2).getDataId()));
		assertEquals("0/1/5551009; 0/3/5552000", rows(getPhoneNumbers(ctx, ann[0])));

		insertEmail(ctx, raw, 2, null, "ann@work.org");
		insertAddress(ctx, raw, 1, null, "1 Elm St");
		insertBirthday(ctx, raw, "1950-03-01");
		insertIM(ctx, raw, 4, null, "12345");
		insertCompany(ctx, raw, 0, "Club", "Mill Co");
		insertNick(ctx, raw, "Annie");
		insertRemark(ctx, raw, "likes tea");
		// Each update takes the data id found by the matching reader for that kind.
		updateEmail(ctx, 3, "Home2", "ann@home.org", findEmailName(ctx, ann[0]).get(0).getDataId());
		updateAddress(ctx, 2, null, "2 Oak Rd", findAddress(ctx, ann[0]).get(0).getDataId());
		updateBirthday(ctx, "1950-04-01", getBirthday(ctx, ann[0]).get(0).getDataId());
		updateIM(ctx, 5, null, "67890", getIM(ctx, ann[0]).get(0).getDataId());
		updateCompany(ctx, 1, null, "Mill Ltd", r, getCompany(ctx, ann[0]).get(0).getDataId());
		updateNick(ctx, "Nan", getNick(ctx, ann[0]).get(0).getDataId());
		updateRemark(ctx, "likes coffee", getRemarks(ctx, ann[0]).get(0).getDataId());
		// The first part of each row is the kind: 1 email, 3 address, 8 birthday, 2 IM, 4 company,
		// 5 nickname, 6 note.
		assertEquals("1/3/ann@home.org/Home2", rows(findEmailName(ctx, ann[0])));
		assertEquals("3/2/2 Oak Rd", rows(findAddress(ctx, ann[0])));
		assertEquals("8/3/1950-04-01", rows(getBirthday(ctx, ann[0])));
		assertEquals("2/6/67890", rows(getIM(ctx, ann[0])));
		assertEquals("4/1/Mill Ltd/Club", rows(getCompany(ctx, ann[0])));
		assertEquals("5/1/Nan", rows(getNick(ctx, ann[0])));
		assertEquals("6/1/likes coffee", rows(getRemarks(ctx, ann[0])));
		deleteBirthday(ctx, getBirthday(ctx, ann[0]).get(0).getDataId());
		deleteAttribute(ctx, getNick(ctx, ann[0]).get(0).getDataId());
		assertNull(getBirthday(ctx, ann[0]));
		assertNull(getNick(ctx, ann[0]));

		insertAvatar(ctx, raw, new byte[] { 1, 2 });
		// Takes the raw contact id as a string; the photo's data id is then used to update and
		// delete it.
		int photo = getAvatarDataId(ctx, String.valueOf(raw));
		updateAvatar(ctx, photo, new byte[] { 3, 4, 5 });
		assertArrayEquals(new byte[] { 3, 4, 5 }, getAvatar(ctx, ann[0]));
		deleteAvatar(ctx, String.valueOf(photo));
		assertNull(getAvatar(ctx, ann[0]));

		// After the delete the name reader returns null, while getPhoneNumbers returns an empty
		// list.
		deleteContact(ctx, ann[0]);
		assertNull(getContactName(ctx, r));
		assertEquals(0, getPhoneNumbers(ctx, ann[0]).size());
	}

	@Test
	public void batchesSaveAWholeContact() {
		// A name and a number, and their edit, are what ContactsEditTest's add and edit save.
		List<ContactObatchEntity> add = Arrays.asList(
				new ContactObatchEntity(1, 0, Phone.TYPE_MOBILE, null, null, "5551001", null, null),
				new ContactObatchEntity(1, 1, 0, null, null, "ann@x.org", "Club", null),
				new ContactObatchEntity(1, 4, 1, null, null, "Mill Co", null, "Miller"),
				new ContactObatchEntity(1, 8, 0, null, null, "1950-03-01", null, null),
				new ContactObatchEntity(1, 10, 0, null, null, new byte[] { 7 }));
		// The second value follows the kinds rows() shows: 0 phone, 1 email, 4 company, 8
		// birthday, while 10 carries the avatar bytes; with true and no raw id the batch makes a
		// new contact, found afterwards by its number.
		assertTrue(batchAttributes(ctx, add, true));
		long id = Long.parseLong(getContactId(ctx, "5551001"));
		int r = getRawContactId(ctx, id);
		String raw = String.valueOf(r);
		assertEquals("1/0/ann@x.org/Club", rows(findEmailName(ctx, id)));
		assertEquals("4/1/Mill Co", rows(getCompany(ctx, id)));
		assertEquals("8/3/1950-03-01", rows(getBirthday(ctx, id)));
		assertArrayEquals(new byte[] { 7 }, getAvatar(ctx, id));

		// With false, the entries go to the raw contact given: first value 2 with the email's data
		// id removes it, and first value 1 adds a note.
		assertTrue(batchAttributes(ctx, Arrays.asList(
				new ContactObatchEntity(2, 1, 0, raw, findEmailName(ctx, id).get(0).getDataId(), null, null, null),
				new ContactObatchEntity(1, 6, 0, raw, null, "likes tea", null, null)), false));
		assertNull(findEmailName(ctx, id));
		assertEquals("6/1/likes tea", rows(getRemarks(ctx, id)));

		// The owner's own profile: made, then its number changed, away from the contact list.
		assertTrue(batchProfileAttributes(ctx, Arrays.asList(
				new ContactObatchEntity(1, 9, 0, null, null, "Me", null, null),
				new ContactObatchEntity(1, 0, Phone.TYPE_MOBILE, null, null, "5550000", null, null)), true));
		Uri profileData = Uri.withAppendedPath(Profile.CONTENT_URI, "data");
		// The phone row's data id and raw contact id are read back from the profile's data so the
		// second batch can target them.
		Cursor c = ctx.getContentResolver().query(profileData, new String[] { Data._ID, Data.RAW_CONTACT_ID },
				Data.MIMETYPE + "=?", new String[] { Phone.CONTENT_ITEM_TYPE }, null);
		c.moveToFirst();
		String mine = c.getString(0), me = c.getString(1);
		c.close();
		// First value 3 with the phone's data id changes the number and type.
		assertTrue(batchProfileAttributes(ctx, Arrays.asList(
				new ContactObatchEntity(3, 0, Phone.TYPE_HOME, null, mine, "5550001", null, null),
				new ContactObatchEntity(1, 9, 0, me, null, "Myself", null, null)), false));
		c = ctx.getContentResolver().query(profileData, new String[] { Phone.NUMBER }, Data._ID + "=" + mine, null, null);
		assertTrue(c.moveToFirst() && "5550001".equals(c.getString(0)));
		c.close();
		// The profile number is not found by getContactId, which looks only among the contacts.
		assertNull(getContactId(ctx, "5550001"));
	}

	@Test
	public void aContactWithNoRowsOfAKind() {
		long[] ann = contact("Ann");
		long id = ann[0];
		// Each kind reader returns null for a contact with no rows of that kind, unlike
		// getAvatarDataId's -1 and getPhoneNumbers' empty list.
		assertNull(findEmailName(ctx, id));
		assertNull(findAddress(ctx, id));
		assertNull(getBirthday(ctx, id));
		assertNull(getIM(ctx, id));
		assertNull(getCompany(ctx, id));
		assertNull(getNick(ctx, id));
		assertNull(getRemarks(ctx, id));
		assertNull(findGroup(ctx, id));
		assertNull(findGroupByContactId(ctx, id));
		assertNull(getAvatar(ctx, id));
		assertNull(getRingtone(ctx, id));
		assertNull(findContactNumber(ctx, new long[] { id }));
		assertNull(getContactNumberByContactIds(ctx, new long[] { id }));
		assertEquals(-1, getAvatarDataId(ctx, String.valueOf(ann[1])));
		assertEquals(0, getPhoneNumbers(ctx, id).size());
	}

	@Test
	public void lookups() {
		long[] ann = contact("Ann", "555-1001"), bob = contact("Bob", "5551002", "5551003");
		assertEquals(ann[1], getRawContactId(ctx, ann[0]));
		assertEquals(Arrays.asList(bob[1]), getAllRawContactIdsByContactId(ctx, bob[0]));
		assertEquals(Arrays.asList(ann[1], bob[1]), getAllRawContactIdsByContactId(ctx, Arrays.asList(ann[0], bob[0])));
		// The number saved as 555-1001 is found by 5551001, so the dash does not matter to this
		// lookup.
		assertEquals(String.valueOf(ann[0]), getContactId(ctx, "5551001"));
		assertNull(getContactId(ctx, "5559999"));
		long[] both = { ann[0], bob[0] };
		// One pair per number, in contact order, each holding the number as it was saved.
		assertEquals(Arrays.asList(new KeyValueEntity(ann[0], "555-1001"), new KeyValueEntity(bob[0], "5551002"),
				new KeyValueEntity(bob[0], "5551003")), findContactNumber(ctx, both));
		assertEquals(Arrays.asList("555-1001", "5551002", "5551003"), getContactNumberByContactIds(ctx, both));
		Cursor c = ctx.getContentResolver().query(ContentUris.withAppendedId(Contacts.CONTENT_URI, bob[0]),
				new String[] { Contacts.LOOKUP_KEY }, null, null, null);
		c.moveToFirst();
		// The TreeMap sorts the keys so the printed form is stable; each value is the number's
		// type label.
		assertEquals("{5551002=Mobile, 5551003=Mobile}", String.valueOf(new java.util.TreeMap<String, CharSequence>(
				lookupPhoneNumbers(ctx, c.getString(0)))));
		c.close();
		assertEquals(3, findPhonesCount(ctx));
	}

	@Test
	public void starredFrequentAndTopContacts() {
		long[] ann = contact("Ann", "5551001"), bob = contact("Bob", "5551002");
		Uri annUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, ann[0]);
		setStarred(ctx, annUri, 1);
		assertTrue(isStarred(ctx, (int) ann[0]));
		assertFalse(isStarred(ctx, (int) bob[0]));
		assertEquals(Arrays.asList((int) ann[0]), getAllStarreds(ctx));

		// The count is set to 5 directly so that removeFrequent has something to reset to 0.
		ContentValues v = new ContentValues();
		v.put(Contacts.TIMES_CONTACTED, 5);
		ctx.getContentResolver().update(annUri, v, null, null);
		removeFrequent(ctx, annUri);
		Cursor c = ctx.getContentResolver().query(annUri, new String[] { Contacts.TIMES_CONTACTED }, null, null, null);
		assertTrue(c.moveToFirst() && c.getInt(0) == 0);
		c.close();

		setTopContact(ctx, "5551001");
		setTopContact(ctx, "5551002");
		// Top contacts are listed newest first: 5551002, set last, comes first.
		assertEquals(Arrays.asList("5551002", "5551001"), getTopContacts(ctx));
		assertTrue(isSetToTopContacts(ctx, "5551002"));
		cancelTopContact(ctx, "5551002");
		assertEquals(Arrays.asList("5551001"), getTopContacts(ctx));
		assertEquals(1, getTopContactsCount(ctx));
		assertFalse(isSetToTopContacts(ctx, "5551002"));
		cancelTopContact(ctx, "5551001");
		assertEquals(0, getTopContactsCount(ctx));
	}

	@Test
	public void ringtones() {
		long[] ann = contact("Ann", "5551001"), bob = contact("Bob", "5551002");
		String bell = "content://media/internal/audio/media/7", chime = "content://media/internal/audio/media/9";
		setContactRing(ctx, ann[0], bell);
		// An empty ringtone leaves the earlier one in place.
		setContactRing(ctx, ann[0], "");
		assertEquals(bell, getRingtone(ctx, ann[0]));
		assertNull(getRingtone(ctx, bob[0]));
		// The batch call sets one ringtone on both contacts.
		batchSetContactRing(ctx, new long[] { ann[0], bob[0] }, chime);
		assertEquals(chime, getRingtone(ctx, ann[0]));
		assertEquals(chime, getRingtone(ctx, bob[0]));
	}

	@Test
	public void deleteDialogAsksAndNoCancels() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// fail() in the yes listener makes any positive click break the test; only No is pressed.
		DialogInterface.OnClickListener onYes = (dialog, which) -> fail();
		CustomDialog d = getDeleteCustomDialog(a, "Delete Ann?", onYes);
		d.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Delete Ann?", ((TextView) d.findViewById(R.id.message)).getText().toString());
		assertEquals("Delete", ((TextView) d.findViewById(R.id.positiveButton)).getText().toString());
		assertEquals("No", ((TextView) d.findViewById(R.id.negativeButton)).getText().toString());
		d.findViewById(R.id.negativeButton).performClick();
		assertFalse(d.isShowing());

		// With an icon given, the message text gets it as its left compound drawable, index 0.
		d = showCustomDialog(a, R.string.toast_warm_tips, R.string.delete, R.string.no, "Sure?", onYes,
				android.R.drawable.ic_dialog_alert);
		assertTrue(((TextView) d.findViewById(R.id.message)).getCompoundDrawables()[0] != null);
	}
}
