/*
 * Covers the contact detail and edit screens, reached by tapping rows of the contact list, on
 * contacts added through the shared ContactsHost helpers. Tests type into the edit screen and
 * press save. They then check the phone book rows, the quick dial table, the SIM rows and what the
 * detail screen shows afterwards. Photo tests register camera and gallery handlers with the
 * package manager shadow, hand results back to the edit screen by hand and run the crop screen
 * between. Native graphics mode lets bitmaps decode with their real sizes.
 */
package com.nd.old.desktopcontacts;

import static com.nd.old.desktopcontacts.ContactsHost.addContact;
import static com.nd.old.desktopcontacts.ContactsHost.addSim;
import static com.nd.old.desktopcontacts.ContactsHost.openList;
import static com.nd.old.desktopcontacts.ContactsHost.png;
import static com.nd.old.desktopcontacts.ContactsHost.rows;
import static com.nd.old.desktopcontacts.ContactsHost.shown;
import static com.nd.old.desktopcontacts.ContactsHost.text;
import static com.nd.old.desktopcontacts.ContactsHost.waitFor;
import static com.nd.old.desktopcontacts.SettingsHomeTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.providers.contacts.ContactsProvider;
import com.nd.old.mms.database.QuickDialDb;
import com.nd.old.mms.ui.CropActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** A contact's detail, adding and editing one, and its photo, reached from the contact list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsEditTest {

	/** The phone book, keeping every photo file it opens. */
	public static class KeptPhotos extends ContactsProvider {
		/**
		 * A copy-on-write list accepts additions from any thread while the test reads it; the test
		 * clears it right before the step it counts.
		 */
		static final List<ParcelFileDescriptor> OPENED = new CopyOnWriteArrayList<ParcelFileDescriptor>();

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Delegates to the real provider and records the descriptor, so the test can later
			// check that it was closed.
			ParcelFileDescriptor file = super.openFile(uri, mode);
			OPENED.add(file);
			return file;
		}
	}

	/** The row of the list tapped: the screen it opens. */
	private static ContactsDetailOld detail(ContactsListActivity list, String row) {
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// Finds the row by its shown text, such as name, number and region joined by spaces, and
		// clicks it with a fresh adapter view.
		int i = shown(list).indexOf(row);
		rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(ContactsDetailOld.class, next).setup().get();
	}

	private static ContactEditOld edit(Intent intent) {
		return Robolectric.buildActivity(ContactEditOld.class, intent).setup().get();
	}

	/**
	 * Fills in name and number, then presses the title bar's right button to save.
	 */
	private static void type(ContactEditOld edit, String name, String number) {
		((EditText) edit.findViewById(R.id.et_contact_name)).setText(name);
		((EditText) edit.findViewById(R.id.et_contact_phone)).setText(number);
		edit.findViewById(R.id.btn_right_text).performClick();
	}

	private static int photoWidth(Activity a) {
		// Reads the photo bitmap's width; this throws if the view does not hold a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.contact_photo)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void detailShowsTheContactCallsItsNumberAndOpensItsEdit() throws Exception {
		ContactsHost.phone("icc");
		// The recording provider takes the contacts authority before any contact is added, so
		// photo reads go through it.
		Robolectric.setupContentProvider(KeptPhotos.class, "com.android.contacts");
		long[] alice = addContact("Alice", "13912345678", png(20, 20, 0xFF3366CC));
		addSim("王五", "10086");
		ContactsListActivity list = openList();
		// Drops the opens made while adding and listing, so only the detail screen's opens are
		// counted.
		KeptPhotos.OPENED.clear();
		ContactsDetailOld detail = detail(list, "Alice 13912345678 上海");
		assertEquals("Alice", text(detail, R.id.tv_contact_name));
		assertEquals("13912345678", text(detail, R.id.tv_contact_phone));
		assertEquals("上海", text(detail, R.id.tv_contact_phone_label));
		// 20 is the width of the 20x20 picture stored with the contact.
		assertEquals(20, photoWidth(detail));
		// Exactly one photo file is opened, and its descriptor must already be closed once the
		// photo is shown.
		assertEquals(1, KeptPhotos.OPENED.size());
		assertFalse(KeptPhotos.OPENED.get(0).getFileDescriptor().valid());

		detail.findViewById(R.id.btn_call).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13912345678", call.getDataString());
		detail.findViewById(R.id.btn_right_text).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivity();
		assertEquals(ContactEditOld.class.getName(), edit.getComponent().getClassName());
		assertEquals(ContactEditOld.ACTION_EDIT, edit.getAction());
		// alice holds the contact id at [0] and the phone row id at [1]; the edit intent must
		// carry both.
		assertEquals(alice[0], edit.getLongExtra("id", 0));
		assertEquals(alice[1], edit.getLongExtra("phoneId", 0));

		// A SIM contact's row opens the same detail screen.
		ContactsDetailOld sim = detail(list, "王五 10086 中国移动客服");
		assertEquals("王五", text(sim, R.id.tv_contact_name));
		assertEquals("10086", text(sim, R.id.tv_contact_phone));
	}

	@Test
	public void addSavesANewContactThatTheListShows() throws Exception {
		ContactsHost.phone("icc");
		ContactsListActivity list = openList();
		list.findViewById(R.id.btn_right_text).performClick();
		Intent insert = shadowOf(list).getNextStartedActivity();
		assertEquals(ContactEditOld.ACTION_INSERT, insert.getAction());
		ContactEditOld edit = edit(insert);
		assertEquals(edit.getString(R.string.title_contact_new), text(edit, R.id.tv_title));
		// The spaces typed in the number are dropped on save, so 130 1234 5678 is stored as
		// 13012345678.
		type(edit, "李四", "130 1234 5678");
		waitFor(edit::isFinishing);
		assertEquals(edit.getString(R.string.save_successful), toast());
		assertEquals(Arrays.asList("李四 13012345678"), rows(Phone.CONTENT_URI, Phone.DISPLAY_NAME, Phone.NUMBER));
		waitFor(() -> shown(list).equals(Arrays.asList("李四 13012345678 广州")));
	}

	@Test
	public void saveWithAnEmptyNameOrNumberIsRefused() throws Exception {
		ContactsHost.phone("icc");
		ContactsListActivity list = openList();
		list.findViewById(R.id.btn_right_text).performClick();
		ContactEditOld edit = edit(shadowOf(list).getNextStartedActivity());
		// A name of only a space counts as empty, and so does a number of only a space; each save
		// is refused with its own toast.
		type(edit, " ", "13012345678");
		assertEquals(edit.getString(R.string.contact_name_null), toast());
		type(edit, "李四", " ");
		assertEquals(edit.getString(R.string.contact_phone_null), toast());
		// Gives any background save time to finish before checking that nothing was written and
		// the screen stayed open.
		Thread.sleep(200);
		ContactsHost.idle();
		assertFalse(edit.isFinishing());
		assertEquals(0, rows(Phone.CONTENT_URI, Phone.DISPLAY_NAME, Phone.NUMBER).size());
	}

	@Test
	public void editChangesNameAndNumberInPlaceWithItsQuickDialEntry() throws Exception {
		ContactsHost.phone("icc");
		long[] zhang = addContact("张三", "13800138000", null);
		QuickDialDb quick = new QuickDialDb(RuntimeEnvironment.getApplication());
		// The quick dial entry holds the phone row id, contact id, name and number, so editing the
		// contact must rewrite it as well.
		quick.addContact("" + zhang[1], "" + zhang[0], "张三", "13800138000", 1);
		ContactsDetailOld detail = detail(openList(), "张三 13800138000 北京");
		detail.findViewById(R.id.btn_right_text).performClick();
		ContactEditOld edit = edit(shadowOf(detail).getNextStartedActivity());
		assertEquals(edit.getString(R.string.title_contact_edit), text(edit, R.id.tv_title));
		assertEquals("张三", text(edit, R.id.et_contact_name));
		assertEquals("13800138000", text(edit, R.id.et_contact_phone));
		type(edit, "张三丰", "13012345678");
		waitFor(edit::isFinishing);

		Cursor c = ContactsHost.cr().query(Phone.CONTENT_URI, new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		assertTrue(c.moveToFirst());
		// The phone row keeps its id, so the edit changes the row in place rather than deleting
		// and re-adding it.
		assertEquals(zhang[1] + " 张三丰 13012345678", c.getLong(0) + " " + c.getString(1) + " " + c.getString(2));
		assertEquals(1, c.getCount());
		c.close();
		c = quick.getallQuickCotactCursor();
		assertTrue(c.moveToFirst());
		assertEquals("张三丰 13012345678", c.getString(c.getColumnIndex(QuickDialDb.CL_NAME)) + " "
				+ c.getString(c.getColumnIndex(QuickDialDb.CL_NUMBER)));
		c.close();
		// The detail screen that is still open refreshes to the new name by itself.
		waitFor(() -> text(detail, R.id.tv_contact_name).equals("张三丰"));
	}

	@Test
	public void editingASimContactUpdatesTheSim() throws Exception {
		ContactsHost.phone("icc");
		ContactsHost.simCard();
		addSim("王五", "10086");
		ContactsDetailOld detail = detail(openList(), "王五 10086 中国移动客服");
		detail.findViewById(R.id.btn_right_text).performClick();
		// Editing a SIM contact is started for a result, unlike a phone book contact.
		IntentForResult forResult = shadowOf(detail).getNextStartedActivityForResult();
		ContactEditOld edit = edit(forResult.intent);
		// A SIM contact's edit screen has no photo section.
		assertEquals(View.GONE, edit.findViewById(R.id.photo_ly).getVisibility());
		type(edit, "王五一", "10010");
		// A SIM save finishes the screen at once, with no wait needed.
		assertTrue(edit.isFinishing());
		assertEquals(Arrays.asList("王五一 10010"), rows(ContactsHost.SIM, "name", "number"));
		// Hands the edit screen's result back to the detail screen, which shows the new name and
		// number from it.
		shadowOf(detail).receiveResult(forResult.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("王五一", text(detail, R.id.tv_contact_name));
		assertEquals("10010", text(detail, R.id.tv_contact_phone));
	}

	@Test
	public void photoFromCameraOrGalleryIsCroppedSavedAndShown() throws Exception {
		ContactsHost.phone("icc");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Registers a handler for each photo action so the edit screen's choices resolve; the
		// gallery handler must accept image types.
		for (String action : new String[] { MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_GET_CONTENT }) {
			ComponentName app = new ComponentName("com.example", "com.example." + action);
			IntentFilter filter = new IntentFilter(action);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			if (action.equals(Intent.ACTION_GET_CONTENT)) {
				filter.addDataType("image/*");
			}
			pm.addActivityIfNotPresent(app);
			pm.addIntentFilterForActivity(app, filter);
		}
		addContact("张三", "13800138000", null);
		ContactsDetailOld detail = detail(openList(), "张三 13800138000 北京");
		detail.findViewById(R.id.btn_right_text).performClick();
		ContactEditOld edit = edit(shadowOf(detail).getNextStartedActivity());

		// The camera's small picture goes to the crop screen.
		edit.findViewById(R.id.contact_photo).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(null, 0, 0);
		IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera's thumbnail arrives as a 40x30 bitmap in the data extra, and it goes to the
		// crop screen rather than straight to the photo.
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		assertEquals(CropActivity.class.getName(), shadowOf(edit).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// A gallery picture, cut to its middle square and turned.
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "holiday.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 400x200 picture: its middle square is 200x200, so the photo is still 200 wide
			// after the crop and the rotation.
			out.write(png(400, 200, 0xFF3366CC));
		}
		edit.findViewById(R.id.contact_photo).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(null, 1, 0);
		IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
		cropper.findViewById(R.id.btn_rotate).performClick();
		cropper.findViewById(R.id.btn_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		assertEquals(200, photoWidth(edit));

		type(edit, "张三", "13800138000");
		waitFor(edit::isFinishing);
		// Saving leaves exactly one photo row in the data table.
		assertEquals(1, rows(Data.CONTENT_URI, Data.MIMETYPE, Data.RAW_CONTACT_ID).stream()
				.filter(r -> r.startsWith(Photo.CONTENT_ITEM_TYPE)).count());
		waitFor(() -> ((ImageView) detail.findViewById(R.id.contact_photo)).getDrawable() instanceof BitmapDrawable
				&& photoWidth(detail) == 200);
	}

	@Test
	public void detailWithThePhoneBookAwayStaysUpAndItsEditOpens() throws Exception {
		// The contacts authority is given to ContactsListTest.Away, and the detail is opened
		// straight from an intent with type 0 and both ids set to 1.
		Robolectric.setupContentProvider(ContactsListTest.Away.class, "com.android.contacts");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactsDetailOld.class)
				.putExtra("type", 0).putExtra("id", 1L).putExtra("phoneId", 1L);
		ContactsDetailOld detail = Robolectric.buildActivity(ContactsDetailOld.class, open).setup().get();
		detail.findViewById(R.id.btn_right_text).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivity();
		assertEquals(ContactEditOld.ACTION_EDIT, edit.getAction());
		// The edit intent carries photoId 0 when the detail loaded no photo.
		assertEquals(0, edit.getLongExtra("photoId", -1));
	}
}
