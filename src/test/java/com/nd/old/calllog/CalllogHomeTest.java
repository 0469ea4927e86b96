/*
 * Drives the call log screen end to end under Robolectric. Each test inserts rows into the call
 * log provider, and contacts where names matter, then opens the log through the home screen's call
 * entry. It then checks the rendered rows, dialogs, started intents and provider contents. setUp
 * registers both providers and resets the telecom shadow's counter before every test, so each test
 * starts with an empty log and no counted cancels. Every call is placed on today's date at a fixed
 * hour through at(), and row() flattens a row's four text fields so expected strings can be
 * compared whole.
 */
package com.nd.old.calllog;

import static com.nd.old.desktopcontacts.ContactsHost.waitFor;
import static com.nd.old.desktopcontacts.SettingsHomeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.contacts.CallLogProvider;
import com.android.providers.contacts.ContactsProvider;
import com.nd.old.desktopcontacts.ContactsDetailOld;
import com.nd.old.desktopcontacts.ContactsHost;
import com.nd.old.desktopcontacts.MainActivity;
import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.data.Contact;
import com.nd.old.mms.phone.DialActivity;
import com.nd.old.mms.ui.MessageHost;
import com.nd.old.mms.util.SharedPreferencesUtil;
import com.nd.old.mms.util.Tools;
import com.nd.old.util.TextAvatarUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelecomManager;

