package com.nd.old.desktopcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.old.mms.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in Robolectric as a phone would. Robolectric creates ContactsApplication
 * from the manifest; this opens the MAIN/LAUNCHER activity, taps the views named in the system
 * property "taps" (comma-separated id names), and after each step prints the texts on the screen
 * and writes target/start-N.png. With no taps it checks the home screen.
 *   mvn test -Dtest=StartApp -Dtaps=old_menu
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	/** The phone's host: the stand-in providers and servers. Later issues add theirs here. */
	static void startHost() {
		// Robolectric.setupContentProvider(XxxProvider.class, "authority");
	}

	@Test
	public void start() throws Exception {
		ContactsApplication app = (ContactsApplication) RuntimeEnvironment.getApplication();
		// onCreate ran to its last line.
		assertSame(app, ContactsApplication.getApplication());
		assertNotNull(ContactsApplication.mLocationClient);
		startHost();

		// What the phone has stored: the weather service's cache and the photo chosen in settings.
		SharedPreferencesUtil prefs = new SharedPreferencesUtil(app);
		prefs.putString("cache_weather", "Sunny");
		prefs.putString("cache_temperature", "21°C");
		File photo = new File(app.getFilesDir(), "home.png");
		try (OutputStream out = new FileOutputStream(photo)) {
			Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
			b.eraseColor(0xFF3366CC);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		prefs.putString("old_menu_photo_url", photo.getPath());
		prefs.putBoolean("old_menu_photo_check", true);

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		main.setClassName(app, launcher.activityInfo.name);
		Activity screen = open(main);
		show(screen, 0);

		String taps = System.getProperty("taps", "");
		if (taps.isEmpty()) {
			assertEquals("Sunny", text(screen, R.id.old_main_weather));
			assertEquals("21°C", text(screen, R.id.old_main_temperature));
			ImageView avatar = (ImageView) screen.findViewById(R.id.old_main_avatar);
			assertEquals(40, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
			return;
		}
		int n = 0;
		for (String name : taps.split(",")) {
			int id = screen.getResources().getIdentifier(name.trim(), "id", app.getPackageName());
			View v = screen.findViewById(id);
			assertNotNull("no view " + name + " on " + screen.getClass().getSimpleName(), v);
			System.out.println("tap " + name);
			v.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				System.out.println("started " + next);
				if (next.getComponent() != null
						&& next.getComponent().getPackageName().equals(app.getPackageName())) {
					screen = open(next);
				}
			}
			show(screen, ++n);
		}
	}

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Prints the visible texts of the screen and writes its picture to target/start-n.png. */
	private static void show(Activity a, int n) throws Exception {
		System.out.println("== screen " + n + ": " + a.getClass().getName());
		View root = a.getWindow().getDecorView();
		printTexts(root);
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
	}

	private static void printTexts(View v) {
		if (!v.isShown()) {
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
