/*
 * Exercises the emergency screen reached from the home screen: two slots kept in SharedPreferences
 * under "emergency1" and "emergency2", a third slot that calls 120, the chooser that fills a slot,
 * and the call-with-location flow that ends in an SMS. setUp registers the providers, resets the
 * chooser's static isQuerying flag and prepares phone and SMS services through MessageHost;
 * tearDown clears the location System properties one test sets. The helpers chain: emergency opens
 * the screen, chooser taps a slot and stops the screen while the chooser runs, choose taps rows,
 * and save confirms and brings the same screen back through its kept ActivityController.
 */
package com.nd.old.desktopcontacts;

import static com.nd.old.desktopcontacts.ContactsHost.addContact;
import static com.nd.old.desktopcontacts.ContactsHost.addSim;
import static com.nd.old.desktopcontacts.ContactsHost.idle;
import static com.nd.old.desktopcontacts.ContactsHost.text;
import static com.nd.old.desktopcontacts.ContactsHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.nd.old.mms.database.QuickDialDb;
import com.nd.old.mms.util.SharedPreferencesUtil;
import com.nd.old.mms.ui.MessageHost;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;

/** The emergency screen from the home screen's emergency entry: set, clear, call, call with location, quick dial. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyHomeTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferencesUtil prefs = new SharedPreferencesUtil(app);
	/**
	 * Kept so chooser and save can stop and later restart this same EmergencyActivity, as happens
	 * when the chooser returns to it.
	 */
	private ActivityController<EmergencyActivity> screen;

	@Before
	public void setUp() throws Exception {
		ContactsHost.phone("icc");
		// The chooser's flag is static and would otherwise carry over from an earlier test; loaded
		// waits on it.
		EmergencyChooseActivity.isQuerying = false;
		MessageHost.freshPhoneManager();
		// Clearing the last sent message lets assertNull(sms()) see only what this test sent.
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
		MessageHost.smsService();
	}

	@After
	public void tearDown() {
		System.clearProperty("location.latitude");
		System.clearProperty("location.longitude");
		System.clearProperty("location.address");
	}

	/** Home, emergency entry tapped: the emergency screen with its stored slots loaded. */
	private EmergencyActivity emergency() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.old_main_emergency).performClick();
		screen = Robolectric.buildActivity(EmergencyActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		// The short sleep and idle give the background load of stored slots time to post its
		// result to the main thread.
		Thread.sleep(100);
		idle();
		return screen.get();
	}

	/** Taps the slot, which opens the chooser: the chooser with its list loaded. */
	private EmergencyChooseActivity chooser(int slot, int index) throws Exception {
		screen.get().findViewById(slot).performClick();
		Intent pick = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(EmergencyChooseActivity.class.getName(), pick.getComponent().getClassName());
		// Each slot passes its own number as the "index" extra, e.g. 2 for old_add_emergen2.
		assertEquals(index, pick.getIntExtra("index", 0));
		// Pausing and stopping mirrors the screen going behind the chooser; save restarts it.
		screen.pause().stop();
		return loaded(Robolectric.buildActivity(EmergencyChooseActivity.class, pick).setup().get());
	}

	private static EmergencyChooseActivity loaded(EmergencyChooseActivity c) throws Exception {
		waitFor(() -> !EmergencyChooseActivity.isQuerying);
		return c;
	}

	/** Taps the row showing name; answers the names whose mark is set. */
	private static String choose(EmergencyChooseActivity c, String name) {
		ListView list = (ListView) c.findViewById(R.id.old_emergency_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (row(list, i).mNameView.getText().toString().equals(name)) {
				// Every row whose name matches is tapped, with a null view as the click's view.
				list.performItemClick(null, i, 0);
			}
		}
		StringBuilder marked = new StringBuilder();
		// Names of all checked rows in adapter order, each followed by ";", e.g. "Ann;".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ContactListItemView v = row(list, i);
			marked.append(v.getCheckBox().isChecked() ? v.mNameView.getText() + ";" : "");
		}
		return marked.toString();
	}

	private static ContactListItemView row(ListView list, int i) {
		return (ContactListItemView) list.getAdapter().getView(i, null, list);
	}

	/** Saves in the chooser and comes back to the emergency screen. */
	private void save(EmergencyChooseActivity c) throws Exception {
		c.findViewById(R.id.btn_right_text).performClick();
		assertTrue(c.isFinishing());
		// Restart, start and resume make the screen reload its slots as it would on returning from
		// the chooser.
		screen.restart().start().resume();
		Thread.sleep(100);
		idle();
	}

	private static void press(int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
		idle();
	}

	private String called() {
		Intent call = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number is the call URI's part after its scheme.
		return call.getData().getSchemeSpecificPart();
	}

	private static TextMultipartParams sms() {
		return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
	}

	@Test
	public void emptySlotChoosesAContact() throws Exception {
		long[] ann = addContact("Ann", "5551001", null);
		addContact("Bob", "5552002", null);
		EmergencyActivity e = emergency();
		EmergencyChooseActivity c = chooser(R.id.old_add_emergen2, 2);
		assertEquals("Ann;", choose(c, "Ann"));
		// Tapping Bob moves the mark from Ann, so only one contact is marked at a time; tapping
		// Ann again makes her the choice that is saved.
		assertEquals("Bob;", choose(c, "Bob"));
		choose(c, "Ann");
		save(c);
		// A phone-book choice is stored as its phone id, ann[1], written as a string.
		assertEquals(String.valueOf(ann[1]), prefs.getString("emergency2", ""));
		waitFor(() -> text(e, R.id.old_add_emergen2).equals("Ann"));
		// the chooser for the other slot no longer offers the chosen contact
		c = chooser(R.id.old_add_emergen1, 1);
		// The chooser for slot 1 has no Ann row to tap, so nothing is marked.
		assertEquals("", choose(c, "Ann"));
		assertEquals("Bob;", choose(c, "Bob"));
	}

	@Test
	public void simContactIsStoredByNameAndNumber() throws Exception {
		addSim("Carol", "5553003");
		EmergencyActivity e = emergency();
		EmergencyChooseActivity c = chooser(R.id.old_add_emergen1, 1);
		assertEquals("Carol;", choose(c, "Carol"));
		save(c);
		// A SIM entry is stored as "sim_", its name, "_", then its number.
		assertEquals("sim_Carol_5553003", prefs.getString("emergency1", ""));
		assertEquals("Carol", text(e, R.id.old_add_emergen1));
		e.findViewById(R.id.old_add_emergen1).performClick();
		// A set slot opens a dialog first; its negative button places the plain call.
		press(R.id.negativeButton);
		assertEquals("5553003", called());
	}

	@Test
	public void longPressClearsASlot() throws Exception {
		long[] ann = addContact("Ann", "5551001", null);
		prefs.putString("emergency1", String.valueOf(ann[1]));
		EmergencyActivity e = emergency();
		assertEquals("Ann", text(e, R.id.old_add_emergen1));
		e.findViewById(R.id.old_add_emergen1).performLongClick();
		press(R.id.positiveButton);
		// The default "x" would show if the key were missing, so this checks the slot is kept as
		// an empty string.
		assertEquals("", prefs.getString("emergency1", "x"));
		assertEquals(e.getString(R.string.old_emergency_set_num), text(e, R.id.old_add_emergen1));
		// now empty: a tap opens the chooser
		chooser(R.id.old_add_emergen1, 1);
	}

	@Test
	public void slotsAnd120Call() throws Exception {
		long[] ann = addContact("Ann", "5551001", null);
		prefs.putString("emergency1", String.valueOf(ann[1]));
		EmergencyActivity e = emergency();
		e.findViewById(R.id.old_add_emergen1).performClick();
		press(R.id.negativeButton);
		assertEquals("5551001", called());
		e.findViewById(R.id.old_add_emergen3).performClick();
		// The 120 slot calls straight away with no dialog, and no message is sent.
		assertEquals("120", called());
		assertNull(sms());
	}

	@Test
	public void callWithLocationOpensWifiAndSendsThePosition() throws Exception {
		// The position and address for this test, given as System properties and cleared in
		// tearDown.
		System.setProperty("location.latitude", "39.9");
		System.setProperty("location.longitude", "116.4");
		System.setProperty("location.address", "1 Main Street");
		long[] ann = addContact("Ann", "5551001", null);
		prefs.putString("emergency1", String.valueOf(ann[1]));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// No active network and wifi off, so the screen has to turn wifi on before it can locate.
		shadowOf(cm).setActiveNetworkInfo(null);
		wifi.setWifiEnabled(false);
		EmergencyActivity e = emergency();
		e.findViewById(R.id.old_add_emergen1).performClick();
		// The dialog warns that locating costs data traffic before the positive button is pressed.
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString().contains(e.getString(R.string.generate_traffic_cost)));
		press(R.id.positiveButton);
		assertEquals("5551001", called());
		assertTrue(wifi.isWifiEnabled());
		// The call goes out at once, but no message is sent while there is no network.
		assertNull(sms());
		// wifi comes up
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// A connected wifi network and the state-change broadcast together let the screen
		// continue.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		idle();
		assertEquals("5551001", sms().getDestinationAddress());
		String text = String.join("", sms().getParts());
		assertTrue(text, text.startsWith("I need help! My position: 1 Main Street"));
		// The message carries the address, then a map link built from latitude and longitude in
		// that order.
		assertTrue(text, text.contains("http://api.map.baidu.com/marker?location=39.9,116.4&"));
		// the network this screen opened is closed again
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void tenFailedFixesSendTheUnknownPosition() throws Exception {
		long[] ann = addContact("Ann", "5551001", null);
		prefs.putString("emergency1", String.valueOf(ann[1]));
		EmergencyActivity e = emergency();
		e.findViewById(R.id.old_add_emergen1).performClick();
		press(R.id.positiveButton);
		// Forty seconds of main-looper time still send nothing; the next five bring the message
		// with an unknown position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
		assertNull(sms());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("5551001", sms().getDestinationAddress());
		assertEquals("I need help! My position: Unknown", String.join("", sms().getParts()));
		// The location client is stopped once the message has gone.
		assertFalse(ContactsApplication.mLocationClient.isStarted());
	}

	@Test
	public void leavingReleasesTheSlotCursorAndLocationListener() throws Exception {
		Robolectric.setupContentProvider(ContactsListTest.KeptCursors.class, "com.android.contacts");
		ContactsListTest.KeptCursors.GIVEN.clear();
		long[] ann = addContact("Ann", "5551001", null);
		prefs.putString("emergency1", String.valueOf(ann[1]));
		// The LocationClient's listener list is read by reflection to count listeners before and
		// after.
		Field f = LocationClient.class.getDeclaredField("mListeners");
		f.setAccessible(true);
		List<?> listeners = (List<?>) f.get(ContactsApplication.mLocationClient);
		int before = listeners.size();
		// Two full open-and-destroy rounds, so a listener left behind by each round would show as
		// growth.
		for (int i = 0; i < 2; i++) {
			assertEquals("Ann", text(emergency(), R.id.old_add_emergen1));
			screen.pause().stop().destroy();
		}
		assertEquals(before, listeners.size());
		for (Cursor c : ContactsListTest.KeptCursors.GIVEN) {
			assertTrue(c.isClosed());
		}
	}

	@Test
	public void unreadableSimEndsTheLoad() throws Exception {
		Robolectric.setupContentProvider(ContactsListTest.BrokenSim.class, "icc");
		emergency();
		chooser(R.id.old_add_emergen1, 1);
		// A dialog still showing would mean the chooser's load never ended after the SIM read
		// failed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void quickDialModeStoresInQuickDial() throws Exception {
		long[] bob = addContact("Bob", "5552002", null);
		Intent pick = new Intent(EmergencyChooseActivity.ACTION_SELECT_PHONES_RADIO).setClass(app, EmergencyChooseActivity.class)
				.putExtra("shortcut_index", 3);
		EmergencyChooseActivity c = loaded(Robolectric.buildActivity(EmergencyChooseActivity.class, pick).setup().get());
		assertEquals("Bob;", choose(c, "Bob"));
		c.findViewById(R.id.btn_right_text).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		Cursor q = new QuickDialDb(app).getallQuickCotactCursor();
		assertTrue(q.moveToFirst());
		assertEquals(bob[1] + " " + bob[0] + " Bob 5552002 3", q.getString(q.getColumnIndex("phone_id")) + " "
				+ q.getString(q.getColumnIndex("contact_id")) + " " + q.getString(q.getColumnIndex("name")) + " "
				+ q.getString(q.getColumnIndex("number")) + " " + q.getString(q.getColumnIndex("row_index")));
		// This mode writes only the quick-dial table and leaves the emergency slots unchanged.
		assertEquals("", prefs.getString("emergency1", ""));
	}
}
