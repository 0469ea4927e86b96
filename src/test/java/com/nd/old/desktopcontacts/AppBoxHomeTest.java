/*
 * Exercises the app box reached from the home screen's box entry. The box's apps are a
 * comma-separated package string saved under AppBoxActivity.APP_PREF_KEY, and each app is
 * registered with the package manager shadow as a launcher activity. The helpers read labels and
 * tap rows by taking fresh views from the adapter, so results do not depend on what the list has
 * laid out. Tests check the launched intents, the order the chooser saves, the flashlight's window
 * settings and a tap on an app removed while the box is open.
 */
package com.nd.old.desktopcontacts;

import static com.nd.old.desktopcontacts.ContactsHost.waitFor;
import static com.nd.old.desktopcontacts.SettingsHomeTest.next;
import static com.nd.old.desktopcontacts.SettingsHomeTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.nd.old.desktopcontacts.flashlight.FlashLightToggleActivity;
import com.nd.old.mms.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app box, its chooser and the flashlight, started from the home screen's box entry. */
@RunWith(RobolectricTestRunner.class)
public class AppBoxHomeTest {
	private static final String FLASH = AppBoxActivity.PACKNAME_FLASH_LIGHT;
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void boxLaunchesItsApps() {
		install("com.example.notes", "Notes");
		install(MainActivity.galleryPackName[0], "Gallery");
		install(MainActivity.CONTACK_PACKNAME[0], "Contacts");
		// Every entry ends with a comma, the last included. The flashlight shows up although
		// nothing installs it.
		store(FLASH + ",com.example.notes," + MainActivity.galleryPackName[0] + "," + MainActivity.CONTACK_PACKNAME[0] + ",");
		AppBoxActivity box = box();
		assertEquals("[Flashlight, Notes, Gallery, Contacts]", labels(box, R.id.old_app_box_list, R.id.app_box_item_name));

		tap(box, R.id.old_app_box_list, 1);
		// An ordinary package launches its .Main activity, while the gallery and contacts entries
		// open view intents on media and contacts URIs.
		assertEquals("com.example.notes.Main", shadowOf(box).getNextStartedActivity().getComponent().getClassName());
		tap(box, R.id.old_app_box_list, 2);
		Intent gallery = shadowOf(box).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, gallery.getAction());
		assertEquals("content://media/internal/images/media/", gallery.getDataString());
		tap(box, R.id.old_app_box_list, 3);
		assertEquals("content://com.android.contacts/contacts", shadowOf(box).getNextStartedActivity().getDataString());
	}

	@Test
	public void chooseAndSaveKeepsTheChosenFlashlight() throws Exception {
		install("com.example.notes", "Notes");
		install("com.example.alarm", "Alarm");
		store(FLASH + ",com.example.notes,");
		AppBoxActivity box = box();
		box.findViewById(R.id.btn_right_text).performClick();
		Intent choose = next(box, AppChooseActivity.class);
		AppChooseActivity chooser = Robolectric.buildActivity(AppChooseActivity.class, choose).setup().get();
		AdapterView<?> list = chooser.findViewById(R.id.old_app_choose_list);
		waitFor(() -> list.getAdapter() != null);
		// the chosen ones on top in their saved order, the flashlight once; this app is not offered
		assertEquals("[Flashlight, Notes, Alarm]", labels(chooser, R.id.old_app_choose_list, R.id.app_choose_item_name));
		assertTrue(row(list, 0).<CheckBox>findViewById(R.id.app_choose_item_check).isChecked());
		assertTrue(row(list, 1).<CheckBox>findViewById(R.id.app_choose_item_check).isChecked());
		assertFalse(row(list, 2).<CheckBox>findViewById(R.id.app_choose_item_check).isChecked());

		// Checks the third entry, Alarm. Saving appends it after the apps already chosen and
		// finishes the chooser.
		tap(chooser, R.id.old_app_choose_list, 2);
		chooser.findViewById(R.id.btn_right_text).performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(FLASH + ",com.example.notes,com.example.alarm,", new SharedPreferencesUtil(app).getString(AppBoxActivity.APP_PREF_KEY));
		// Even a cancelled result makes the box show the saved list, Alarm included.
		shadowOf(box).receiveResult(choose, Activity.RESULT_CANCELED, null);
		assertEquals("[Flashlight, Notes, Alarm]", labels(box, R.id.old_app_box_list, R.id.app_box_item_name));
	}

	@Test
	public void flashlightLightsTheScreenUntilTapped() {
		store(FLASH + ",");
		AppBoxActivity box = box();
		tap(box, R.id.old_app_box_list, 0);
		FlashLightToggleActivity light = Robolectric.buildActivity(FlashLightToggleActivity.class,
				next(box, FlashLightToggleActivity.class)).setup().get();
		WindowManager.LayoutParams lp = light.getWindow().getAttributes();
		// Full brightness together with keep-screen-on makes the screen itself the light.
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, lp.screenBrightness, 0f);
		assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		light.findViewById(R.id.flash_light_toggle).performClick();
		assertTrue(light.isFinishing());
	}

	@Test
	public void appNoLongerInstalled() {
		install("com.example.notes", "Notes");
		install("com.example.alarm", "Alarm");
		// A stored package that is not installed is left out of the box.
		store("com.example.gone,com.example.notes,com.example.alarm,");
		AppBoxActivity box = box();
		assertEquals("[Notes, Alarm]", labels(box, R.id.old_app_box_list, R.id.app_box_item_name));
		// removed while the box is open: the tap tells so instead of crashing
		shadowOf(app.getPackageManager()).removePackage("com.example.alarm");
		// Makes starting an unresolvable activity throw, as on a device, so the box's not-found
		// path runs.
		shadowOf(app).checkActivities(true);
		tap(box, R.id.old_app_box_list, 1);
		assertEquals(app.getString(R.string.activity_not_found), toast());
	}

	private AppBoxActivity box() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.old_main_appbox).performClick();
		return Robolectric.buildActivity(AppBoxActivity.class, next(home, AppBoxActivity.class)).setup().get();
	}

	private void store(String apps) {
		new SharedPreferencesUtil(app).putString(AppBoxActivity.APP_PREF_KEY, apps);
	}

	/** A launcher app the package manager knows. */
	private void install(String pkg, String label) {
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		// The nonLocalizedLabel is the name the box and the chooser display.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(c).nonLocalizedLabel = label;
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// The MAIN and LAUNCHER filter makes the package resolve as a launchable app.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, launcher);
	}

	private static View row(AdapterView<?> list, int i) {
		// Asks the adapter for a new view with no convert view, so the row need not be laid out on
		// screen.
		return list.getAdapter().getView(i, null, list);
	}

	private static void tap(Activity a, int listId, int i) {
		row(a.findViewById(listId), i).performClick();
	}

	/**
	 * Builds a bracketed, comma-joined string such as [Notes, Alarm] from each row's name view.
	 */
	private static String labels(Activity a, int listId, int nameId) {
		AdapterView<?> list = a.findViewById(listId);
		Adapter ad = list.getAdapter();
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < ad.getCount(); i++) {
			sb.append(i > 0 ? ", " : "").append(row(list, i).<TextView>findViewById(nameId).getText());
		}
		return sb.append("]").toString();
	}
}
