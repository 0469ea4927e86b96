/*
 * Checks that launching the application asks for LocalService, registers a MyPhoneStateListener
 * with the telephony manager and writes default preference values.
 */
package com.nd.old.desktopcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.nd.old.mms.phone.MyPhoneStateListener;
import com.nd.old.mms.service.LocalService;
import com.nd.old.mms.util.ConstsKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApplicationTest {

	@Test
	public void launchStartsServiceListenerAndSettings() throws Exception {
		ContactsApplication app = (ContactsApplication) RuntimeEnvironment.getApplication();
		// The start-up thread starts the service (WeatherServiceTest takes its weather alarm).
		for (int i = 0; i < 100 && shadowOf(app).peekNextStartedService() == null; i++) {
			Thread.sleep(100);
		}
		assertEquals(LocalService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(shadowOf(app.getSystemService(TelephonyManager.class)).getListener() instanceof MyPhoneStateListener);

		// The switches' defaults come from xml/preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains(ConstsKey.KEY_IS_SHOW_NUMBER_LOCATION));
	}
}