/** The call log, opened from the home screen's call entry, on calls put in the call log provider. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CalllogHomeTest.Telecom.class)
public class CalllogHomeTest {
	/**
	 * Shared numbers: ZHANG is given a contact in the tests that call contact(), while STRANGER
	 * never has one.
	 */
	private static final String ZHANG = "13800138000", STRANGER = "13912345678";
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver cr = app.getContentResolver();

	/** The telecom service, counting the times its missed-call notification is cleared. */
	@Implements(TelecomManager.class)
	public static class Telecom extends ShadowTelecomManager {
		/**
		 * Static so the test can read it without reaching the shadow instance; because static
		 * state outlives a test, setUp zeroes it.
		 */
		static int cancelled;

		/**
		 * Replaces the framework method, so each call only raises the counter by one.
		 */
		@Implementation
		@Override
		protected void cancelMissedCallsNotification() {
			cancelled++;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Registers the call log provider under the call_log authority, so inserts and queries on
		// Calls.CONTENT_URI through cr reach it.
		Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		MessageHost.freshPhoneManager();
		// Without this reset, cancels from an earlier test would break the assertion of exactly
		// one.
		Telecom.cancelled = 0;
	}

	@Test
	public void listShowsNameRegionDateAndTypePerNumber() throws Exception {
		contact("张三", ZHANG);
		call(ZHANG, at(10), Calls.INCOMING_TYPE, 65, 0);
		call(STRANGER, at(11), Calls.MISSED_TYPE, 0, 0);
		// An empty number gives the row shown as Unknown, with an empty region.
		call("", at(9), Calls.OUTGOING_TYPE, 0, 0);
		ListView list = list(open());
		// Regions and the contact's avatar are set after the rows first appear, so reading rows
		// before all of these hold would see unfinished text.
		waitFor(() -> list.getChildCount() == 3 && !text(list.getChildAt(0), R.id.tv_location).isEmpty()
				&& !text(list.getChildAt(1), R.id.tv_location).isEmpty()
				&& avatar(list, 1).getTag() == null);
		// Rows run newest first: 11:00, 10:00, 09:00. The 65-second incoming call reads 1m5s, and
		// both zero-length calls read Not connected.
		assertEquals("13912345678|Not connected|上海|" + date(at(11)), row(list, 0));
		assertEquals("张三|1m5s|北京|" + date(at(10)), row(list, 1));
		assertEquals("Unknown|Not connected||" + date(at(9)), row(list, 2));
		// a missed call's name is red; a stranger has the default picture, the contact the text avatar
		// of its name's last character
		assertEquals(app.getColor(R.color.old_call_list_item_text3),
				((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getCurrentTextColor());
		// The default picture is recognised by its resource id, stored as the avatar view's tag.
		assertEquals(TextAvatarUtils.getDefaultImageId(app), avatar(list, 0).getTag());
		assertTrue(avatar(list, 1).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void tappedRowOpensTheContactAndBackReturnsToTheLog() throws Exception {
		contact("张三", ZHANG);
		call(ZHANG, at(10), Calls.INCOMING_TYPE, 65, 0);
		CalllogListActivity log = open();
		ListView list = list(log);
		// Clicking the only row must start the contact detail screen with the contact's id, its
		// number and the fromCallLog flag.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = next(log, ContactsDetailOld.class);
		assertEquals(Contact.get(ZHANG, false).getPersonId(), detail.getLongExtra("id", 0));
		// Rules out both sides being 0, which would happen if the contact lookup found nothing.
		assertTrue(detail.getLongExtra("id", 0) > 0);
		assertEquals(ZHANG, detail.getStringExtra("num"));
		assertTrue(detail.getBooleanExtra("fromCallLog", false));
		ContactsDetailOld screen = Robolectric.buildActivity(ContactsDetailOld.class, detail).setup().get();
		// Back from a detail opened from the log must lead to the log screen again.
		screen.onBackPressed();
		next(screen, CalllogListActivity.class);
	}

	@Test
	public void longPressDeletesTheRowsCallsAfterConfirmation() throws Exception {
		call(STRANGER, at(11), Calls.MISSED_TYPE, 0, 0);
		call(STRANGER, at(10), Calls.INCOMING_TYPE, 30, 0);
		call(ZHANG, at(9), Calls.OUTGOING_TYPE, 20, 0);
		// This call is from the previous day, 86400000 ms earlier. Because only two rows are
		// expected, it shares STRANGER's row, and the delete below must remove it too.
		call(STRANGER, at(10) - 86400000L, Calls.INCOMING_TYPE, 30, 0);
		ListView list = list(open());
		waitFor(() -> list.getChildCount() == 2);
		// Calls the listener directly rather than simulating a press; item 0 of the menu dialog
		// that opens leads to the delete confirmation.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
		menu.performItemClick(null, 0, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Delete the call records of 13912345678?",
				((TextView) confirm.findViewById(R.id.message)).getText().toString());
		confirm.findViewById(R.id.positiveButton).performClick();
		// Waits on both the adapter count and the children, so the row read next is the refreshed
		// one.
		waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		// The first 15 characters are the 11-digit number, the separator and 20s.
		assertEquals(ZHANG + "|20s", row(list, 0).substring(0, 15));
		assertEquals(0, count("number = '" + STRANGER + "'"));
		assertEquals(1, count(null));
	}

	@Test
	public void openingMarksMissedCallsSeenAndClearsTheNotification() throws Exception {
		// isNew 1 leaves both missed calls unseen, and the stored missed_count of 2 must be zeroed
		// by opening the log.
		call(STRANGER, at(11), Calls.MISSED_TYPE, 0, 1);
		call(ZHANG, at(10), Calls.MISSED_TYPE, 0, 1);
		new SharedPreferencesUtil(app).putInt("missed_count", 2);
		open();
		// Type 3 is Calls.MISSED_TYPE. Opening must clear the new flag on every missed call.
		waitFor(() -> count("type = 3 AND new = 1") == 0);
		assertEquals(2, count("type = 3 AND new = 0"));
		// Exactly one cancel, although there are two missed calls.
		assertEquals(1, Telecom.cancelled);
		assertEquals(0, new SharedPreferencesUtil(app).getInt("missed_count", -1));
	}

	@Test
	public void keypadHandsOverToThePhonesDialPad() throws Exception {
		call(ZHANG, at(10), Calls.INCOMING_TYPE, 65, 0);
		CalllogListActivity log = open();
		log.findViewById(R.id.btn_goto_keyboard).performClick();
		DialActivity dial = Robolectric.buildActivity(DialActivity.class, next(log, DialActivity.class)).setup().get();
		// DialActivity only forwards to the system dialer with ACTION_DIAL and then finishes
		// itself.
		assertEquals(Intent.ACTION_DIAL, shadowOf(dial).getNextStartedActivity().getAction());
		assertTrue(dial.isFinishing());
	}

	@Test
	public void swipeRightCallsAndLeftWritesAMessage() throws Exception {
		call(STRANGER, at(11), Calls.MISSED_TYPE, 0, 0);
		CalllogListActivity log = open();
		ListView list = list(log);
		waitFor(() -> list.getChildCount() == 1);
		// A swipe to the right over the row starts a call to its number; a swipe to the left
		// starts an SMS compose to it.
		swipe(list, true);
		Intent call = shadowOf(log).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:" + STRANGER, call.getAction() + " " + call.getDataString());
		swipe(list, false);
		Intent sms = shadowOf(log).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO + " smsto:" + STRANGER, sms.getAction() + " " + sms.getDataString());
	}

	@Test
	public void aNumbersCallRecordsAreReadClearedAndDeleted() throws Exception {
		// Keeps the inserted id so this single 09:00 record can be deleted later.
		long older = call(ZHANG, at(9), Calls.OUTGOING_TYPE, 0, 0);
		call(ZHANG, at(10), Calls.INCOMING_TYPE, 65, 0);
		call(STRANGER, at(11), Calls.MISSED_TYPE, 0, 1);
		// Only ZHANG's two records come back, and the newest comes first, as records.get(0) has
		// the 10:00 time.
		List<CallLogRecordEntity> records = ContactsCallRecordUtils.getCallLogByNumber(app, ZHANG);
		CalllogsAdapter adapter = new CalllogsAdapter(records, app);
		assertEquals(2, adapter.getCount());
		// The adapter's duration text names the type: the 65-second incoming call reads Incoming
		// 1m5s, the zero-length outgoing call Not connected.
		assertEquals("Incoming 1m5s", text(adapter.getView(0, null, null), R.id.calllog_duration));
		assertEquals("Not connected", text(adapter.getView(1, null, null), R.id.calllog_duration));
		assertEquals(at(10), records.get(0).getTime());
		assertEquals(3, ContactsCallRecordUtils.getAllCallLogs(app, Arrays.asList(ZHANG, STRANGER)).size());

		// Removes only the 09:00 outgoing call, leaving ZHANG's 10:00 one.
		ContactsCallRecordUtils.deleteCallLog(app, (int) older);
		assertEquals(1, ContactsCallRecordUtils.getCallLogByNumber(app, ZHANG).size());
		// clearCallLogs returns true when it removed records, and false on a second call that
		// finds none.
		assertTrue(ContactsCallRecordUtils.clearCallLogs(app, ZHANG));
		assertFalse(ContactsCallRecordUtils.clearCallLogs(app, ZHANG));
		assertEquals(0, ContactsCallRecordUtils.getCallLogByNumber(app, ZHANG).size());
		// Clearing the only number left empties the provider.
		ContactsCallRecordUtils.clearAllCallLogs(app, Arrays.asList(STRANGER));
		assertEquals(0, count(null));
	}

	@Test
	public void emptyCallLogShowsAnEmptyList() throws Exception {
		CalllogListActivity log = open();
		assertEquals(0, list(log).getAdapter().getCount());
		// With no calls the list is hidden and the empty-state layout is shown in its place.
		assertEquals(View.GONE, list(log).getVisibility());
		assertEquals(View.VISIBLE, log.findViewById(R.id.no_message_lay).getVisibility());
	}

	@Test
	public void severalCallsFromOneNumberAreOneRowShowingTheNewest() throws Exception {
		call(ZHANG, at(9), Calls.INCOMING_TYPE, 65, 0);
		// The same number written with +86, spaces and dashes still groups with ZHANG's calls, so
		// all three form one row headed by this newest 11:00 call.
		call("+86 138-0013-8000", at(11), Calls.INCOMING_TYPE, 20, 0);
		call(STRANGER, at(10), Calls.MISSED_TYPE, 0, 0);
		call(ZHANG, at(8), Calls.MISSED_TYPE, 0, 0);
		ListView list = list(open());
		waitFor(() -> list.getChildCount() == 2);
		assertEquals(2, list.getAdapter().getCount());
		// 22 characters: the 17-character formatted number, a separator, 20s and a separator.
		assertEquals("+86 138-0013-8000|20s|", row(list, 0).substring(0, 22));
		// 26 characters: the 11-digit number, a separator, the 13-character Not connected and a
		// separator.
		assertEquals(STRANGER + "|Not connected|", row(list, 1).substring(0, 26));
	}

	@Test
	public void aChangeInTheLogKeepsTheListScrolledWhereItWas() throws Exception {
		// Fifteen distinct numbers, one minute apart from 08:00, give fifteen rows, so position 8
		// exists to scroll to.
		for (int i = 0; i < 15; i++) {
			call(String.valueOf(13800000100L + i), at(8) + i * 60000L, Calls.INCOMING_TYPE, 5, 0);
		}
		ListView list = list(open());
		list.setSelection(8);
		waitFor(() -> list.getFirstVisiblePosition() == 8);
		// Keeps the current cursor so the wait below can tell when the provider change has
		// produced a new one.
		Cursor shown = ((GroupingListAdapter) list.getAdapter()).getCursor();
		ContentValues v = new ContentValues();
		v.put(Calls.NEW, 1);
		// Updating every row changes the log, and the adapter's cursor is replaced.
		cr.update(Calls.CONTENT_URI, v, null, null);
		waitFor(() -> ((GroupingListAdapter) list.getAdapter()).getCursor() != shown);
		// The first visible row stays at 8 after the new cursor is shown.
		assertEquals(8, list.getFirstVisiblePosition());
	}

	@Test
	public void contactsAreWatchedOnceWhileShown() throws Exception {
		open();
		Collection<ContentObserver> watching = shadowOf(cr).getContentObservers(ContactsContract.Contacts.CONTENT_URI);
		// No observer is registered twice: turning the collection into a set must not shrink it.
		assertEquals(watching.size(), new HashSet<>(watching).size());
	}

	/**
	 * Follows the user's path: build the home screen, tap its call entry, then build the log from
	 * the intent the home screen started.
	 */
	private CalllogListActivity open() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.old_main_call).performClick();
		CalllogListActivity log = Robolectric.buildActivity(CalllogListActivity.class,
				next(home, CalllogListActivity.class)).setup().get();
		// Returns only once the adapter holds a cursor, since the log's query completes after
		// setup.
		waitFor(() -> ((GroupingListAdapter) list(log).getAdapter()).getCursor() != null);
		return log;
	}

	private void contact(String name, String number) throws Exception {
		ContactsHost.addContact(name, number, null);
		// Returns only after a lookup by number resolves to the new name.
		waitFor(() -> name.equals(Contact.get(number, false).getName()));
	}

	private long call(String number, long date, int type, long duration, int isNew) {
		ContentValues v = new ContentValues();
		v.put(Calls.NUMBER, number);
		v.put(Calls.DATE, date);
		v.put(Calls.TYPE, type);
		v.put(Calls.DURATION, duration);
		v.put(Calls.NEW, isNew);
		// The inserted URI ends with the new row's id, which is parsed and returned.
		return Long.parseLong(cr.insert(Calls.CONTENT_URI, v).getLastPathSegment());
	}

	private int count(String where) {
		// A null where counts every call, and try-with-resources closes the cursor.
		try (Cursor c = cr.query(Calls.CONTENT_URI, null, where, null, null)) {
			return c.getCount();
		}
	}

	/** Today at the hour. */
	private static long at(int hour) {
		// Uses the default calendar, so at(9) is today at 09:00:00.000 and at(10) is 3600000 ms
		// later.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private String date(long when) {
		// Uses the app's own formatter, so expected dates match the row's text whatever format it
		// produces.
		return Tools.formatDateAndTimeString(app, when);
	}

	private static ListView list(Activity a) {
		return a.findViewById(R.id.calllog_list);
	}

	private static View avatar(ListView list, int i) {
		return list.getChildAt(i).findViewById(R.id.iv_avatar);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Name, type and length, region, date and time of the list's row. */
	private static String row(ListView list, int i) {
		// tv_number holds the type and length text, such as Not connected or 1m5s, not the phone
		// number.
		View v = list.getChildAt(i);
		return text(v, R.id.tv_name) + "|" + text(v, R.id.tv_number) + "|" + text(v, R.id.tv_location) + "|"
				+ text(v, R.id.tv_date);
	}

	/** A finger drawn across the first row, then the list drawn while the slide finishes. */
	private static void swipe(ListView list, boolean right) {
		View row = list.getChildAt(0);
		// y is the first row's vertical middle. A right swipe runs from x = 10 to width - 10, and
		// a left swipe the reverse, since to is width minus from.
		float y = row.getTop() + row.getHeight() / 2f, from = right ? 10 : list.getWidth() - 10;
		float to = list.getWidth() - from;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Four moves, 20 ms apart, each a further quarter of the way, followed by the up at
			// 100 ms.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
		// Drawing the list 50 times gives the slide animation frames to run to its end before the
		// test reads the started intent.
		Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 50; i++) {
			list.draw(canvas);
		}
	}
}
