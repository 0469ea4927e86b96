package com.nd.old.desktopcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.old.mms.MmsConfig;
import com.nd.old.mms.phone.MyPhoneStateListener;
import com.nd.old.mms.service.LocalService;
import com.nd.old.mms.util.ConstsKey;
import com.nd.old.mms.util.SharedPreferencesUtil;
import com.nd.old.weather.service.CheckWeatherUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class StartApplicationTest {

	@Test
	public void launchStartsServiceAlarmListenerAndSettings() throws Exception {
		ContactsApplication app = (ContactsApplication) RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		for (int i = 0; i < 100 && alarms.peekNextScheduledAlarm() == null; i++) {
			Thread.sleep(100);
		}
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(60 * 60 * 1000, alarm.interval);
		assertEquals(CheckWeatherUpdateService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(LocalService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(shadowOf(app.getSystemService(TelephonyManager.class)).getListener() instanceof MyPhoneStateListener);

		// The switches' defaults come from xml/preferences; a change in the settings counts at once.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains(ConstsKey.KEY_IS_SHOW_NUMBER_LOCATION));
		assertTrue(MmsConfig.getNumberLocationEnable());
		new SharedPreferencesUtil(app).putBoolean(ConstsKey.KEY_IS_SHOW_NUMBER_LOCATION, false);
		assertFalse(MmsConfig.getNumberLocationEnable());
		assertEquals("Android-Mms/2.0", MmsConfig.getUserAgent());
	}

	@Test
	public void homeFollowsWeatherBroadcastAndPhotoSwitch() {
		ContactsApplication app = (ContactsApplication) RuntimeEnvironment.getApplication();
		SharedPreferencesUtil prefs = new SharedPreferencesUtil(app);
		prefs.putString("old_menu_photo_url", "/no/such/photo.png");
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(((ImageView) home.get().findViewById(R.id.old_main_avatar)).getDrawable());

		prefs.putString("cache_weather", "Rain");
		prefs.putString("cache_temperature", "9°C");
		app.sendBroadcast(new Intent(CheckWeatherUpdateService.UPDATE_WEATHER_ACTION).setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Rain", ((TextView) home.get().findViewById(R.id.old_main_weather)).getText().toString());
		assertEquals("9°C", ((TextView) home.get().findViewById(R.id.old_main_temperature)).getText().toString());
	}
}
