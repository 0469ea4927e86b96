package com.nd.old.desktopcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.old.desktopcontacts.util.UpdateVersion;
import com.nd.old.desktopcontacts.util.stub.UpdateServer;
import com.nd.old.mms.net.stub.RobotServer;
import com.nd.old.mms.ui.MessageHost;
import com.nd.old.mms.util.SharedPreferencesUtil;
import com.nd.old.weather.stub.WeatherServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The start: runs the app in Robolectric as a phone would. Robolectric creates ContactsApplication
 * from the manifest; this opens the MAIN/LAUNCHER activity, taps the views named in the system
 * property "taps" (comma-separated steps), and after each step prints the texts on the screen
 * and writes target/start-N.png. With no taps it checks the home screen. A step is an id name to
 * tap (in the dialog on top, if one shows, else on the screen), text:TEXT (tap the view showing it),
 * long:ID, row:LIST:N, longrow:LIST:N, type:ID:TEXT, wait:MS, back, alarm (the app's alarms go off),
 * ring:NUMBER and hangup (a call comes in, ends), dial:NUMBER (the user calls out), picture (the
 * gallery or camera that the app started for a result answers with the phone's picture; back cancels).
 * Services that the app starts run as on a phone.
 *   mvn test -Dtest=StartApp -Dtaps=old_menu
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	/** The gallery's picture that the phone holds (the gallery stand-in's picture 1). */
	private static final Uri PICTURE = Uri.parse("content://media/external/images/media/1");

	/**
	 * The phone's host, the one place where it starts: the stand-in providers (stubs/) and servers,
	 * the SIM card, the mounted storage, and the other apps of the phone.
	 */
	static void startHost() throws Exception {
		// All providers, servers and other apps are set up here, before any screen opens and
		// queries them.
		ContactsHost.simCard();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(com.android.providers.contacts.ContactsProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(com.android.providers.telephony.IccProvider.class, "icc");
		Robolectric.setupContentProvider(com.android.providers.contacts.CallLogProvider.class, "call_log");
		// One provider class serves all three message authorities.
		for (String authority : new String[] { "sms", "mms", "mms-sms" }) {
			Robolectric.setupContentProvider(com.android.providers.telephony.MmsSmsProvider.class, authority);
		}
		// the update server (About, check for update): 2.0 is the latest version
		UpdateServer updates = UpdateServer.start(0, UpdateVersion.APP_ID, 2, "2.0", "Larger buttons");
		System.setProperty("update.url", updates.getUrl());
		// The "weather.port" property can fix the port; the default of 0 picks a free one.
		WeatherServer weather = WeatherServer.start(Integer.getInteger("weather.port", 0));
		System.setProperty("weather.url", weather.getUrl());
		RobotServer robot = RobotServer.start(0);
		System.setProperty("robot.url", robot.getUrl());
		// the phone's SMS service, which SmsManager asks (Robolectric has none): SIM 1, no SMS over IMS
		MessageHost.smsService();
		// launcher apps the app box can offer; the gallery hands out pictures, the camera takes them
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Each entry is "package:label[:action]". For example, the camera entry gives the
		// component com.android.camera.Main, the label Camera, and a filter for IMAGE_CAPTURE.
		for (String app : new String[] { "com.android.calculator2:Calculator",
				"com.android.gallery3d:Gallery:" + Intent.ACTION_GET_CONTENT, "com.android.camera:Camera:" + MediaStore.ACTION_IMAGE_CAPTURE }) {
			String pkg = app.split(":")[0];
			ComponentName c = new ComponentName(pkg, pkg + ".Main");
			pm.addActivityIfNotPresent(c).nonLocalizedLabel = app.split(":")[1];
			IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
			launcher.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(c, launcher);
			if (app.split(":").length > 2) {
				IntentFilter answers = new IntentFilter(app.split(":")[2]);
				answers.addCategory(Intent.CATEGORY_DEFAULT);
				if (pkg.endsWith("gallery3d")) {
					answers.addDataType("image/*");
				}
				pm.addIntentFilterForActivity(c, answers);
			}
		}
		// Registered under the "media" authority so that PICTURE resolves to Pictures' row 1.
		Robolectric.setupContentProvider(SettingsHomeTest.Pictures.class, PICTURE.getAuthority());
	}

	/** What the phone holds: a few contacts, a SIM contact, calls and a picture in the gallery. */
	static void phoneData(ContentResolver cr) throws Exception {
		// The same file backs the gallery's PICTURE and the bitmap the camera answers with.
		File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "holiday.png");
		picture.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(picture)) {
			out.write(ContactsHost.png(400, 200, 0xFF33AA66));
		}
		SettingsHomeTest.Pictures.path = picture.getPath();
		String[][] people = { { "张伟", "13800138000" }, { "李雷", "02012345678" }, { "Alice", "13912345678" } };
		for (String[] p : people) {
			ContentValues v = new ContentValues();
			// Each person gets one raw contact, then a name row and a phone row that point to it.
			long raw = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, v));
			v.put(Data.RAW_CONTACT_ID, raw);
			v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			v.put(StructuredName.DISPLAY_NAME, p[0]);
			cr.insert(Data.CONTENT_URI, v);
			// Cleared so the name columns do not ride along into the phone row.
			v.clear();
			v.put(Data.RAW_CONTACT_ID, raw);
			v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			v.put(Phone.NUMBER, p[1]);
			v.put(Phone.TYPE, Phone.TYPE_MOBILE);
			cr.insert(Data.CONTENT_URI, v);
		}
		ContentValues sim = new ContentValues();
		sim.put("tag", "王芳");
		sim.put("number", "13012345678");
		cr.insert(Uri.parse("content://icc/adn"), sim);
		long now = System.currentTimeMillis();
		Object[][] calls = { { "13800138000", CallLog.Calls.INCOMING_TYPE, 65 }, { "02012345678", CallLog.Calls.MISSED_TYPE, 0 },
				{ "075512345678", CallLog.Calls.OUTGOING_TYPE, 30 } };
		for (int i = 0; i < calls.length; i++) {
			ContentValues v = new ContentValues();
			v.put(CallLog.Calls.NUMBER, (String) calls[i][0]);
			v.put(CallLog.Calls.TYPE, (Integer) calls[i][1]);
			v.put(CallLog.Calls.DURATION, (Integer) calls[i][2]);
			// Each call is one hour (3,600,000 ms) older than the one before it, so the third call
			// is two hours old.
			v.put(CallLog.Calls.DATE, now - i * 3600000L);
			v.put(CallLog.Calls.NEW, 1);
			cr.insert(CallLog.Calls.CONTENT_URI, v);
		}
	}

	@Test
	public void start() throws Exception {
		ContactsApplication app = (ContactsApplication) RuntimeEnvironment.getApplication();
		startHost();

		// What the phone has stored: the weather service's cache and the photo chosen in settings.
		SharedPreferencesUtil prefs = new SharedPreferencesUtil(app);
		prefs.putString("cache_weather", "Sunny");
		prefs.putString("cache_temperature", "21°C");
		File photo = new File(app.getFilesDir(), "home.png");
		try (OutputStream out = new FileOutputStream(photo)) {
			out.write(ContactsHost.png(40, 40, 0xFF3366CC));
		}
		prefs.putString("old_menu_photo_url", photo.getPath());
		prefs.putBoolean("old_menu_photo_check", true);

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// The launcher activity is resolved from the manifest, as a phone's home would do.
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		main.setClassName(app, launcher.activityInfo.name);
		Activity screen = open(main);
		show(screen, 0);

		String taps = System.getProperty("taps", "");
		if (taps.isEmpty()) {
			assertEquals("Sunny", text(screen, R.id.old_main_weather));
			assertEquals("21°C", text(screen, R.id.old_main_temperature));
			ImageView avatar = (ImageView) screen.findViewById(R.id.old_main_avatar);
			// A width of 40 proves the avatar came from the stored 40×40 photo.
			assertEquals(40, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
			return;
		}
		phoneData(app.getContentResolver());
		// Holds the controllers of the app's own open screens, with the current one on top.
		Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
		stack.push(last);
		int n = 0;
		int toasts = 0;
		// the other app's screen that the app started for a result, while it is open
		Intent outside = null;
		for (String step : taps.split(",")) {
			step = step.trim();
			System.out.println("tap " + step);
			// The limit of 3 keeps colons inside the typed text: "type:edit:a:b" types "a:b".
			String[] part = step.split(":", 3);
			Dialog dialog = ShadowDialog.getLatestDialog();
			Window window = dialog != null && dialog.isShowing() ? dialog.getWindow() : screen.getWindow();
			// && binds before ||. So "picture" always answers the other app, while "back" only
			// cancels it when one is open; otherwise back acts on the screen.
			if (step.equals("picture") || step.equals("back") && outside != null) {
				assertNotNull("no app was started for a result", outside);
				// the other app answers: with the phone's picture (the camera its small picture), or back cancels
				Intent picture = !step.equals("picture") ? null
						: MediaStore.ACTION_IMAGE_CAPTURE.equals(outside.getAction())
								? new Intent().putExtra("data", BitmapFactory.decodeFile(SettingsHomeTest.Pictures.path))
								: new Intent().setData(PICTURE);
				screen = returnTo(stack, outside, picture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picture);
				outside = null;
			} else if (step.equals("back")) {
				if (window != screen.getWindow()) {
					dialog.dismiss();
				} else {
					screen.onBackPressed();
				}
			} else if (part[0].equals("ring") || step.equals("hangup")) {
				TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
				// ring sets RINGING with the caller's number; hangup sets IDLE with no number.
				shadowOf(tm).setCallState(part[0].equals("ring") ? TelephonyManager.CALL_STATE_RINGING
						: TelephonyManager.CALL_STATE_IDLE, part[0].equals("ring") ? part[1] : null);
			} else if (part[0].equals("dial")) {
				app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, part[1]));
			} else if (step.equals("alarm")) {
				AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
				// Every scheduled alarm is fired now, whatever its trigger time.
				for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
					alarm.operation.send();
				}
			} else if (part[0].equals("wait")) {
				// the phone's clock moves on by that much, so work posted for later runs
				for (long t = 0; t < Long.parseLong(part[1]); t += 100) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
					settle(1);
				}
			} else if (part[0].equals("text")) {
				View v = withText(window.getDecorView(), part[1]);
				// The dialog on top is searched first, then the screen under it.
				assertNotNull("no text " + part[1], v != null ? v : (v = withText(screen.getWindow().getDecorView(), part[1])));
				tap(v);
			} else if (part[0].equals("type")) {
				((TextView) find(window, screen, part[1])).setText(part[2]);
			} else if (part[0].equals("long")) {
				find(window, screen, part[1]).performLongClick();
			} else if (part[0].equals("row") || part[0].equals("longrow")) {
				AdapterView<?> list = (AdapterView<?>) find(window, screen, part[1]);
				int pos = Integer.parseInt(part[2]);
				// getChildAt counts only laid-out rows. Row 5 with row 3 first visible is child 2.
				// A row that is not laid out is built detached from the adapter.
				View row = list.getChildAt(pos - list.getFirstVisiblePosition());
				row = row != null ? row : list.getAdapter().getView(pos, null, list);
				if (part[0].equals("longrow")) {
					list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getAdapter().getItemId(pos));
				} else {
					tap(row);
				}
			} else {
				find(window, screen, step).performClick();
			}
			settle();
			// Only screens of this app are opened and pushed; others are only printed. The screen
			// under the new one is paused and stopped first, as on a phone.
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
				System.out.println("started " + next);
				if (next.getComponent() != null
						&& next.getComponent().getPackageName().equals(app.getPackageName())) {
					stack.peek().pause().stop();
					screen = open(next);
					stack.push(last);
				}
			}
			// A screen of another app that was asked for a result is remembered until "picture" or
			// "back" answers it.
			for (IntentForResult asked; (asked = shadowOf(screen).getNextStartedActivityForResult()) != null;) {
				if (asked.intent.getComponent() == null
						|| !asked.intent.getComponent().getPackageName().equals(app.getPackageName())) {
					outside = asked.intent;
					stack.peek().pause().stop();
				}
			}
			// A loop, so a chain of finishing screens unwinds. The bottom screen is never popped.
			while (screen.isFinishing() && stack.size() > 1) {
				Activity done = stack.pop().pause().stop().destroy().get();
				screen = returnTo(stack, done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			}
			// The shadow keeps only the last message. Clearing it prints each message once.
			ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
			if (sms.getLastSentTextMessageParams() != null) {
				System.out.println("sms to " + sms.getLastSentTextMessageParams().getDestinationAddress() + ": "
						+ sms.getLastSentTextMessageParams().getText());
				sms.clearLastSentTextMessageParams();
			}
			if (sms.getLastSentMultipartTextMessageParams() != null) {
				System.out.println("sms to " + sms.getLastSentMultipartTextMessageParams().getDestinationAddress() + ": "
						+ String.join("", sms.getLastSentMultipartTextMessageParams().getParts()));
				sms.clearLastSentMultipartTextMessageParams();
			}
			// toasts counts across steps, so each toast is printed once.
			for (List<Toast> shown = shadowOf(app).getShownToasts(); toasts < shown.size(); toasts++) {
				System.out.println("== toast");
				printTexts(shown.get(toasts).getView());
			}
			show(screen, ++n);
		}
	}

	/** The view of that id name: in the dialog on top if one shows, else on the screen. */
	private static View find(Window window, Activity screen, String name) {
		// An unknown name gives id 0, which finds no view, so the assertion below fails.
		int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
		View v = window.findViewById(id);
		if (v == null) {
			v = screen.findViewById(id);
		}
		assertNotNull("no view " + name + " on " + screen.getClass().getSimpleName(), v);
		return v;
	}

	/** Back on the screen under the top one, which answers the screen's request with that result. */
	private static Activity returnTo(Deque<ActivityController<? extends Activity>> stack, Intent asked, int code,
			Intent result) throws Exception {
		// The result is delivered before resume, matching the platform's order of onActivityResult
		// before onResume.
		Activity screen = stack.peek().restart().get();
		shadowOf(screen).receiveResult(asked, code, result);
		stack.peek().resume();
		settle();
		return screen;
	}

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// last is kept so the caller can push this controller onto the stack.
		last = Robolectric.buildActivity(cls, intent).setup();
		settle();
		return last.get();
	}

	/** A finger on that view: the first clickable view from it up takes the tap, else the list it is a row of. */
	private static void tap(View v) {
		for (View child = v; child != null; child = (View) child.getParent()) {
			if (child.isClickable()) {
				child.performClick();
				return;
			}
			// Rows of a list are usually not clickable themselves, so the list's item click is
			// used instead.
			if (child.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) child.getParent();
				int pos = list.getPositionForView(child);
				list.performItemClick(child, pos, list.getAdapter().getItemId(pos));
				return;
			}
			// The root's parent is not a View. Stopping here avoids the cast in the loop's update.
			if (!(child.getParent() instanceof View)) {
				return;
			}
		}
	}

	/** The shown view whose text is that text. */
	private static View withText(View v, String text) {
		// Hidden subtrees are skipped, so text on a covered or gone view does not match.
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Lets the screen's background work (queries, loaders) finish and post its results, and runs
	 * the app's services that were started meanwhile, as the phone would.
	 */
	private static void settle() throws Exception {
		// Ten rounds give background work about one second of real time.
		settle(10);
	}

	/** settle() in that many rounds of 100 ms. */
	private static void settle(int rounds) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
				if (service.getComponent() != null && service.getComponent().getPackageName().equals(app.getPackageName())) {
					String name = service.getComponent().getClassName();
					System.out.println("service " + name);
					if (!running.containsKey(name)) {
						// Each service class is created once and reused; later starts only call
						// startCommand again.
						running.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create());
					}
					running.get(name).withIntent(service).startCommand(0, ++services);
				}
			}
			for (Intent service; (service = shadowOf(app).getNextStoppedService()) != null;) {
				ServiceController<? extends Service> stopped = running.remove(service.getComponent().getClassName());
				if (stopped != null) {
					stopped.destroy();
				}
			}
			// Services that called stopSelf are destroyed, as the system would do.
			for (Iterator<ServiceController<? extends Service>> it = running.values().iterator(); it.hasNext();) {
				ServiceController<? extends Service> service = it.next();
				if (shadowOf(service.get()).isStoppedBySelf()) {
					it.remove();
					service.destroy();
				}
			}
			// The real sleep lets background threads finish; the final idle then runs what they
			// posted.
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * These start ids are shared by all services and begin at 1.
	 */
	private static int services;
	/** The app's services that run, by class name. */
	private static final Map<String, ServiceController<? extends Service>> running = new HashMap<String, ServiceController<? extends Service>>();
	/** The controller of the screen that open() opened last. */
	private static ActivityController<? extends Activity> last;

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Prints the visible texts of the screen and writes its picture to target/start-n.png. */
	private static void show(Activity a, int n) throws Exception {
		System.out.println("== screen " + n + ": " + a.getClass().getName());
		View root = a.getWindow().getDecorView();
		printTexts(root);
		// The display size comes from the w360dp-h640dp qualifiers. Drawing real pixels needs the
		// NATIVE graphics mode.
		int w = a.getResources().getDisplayMetrics().widthPixels;
		int h = a.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", "start-" + n + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + file.getPath());
		WindowManager wm = (WindowManager) a.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		for (View floating : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			// a window of no screen (the call window)
			if (((WindowManager.LayoutParams) floating.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
				System.out.println("== floating window");
				printTexts(floating);
			}
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog on top");
			printTexts(dialog.getWindow().getDecorView());
		}
	}

	private static void printTexts(View v) {
		// Both INVISIBLE and GONE subtrees are skipped; empty texts are not printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  [" + ((TextView) v).getText() + "]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
