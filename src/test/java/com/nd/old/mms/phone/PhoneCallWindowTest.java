/*
 * Drives the phone-state code through Robolectric's shadow telephony manager and broadcasts. It
 * checks the floating number-location window that InComingCallService shows, the call vibrations
 * and the missed-call broadcast. Calls are simulated with setCallState for ringing and idle, and
 * with the new-outgoing-call broadcast for dialling. The window service is then built from
 * whatever start intent the phone code issued. A shadow window manager makes adding an overlay
 * window throw, as on a phone without that permission.
 */
package com.nd.old.mms.phone;

import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.util.ConstsKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** The number-location window on calls, and the call vibrations. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallWindowTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/** The start of InComingCallService that the phone code asked for, or null. */
	private Intent windowStart() {
		// Scans all started services, not just the next one, so starts of other services don't
		// hide it. Returns null when the switch is off or no call led to a start.
		for (Intent i : shadowOf(app).getAllStartedServices()) {
			if (InComingCallService.class.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	private ServiceController<InComingCallService> runWindow() {
		// Builds the service from the captured intent so it receives the call's extras, runs
		// onCreate and onStartCommand, then idles the main looper so work posted there finishes
		// before the assertions.
		ServiceController<InComingCallService> c = Robolectric.buildService(InComingCallService.class, windowStart())
				.create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	private static String shownText() {
		// Reads through the static InComingCallService.view, so runWindow must have run first.
		return ((TextView) InComingCallService.view.findViewById(R.id.comingLocation)).getText().toString();
	}

	private void outgoingCall(String number) {
		// Idling the main looper lets the registered outgoing-call receivers run before the caller
		// checks anything.
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ringingCallShowsRegionInWindowThatDragsAndGoesWhenCallEnds() {
		shadowOf(tm).setCallState(CALL_STATE_RINGING, "13800138000");
		ServiceController<InComingCallService> c = runWindow();
		View view = InComingCallService.view;
		assertEquals("北京 中国移动 ", shownText());
		assertTrue(view.isShown());

		// A drag from (10,10) to (300,525). The saved x, 290, equals the up point 300 less the
		// down point 10.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 525, 0));
		// Going idle asks for the service to stop. The test calls destroy() itself to run the
		// service's teardown, after which the view is no longer shown and the position is in
		// preferences.
		shadowOf(tm).setCallState(CALL_STATE_IDLE, null);
		assertEquals(InComingCallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		c.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(view.isShown());
		assertEquals(290, prefs.getInt("wmparamsX", 0));
		assertEquals(490 - view.getHeight() / 2, prefs.getInt("wmparamsY", 0));
	}

	@Test
	public void outgoingCallShowsLandlineRegionAndWindowHidesAfterItsTime() throws Exception {
		// For a landline with an area code, the text keeps its separators but its second part is
		// empty.
		outgoingCall("020-12345678");
		runWindow();
		View view = InComingCallService.view;
		assertEquals("广州  ", shownText());
		// Polls for up to 70 rounds of 100 ms, idling the looper each time, because the window
		// hides on a timer rather than when the call ends.
		for (int i = 0; i < 70 && view.isShown(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(view.isShown());
	}

	/** A phone that refuses the app floating windows (no overlay permission), as the platform does. */
	@Implements(value = WindowManagerImpl.class, isInAndroidSdk = false)
	public static class RefusedOverlay extends ShadowWindowManagerImpl {
		@Implementation
		@Override
		public void addView(View view, ViewGroup.LayoutParams params) {
			if (((WindowManager.LayoutParams) params).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
				throw new WindowManager.BadTokenException("permission denied for window type");
			}
			super.addView(view, params);
		}
	}

	@Test
	@Config(shadows = RefusedOverlay.class)
	public void aRefusedWindowLeavesTheRingingCallWithoutOne() {
		shadowOf(tm).setCallState(CALL_STATE_RINGING, "13800138000");
		runWindow();
		// The text is still set on the view, but the refused window is never shown.
		assertEquals("北京 中国移动 ", shownText());
		assertFalse(InComingCallService.view.isShown());
		shadowOf(tm).setCallState(CALL_STATE_IDLE, null);
	}

	@Test
	public void switchOffShowsNoWindow() {
		// With the switch off, neither a ringing call nor an outgoing one, even with a +86 prefix,
		// starts the window service.
		prefs.edit().putBoolean(ConstsKey.KEY_IS_SHOW_NUMBER_LOCATION, false).commit();
		shadowOf(tm).setCallState(CALL_STATE_RINGING, "13800138000");
		outgoingCall("+8613800138000");
		assertNull(windowStart());
		shadowOf(tm).setCallState(CALL_STATE_IDLE, null);
	}

	@Test
	public void callsVibrateAndUnansweredRingingBroadcastsMissedCall() throws Exception {
		prefs.edit().putBoolean(ConstsKey.KEY_DIAL_HOOK_VIBRATE, true)
				.putBoolean(ConstsKey.KEY_DIAL_CONNECT_VIBRATE, true).commit();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		shadowOf(tm).setCallState(CALL_STATE_RINGING, "13912345678");
		// A real sleep keeps the ringing going for at least 300 ms, which the missed call's time
		// extra is checked against below.
		Thread.sleep(300);
		// the platform reports IDLE with an empty number
		shadowOf(tm).getListener().onCallStateChanged(CALL_STATE_IDLE, "");
		// Ringing that ends unanswered vibrates for 200 ms and broadcasts old_missed_call with the
		// number; the loop keeps the last such broadcast.
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		Intent missed = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("old_missed_call".equals(i.getAction())) {
				missed = i;
			}
		}
		assertEquals("13912345678", missed.getStringExtra("number"));
		assertTrue(missed.getLongExtra("time", 0) >= 300);

		// an answered call (offhook with no outgoing call before it) vibrates once
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(shadowOf(vibrator).isVibrating());
		// The phone-state broadcast is sent after the state is set to OFFHOOK, so the receiver
		// reads OFFHOOK when the looper delivers it.
		shadowOf(tm).setCallState(CALL_STATE_OFFHOOK, null);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(vibrator).isVibrating());
		shadowOf(tm).setCallState(CALL_STATE_IDLE, null);
	}
}
