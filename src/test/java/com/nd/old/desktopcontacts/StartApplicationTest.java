package com.nd.old.desktopcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.nd.old.mms.phone.MyPhoneStateListener;
import com.nd.old.mms.service.LocalService;
import com.nd.old.mms.util.ConstsKey;
import com.nd.old.weather.service.CheckWeatherUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		assertEquals(CheckWeatherUpdateService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(LocalService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(shadowOf(app.getSystemService(TelephonyManager.class)).getListener() instanceof MyPhoneStateListener);

		// The switches' defaults come from xml/preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains(ConstsKey.KEY_IS_SHOW_NUMBER_LOCATION));
	}
}
