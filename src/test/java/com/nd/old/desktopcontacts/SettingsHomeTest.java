package com.nd.old.desktopcontacts;

import static com.nd.old.desktopcontacts.ContactsHost.idle;
import static com.nd.old.desktopcontacts.ContactsHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.nd.old.desktopcontacts.util.CommonUtil;
import com.nd.old.desktopcontacts.util.UpdateVersion;
import com.nd.old.desktopcontacts.util.stub.UpdateServer;
import com.nd.old.mms.ui.CustomDialog;
import com.nd.old.mms.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Settings and About, each job started from the home screen's settings entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHomeTest {
	/**
	 * The Robolectric application; the content resolver, package manager and broadcasts in every
	 * test go through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set only by serve(); stays null in tests that never call it.
	 */
	private UpdateServer server;

	@After
	public void tearDown() {
		// The null check covers tests that never served, and the update test that already stopped
		// the server and nulled it.
		if (server != null) server.stop();
		System.clearProperty("update.url");
	}

	@Test
	public void switchesFollowTheSystemAndItsBroadcasts() {
		SettingActivity s = settings();
		TextView data = s.findViewById(R.id.old_menu0_txt), wifi = s.findViewById(R.id.old_menu1_txt);
		assertEquals(color(R.color.old_menu_item_text_off), data.getCurrentTextColor());
		// The starting wifi state is read rather than assumed, because the test only expects the
		// click to invert it, whatever it was.
		boolean wifiWas = CommonUtil.isWifiOn(s);

		// Each click flips one system switch: menu0 mobile data, menu1 wifi.
		s.findViewById(R.id.old_menu0).performClick();
		s.findViewById(R.id.old_menu1).performClick();
		assertTrue(CommonUtil.isMobileNetworkOn(s));
		assertEquals(!wifiWas, CommonUtil.isWifiOn(s));
		// the rows redraw when the platform announces the change
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		// sendBroadcast only queues delivery on the main looper, so without idle() the receivers
		// have not run and the colours are still stale.
		idle();
		assertEquals(color(R.color.old_menu_item_text_on), data.getCurrentTextColor());
		assertEquals(R.drawable.ic_3g_p, icon(s, R.id.old_menu0_img));
		// Expected colour is the inverse of the start, e.g. wifiWas false means wifi is now on, so
		// the on colour.
		assertEquals(color(wifiWas ? R.color.old_menu_item_text_off : R.color.old_menu_item_text_on),
				wifi.getCurrentTextColor());

		s.findViewById(R.id.old_menu2).performClick();
		s.findViewById(R.id.old_menu3).performClick();
		// The -1 default makes a missing key fail instead of passing as 0 or 1.
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, -1));
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, -1));
		assertEquals(R.drawable.ic_touch_p, icon(s, R.id.old_menu3_img));
		// A second click on the sound row writes 0 and the icon returns to its _n form.
		s.findViewById(R.id.old_menu2).performClick();
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, -1));
		assertEquals(R.drawable.ic_sound_n, icon(s, R.id.old_menu2_img));
	}

	/** A gallery app: its pictures provider knows picture 1, stored at Pictures.path, and hands it out. */
	public static class Pictures extends ContentProvider {
		/**
		 * Static because Robolectric builds the provider instance itself; set before any query or
		 * openFile.
		 */
		static String path;
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			if ("1".equals(uri.getLastPathSegment())) c.addRow(new Object[] { path });
			return c;
		}
		/**
		 * Ignores the URI and opens the same file read-only for any request.
		 */
		@Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void photoPathIsStored() throws Exception {
		// Written into the app's files dir so the provider's DATA path and openFile point at a
		// real readable PNG.
		File picture = new File(app.getFilesDir(), "holiday.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(ContactsHost.png(8, 8, 0));
		}
		Pictures.path = picture.getPath();
		// The authority matches the content URIs that the test later returns as the picker's
		// answer.
		Robolectric.setupContentProvider(Pictures.class, "com.example.gallery.pictures");
		ComponentName picker = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
		IntentFilter pick = new IntentFilter(Intent.ACTION_GET_CONTENT);
		pick.addDataType("image/*");
		pm().addActivityIfNotPresent(picker);
		pm().addIntentFilterForActivity(picker, pick);

		SettingActivity s = settings();
		s.findViewById(R.id.select_photo_layout).performClick();
		// The app starts the picker for a result; the test plays the picker by delivering the
		// result itself.
		Intent asked = shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
		shadowOf(s).receiveResult(asked, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.example.gallery.pictures/images/1")));
		// The label shows an abbreviated name, while the preference below keeps the full path.
		assertEquals("holi*.png", ((TextView) s.findViewById(R.id.select_photo_name)).getText().toString());
		s.findViewById(R.id.old_menu_photo_check).performClick();
		assertEquals(picture.getPath(), prefs().getString("old_menu_photo_url"));

		// a path that is no picture of the gallery: error, the stored photo stays
		s.findViewById(R.id.old_menu_photo_check).performClick();
		s.findViewById(R.id.select_photo_layout).performClick();
		shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.example.gallery.pictures/notes/7")));
		// The empty cursor gives no path, so the app shows the error toast and leaves the
		// preference untouched.
		assertEquals(app.getString(R.string.error_photo_url), toast());
		assertEquals(picture.getPath(), prefs().getString("old_menu_photo_url"));
	}

	@Test
	public void systemSettingsAndDefaultLauncherChooser() throws Exception {
		ComponentName other = new ComponentName("com.example.launcher", "com.example.launcher.Home");
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		pm().addActivityIfNotPresent(other);
		pm().addIntentFilterForActivity(other, home);
		// Another launcher is made the preferred home so the chooser test can check that
		// preference is removed.
		app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY,
				new ComponentName[] { other }, other);

		SettingActivity s = settings();
		s.findViewById(R.id.old_menu5).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(s).getNextStartedActivity().getAction());

		s.findViewById(R.id.old_menu6).performClick();
		// The chooser may start after the click returns, so the test polls until an activity is
		// pending.
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(s).getNextStartedActivity();
		assertEquals("com.android.internal.app.ResolverActivity", chooser.getComponent().getClassName());
		assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
		List<IntentFilter> filters = new ArrayList<>();
		app.getPackageManager().getPreferredActivities(filters, new ArrayList<>(), "com.example.launcher");
		// No preferred filters remain for the other launcher, so the user must choose the home app
		// again.
		assertEquals(0, filters.size());
	}

	@Test
	public void aboutShowsVersionAndOffersNewerOne() throws Exception {
		// Latest version code 2, name 2.0, against the app's own V1.0, so an update is offered.
		serve(2, "2.0");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AboutActivity about = about();
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

		about.findViewById(R.id.about_bottom).performClick();
		// The check answers in the background; the offer is a CustomDialog that appears later.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.version_update, "2.0"),
				((TextView) offer.findViewById(R.id.message)).getText().toString());
		offer.findViewById(R.id.positiveButton).performClick();
		Intent download = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download URL comes from the local server and names the 2.0 package.
		assertTrue(download.getDataString().startsWith("http://127.0.0.1:"));
		assertTrue(download.getDataString().endsWith("-2.0.apk"));

		// leaving before the answer: it is not shown on the closed screen
		about.findViewById(R.id.about_bottom).performClick();
		// The dialog shown while checking; after back closes it, it must still be the latest
		// dialog, proving no offer opened on the closed screen.
		Dialog checking = ShadowDialog.getLatestDialog();
		about.onBackPressed();
		waitFor(() -> !checking.isShowing());
		assertEquals(checking, ShadowDialog.getLatestDialog());
	}

	@Test
	public void updateCheckWithoutUpdateServerOrNetwork() throws Exception {
		serve(1, "1.0"); // the version this app is
		// When the server's latest equals the app's version, check returns an array whose first
		// entry is empty.
		assertEquals("", UpdateVersion.check(app, true)[0]);
		AboutActivity about = about();
		about.findViewById(R.id.about_bottom).performClick();
		waitFor(() -> app.getString(R.string.old_no_update).equals(toast()));

		server.stop();
		server = null;
		// With no server reachable, check returns null, yet the screen still reports no update.
		assertNull(UpdateVersion.check(app, true));
		ShadowToast.reset();
		about.findViewById(R.id.about_bottom).performClick();
		waitFor(() -> app.getString(R.string.old_no_update).equals(toast()));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the net_exception toast appears at once on the click, so no
		// waiting is needed.
		shadowOf(cm).setActiveNetworkInfo(null);
		about.findViewById(R.id.about_bottom).performClick();
		assertEquals(app.getString(R.string.net_exception), toast());
	}

	private void serve(int latestCode, String latestName) throws Exception {
		server = UpdateServer.start(0, UpdateVersion.APP_ID, latestCode, latestName, "Larger buttons");
		System.setProperty("update.url", server.getUrl());
	}

	private SettingActivity settings() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.old_menu).performClick();
		// next() asserts the home screen started SettingActivity and hands its intent to the
		// builder.
		return Robolectric.buildActivity(SettingActivity.class, next(home, SettingActivity.class)).setup().get();
	}

	private AboutActivity about() {
		SettingActivity s = settings();
		s.findViewById(R.id.old_menu7).performClick();
		// The About row on the settings screen leads to AboutActivity the same way.
		return Robolectric.buildActivity(AboutActivity.class, next(s, AboutActivity.class)).setup().get();
	}

	public static Intent next(Activity from, Class<?> expected) {
		// Consumes the pending intent, so each call sees the next started activity.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	private SharedPreferencesUtil prefs() {
		return new SharedPreferencesUtil(app);
	}

	private ShadowPackageManager pm() {
		return shadowOf(app.getPackageManager());
	}

	private int color(int id) {
		return app.getResources().getColor(id, null);
	}

	private static int icon(Activity a, int id) {
		// Returns the resource id the drawable was created from, for comparison with R.drawable
		// ids.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String toast() {
		// The app's toasts carry a custom view, so the text is read from its R.id.content; null
		// when no toast was shown.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content)).getText().toString();
	}
}
