/*
 * Drives the contact list under Robolectric against real contacts and SIM providers, seeding data
 * with the ContactsHost helpers and reading back what the list's adapter renders. Each test first
 * calls ContactsHost.phone to register the providers and reset the list's static state, and may
 * then re-register an authority with one of the nested provider subclasses to record cursors, fail
 * SIM reads or answer null. The list is opened either from the home screen or straight from an
 * intent, and every check waits on ContactsListActivity.isQuerying before it reads rows, toasts,
 * results or provider contents.
 */
package com.nd.old.desktopcontacts;

import static com.nd.old.desktopcontacts.ContactsHost.addContact;
import static com.nd.old.desktopcontacts.ContactsHost.addSim;
import static com.nd.old.desktopcontacts.ContactsHost.cr;
import static com.nd.old.desktopcontacts.ContactsHost.idle;
import static com.nd.old.desktopcontacts.ContactsHost.loaded;
import static com.nd.old.desktopcontacts.ContactsHost.openList;
import static com.nd.old.desktopcontacts.ContactsHost.png;
import static com.nd.old.desktopcontacts.ContactsHost.rows;
import static com.nd.old.desktopcontacts.ContactsHost.shown;
import static com.nd.old.desktopcontacts.ContactsHost.text;
import static com.nd.old.desktopcontacts.ContactsHost.waitFor;
import static com.nd.old.desktopcontacts.SettingsHomeTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;
import com.android.providers.telephony.IccProvider;
import com.nd.old.mms.database.QuickDialDb;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The contact list from the home screen's contacts entry: rows, surname index, delete, choosing numbers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsListTest {

	/** The phone book, keeping every cursor it answers with. */
	public static class KeptCursors extends ContactsProvider {
		/**
		 * CopyOnWriteArrayList because queries arrive on the list's worker threads while the test
		 * thread iterates; static so a test can clear it just before the step it measures, and
		 * EmergencyHomeTest reads the same list.
		 */
		static final List<Cursor> GIVEN = new CopyOnWriteArrayList<Cursor>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor is recorded only after super.query answers, so every cursor handed to a
			// caller can later be checked with isClosed.
			Cursor c = super.query(uri, projection, selection, args, sort);
			GIVEN.add(c);
			return c;
		}
	}

	/** A SIM card whose entries cannot be read. */
	public static class BrokenSim extends IccProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Throwing rather than returning an empty cursor exercises the loaders' failure path;
			// tests then expect the loading dialog to be gone.
			throw new IllegalStateException("SIM busy");
		}
	}

	/** A phone book that is away: its queries answer null. */
	public static class Away extends ContactsProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Answering null instead of a cursor makes the list cope with no phone-book result
			// while still showing SIM rows.
			return null;
		}
	}

	/**
	 * Passing no convertView makes the adapter build a fresh row from its current data, so checks
	 * never read a stale recycled view.
	 */
	private static View row(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.listview);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void listShowsPhoneAndSimNumbersWithRegionAndAvatarAndFollowsChanges() throws Exception {
		// Stock providers first, then the contacts authority is replaced by KeptCursors; GIVEN is
		// cleared because, being static, it still holds cursors from earlier tests.
		ContactsHost.phone("icc");
		Robolectric.setupContentProvider(KeptCursors.class, "com.android.contacts");
		KeptCursors.GIVEN.clear();
		addContact("张三", "13800138000", null);
		addContact("Alice", "13912345678", png(20, 20, 0xFF3366CC));
		addSim("王五", "10086");
		ContactsListActivity list = openList();
		// Rows come sorted by pinyin with the SIM's entry among the phone-book ones, and each row
		// ends with the label the list shows for its number.
		assertEquals(Arrays.asList("Alice 13912345678 上海", "王五 10086 中国移动客服", "张三 13800138000 北京"), shown(list));
		// Once loading has ended, every cursor the phone book handed out must have been closed by
		// its reader.
		for (Cursor c : KeptCursors.GIVEN) {
			assertTrue(c.isClosed());
		}

		ContactListItemView photo = (ContactListItemView) row(list, 0);
		// Photos load asynchronously; a width of 20 confirms the bitmap is Alice's 20x20 PNG and
		// not some placeholder.
		waitFor(() -> photo.mPhotoView.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.mPhotoView.getBackground()).getBitmap().getWidth() == 20);
		// The SIM row's photo view carries ic_simlink as its tag, which marks it apart from
		// phone-book rows.
		assertEquals(R.drawable.ic_simlink, ((ContactListItemView) row(list, 1)).mPhotoView.getTag());
		// No photo: the text avatar of the name's last Chinese character.
		ContactListItemView text = (ContactListItemView) row(list, 2);
		assertTrue(text.mPhotoView.getBackground() instanceof BitmapDrawable);
		assertEquals(null, text.mPhotoView.getTag());

		// Inserting after the list is open checks that it notices provider changes and requeries;
		// 李四 sorts at index 1, after Alice and before 王五.
		addContact("李四", "13012345678", null);
		waitFor(() -> shown(list).size() == 4);
		assertEquals("李四 13012345678 广州", shown(list).get(1));
	}

	@Test
	public void chineseAndLatinNamesSortByPinyinWithSimRowsAmongThem() throws Exception {
		ContactsHost.phone("icc");
		for (String name : new String[] { "张伟", "bob", "Alice", "安娜", "陈", "12345" }) {
			// The last digit is the name's length, e.g. "张伟" gives 13800138002 and "12345" gives
			// 13800138005; only the names are checked.
			addContact(name, "1380013800" + name.length(), null);
		}
		addSim("李雷", "13912345678");
		addSim("Zoe", "13012345678");
		ArrayList<String> names = new ArrayList<String>();
		for (String row : shown(openList())) {
			// Index 0 of the split is the whole name, since none of these names contain a space.
			names.add(row.split(" ")[0]);
		}
		// Digits come first, then Latin and Chinese names share one order by initial letter
		// regardless of case, with SIM entries 李雷 and Zoe placed among them.
		assertEquals(Arrays.asList("12345", "Alice", "安娜", "bob", "陈", "李雷", "张伟", "Zoe"), names);
	}

	@Test
	public void simContactsFallBackToSimAdnWhenIccIsAbsent() throws Exception {
		// The SIM is registered under "sim" instead of "icc"; its entry with an empty name is
		// expected not to be listed.
		ContactsHost.phone("sim");
		addSim("王五", "10086");
		addSim("", "10010");
		assertEquals(Arrays.asList("王五 10086 中国移动客服"), shown(openList()));
	}

	@Test
	public void surnameIndexJumpsToTheFirstContactOfASurname() throws Exception {
		ContactsHost.phone("icc");
		// Twelve names over ten initials (A, B, C, D, F, G, H, L, W, Z), which is the letter count
		// the panel must show.
		for (String name : new String[] { "Amy", "Bob", "陈一", "陈二", "丁三", "范四", "高五", "黄六", "李七", "李八", "王九", "张十" }) {
			addContact(name, "13800138000", null);
		}
		ContactsListActivity list = openList();
		list.findViewById(R.id.btn_left_text).performClick();
		// Advancing the main looper by 400 ms runs the panel's delayed work before the button text
		// and visibility are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(list.getString(R.string.cancel), text(list, R.id.btn_left_text));
		ListView panel = (ListView) list.findViewById(R.id.find_contact_view);
		assertEquals(View.VISIBLE, panel.getVisibility());
		ListAdapter letters = panel.getAdapter();
		assertEquals(10, letters.getCount());
		// Position 3 of the letter list is D, after A, B and C.
		View d = letters.getView(3, null, panel);
		assertEquals("D", ((TextView) d.findViewById(R.id.letter)).getText());
		ViewGroup surnames = (ViewGroup) d.findViewById(R.id.surname);
		assertEquals("丁", ((TextView) surnames.getChildAt(0)).getText());
		surnames.getChildAt(0).performClick();
		idle();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(list.getString(R.string.search_contact), text(list, R.id.btn_left_text));
		// Sorted rows are Amy, Bob, 陈一, 陈二, 丁三, so the first 丁 contact sits at position 4.
		assertEquals(4, ((ListView) list.findViewById(R.id.listview)).getFirstVisiblePosition());
	}

	/** A long press on the row, the delete entry of its menu, then yes. */
	private static void delete(ContactsListActivity list, int position) throws Exception {
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// The long-click listener is called directly with a null view; only the position matters
		// to it.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, position, 0);
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
		// Position 0 of the row's menu is its delete entry.
		menu.performItemClick(null, 0, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.positiveButton).performClick();
		// Waiting for the requery lets the next delete address the refreshed rows.
		loaded(list);
	}

	@Test
	public void deleteRemovesTheNumberThenTheContactItsQuickDialAndSimEntries() throws Exception {
		ContactsHost.phone("icc");
		long[] zhang = addContact("张三", "13800138000", null);
		ContentValues second = new ContentValues();
		// A second number on the same raw contact, so the first delete can remove just one number
		// and leave the contact.
		second.put(Data.RAW_CONTACT_ID, ContactsUtils.queryForRawContactId(cr(), zhang[0]));
		second.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		second.put(Phone.NUMBER, "13912345678");
		cr().insert(Data.CONTENT_URI, second);
		// The quick-dial entry is keyed by 张三's first phone id, which the delete must remove with
		// it.
		new QuickDialDb(RuntimeEnvironment.getApplication()).addContact("" + zhang[1], "" + zhang[0], "张三", "13800138000", 1);
		addSim("王五", "10086");
		ContactsListActivity list = openList();
		// Rows are 王五 and then 张三's two numbers; the second number is later found by its text
		// because its position moves once a row is deleted.
		assertEquals(3, shown(list).size());

		delete(list, 2); // 张三 13800138000
		assertEquals(list.getString(R.string.delete_success), toast());
		assertFalse(new QuickDialDb(list).existInQuickContact(zhang[1]));
		// Only the deleted number's data row is gone; the contact and its other number remain.
		assertEquals(Arrays.asList("张三 13912345678"), rows(Phone.CONTENT_URI, Phone.DISPLAY_NAME, Phone.NUMBER));
		delete(list, shown(list).indexOf("张三 13912345678 上海"));
		// Deleting the contact's last number removes the contact itself.
		assertEquals(0, rows(Contacts.CONTENT_URI, Contacts.DISPLAY_NAME, Contacts._ID).size());

		delete(list, 0); // the SIM's 王五
		// A SIM row's delete goes to the SIM provider, leaving it empty and the list showing its
		// empty view.
		assertEquals(0, rows(ContactsHost.SIM, "name", "number").size());
		assertEquals(0, shown(list).size());
		assertEquals(View.VISIBLE, list.findViewById(android.R.id.empty).getVisibility());
		assertEquals(list.getString(R.string.no_contacts), text(list, android.R.id.empty));
	}

	@Test
	public void selectPhonesPreselectsRefusesEmptyNumbersAndReturnsTheChosenPhoneIds() throws Exception {
		ContactsHost.phone("icc");
		long[] zhang = addContact("张三", "13800138000", null);
		long[] alice = addContact("Alice", "13912345678", null);
		addContact("Nobody", "", null);
		Intent select = new Intent(ContactsListActivity.ACTION_SELECT_PHONES);
		// Preselection arrives both as "number_name" strings and as phone ids; 张三's phone id is
		// the one passed.
		select.putStringArrayListExtra(ContactsListActivity.SELECT_PHONES_KEY, new ArrayList<String>(Arrays.asList("13800138000_张三")));
		select.putExtra(ContactsListActivity.SELECT_PHONES_IDS_KEY, new long[] { zhang[1] });
		ContactsListActivity list = loaded(Robolectric.buildActivity(ContactsListActivity.class, select).setup().get());
		ListView rows = (ListView) list.findViewById(R.id.listview);
		boolean[] checked = new boolean[3];
		for (int i = 0; i < 3; i++) {
			ContactListItemView v = (ContactListItemView) row(list, i);
			assertEquals(View.VISIBLE, v.getCheckBox().getVisibility());
			checked[i] = v.getCheckBox().isChecked();
		}
		// Rows sort as Alice, Nobody, 张三, and only 张三 is checked at start.
		assertArrayEquals(new boolean[] { false, false, true }, checked); // Alice, Nobody, 张三

		rows.performItemClick(row(list, 2), 2, 0); // 张三 off
		list.findViewById(R.id.btn_right_text).performClick();
		// Confirming with nothing checked only toasts; the activity stays open.
		assertEquals(list.getString(R.string.choose_at_least_one), toast());
		rows.performItemClick(row(list, 1), 1, 0);
		// The row with an empty number refuses the tap with a toast instead of being checked.
		assertEquals(list.getString(R.string.empty_number_not_added), toast());
		rows.performItemClick(row(list, 0), 0, 0); // Alice on
		list.findViewById(R.id.btn_right_text).performClick();
		assertTrue(list.isFinishing());
		Intent result = shadowOf(list).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// The result carries the chosen phone as "number_name" and, in a parallel array, its phone
		// id.
		assertEquals(Arrays.asList("13912345678_Alice"), result.getStringArrayListExtra(ContactsListActivity.SELECT_PHONES_KEY));
		assertArrayEquals(new long[] { alice[1] }, result.getLongArrayExtra(ContactsListActivity.SELECT_PHONES_IDS_KEY));
	}

	@Test
	public void phoneLoaderAsksOnceForAContactWithNoNumber() throws Exception {
		ContactsHost.phone("icc");
		Robolectric.setupContentProvider(KeptCursors.class, "com.android.contacts");
		long[] zhang = addContact("张三", "13800138000", null);
		// A raw contact with no data rows, so its contact has no number to load.
		long nobody = ContentUris.parseId(cr().insert(RawContacts.CONTENT_URI, new ContentValues()));
		ContactPhoneLoader loader = new ContactPhoneLoader(RuntimeEnvironment.getApplication());
		ContactListItemView[] rows = new ContactListItemView[2];
		for (int i = 0; i < 2; i++) {
			rows[i] = (ContactListItemView) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.contact_list_item, null);
		}
		// Cleared after setup so GIVEN counts only the loader's own queries.
		KeptCursors.GIVEN.clear();
		loader.loadPhone(rows[0], zhang[0]);
		loader.loadPhone(rows[1], nobody);
		waitFor(() -> rows[0].mDataView.getText().toString().equals("13800138000"));
		int asked = KeptCursors.GIVEN.size();
		Thread.sleep(200);
		idle();
		// The count must stay the same after more time passes, so the numberless contact is not
		// asked for again.
		assertEquals(asked, KeptCursors.GIVEN.size());
	}

	@Test
	public void theListEndsItsLoadingWhenTheSimCannotBeReadOrThePhoneBookIsAway() throws Exception {
		ContactsHost.phone("icc");
		// Only the SIM authority is broken; the phone book still answers.
		Robolectric.setupContentProvider(BrokenSim.class, "icc");
		addContact("张三", "13800138000", null);
		ContactsListActivity list = openList();
		// A dialog still showing would mean the loading never ended after the SIM read failed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// No phone book: its query answers null, and the SIM's rows still show.
		Robolectric.setupContentProvider(IccProvider.class, "icc");
		Robolectric.setupContentProvider(Away.class, "com.android.contacts");
		addSim("王五", "10086");
		// Started without an intent, straight at the list rather than through the home screen.
		list = loaded(Robolectric.buildActivity(ContactsListActivity.class).setup().get());
		assertEquals(Arrays.asList("王五 10086 中国移动客服"), shown(list));
	}
}
