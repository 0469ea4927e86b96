package com.nd.old.weather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class ServiceUtils {

	/**
	 * Starts the service now and then every intervalMs by a repeating alarm; the same class and
	 * action replace an earlier alarm instead of adding one.
	 */
	public static void startPollingService(Context context, int intervalMs, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		// Request code 0 with FLAG_UPDATE_CURRENT finds the same PendingIntent for an equal class
		// and action, so setRepeating replaces that alarm.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The first run is now. ELAPSED_REALTIME doesn't wake the device, so an alarm that falls
		// due during sleep fires at the next wake.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), intervalMs,
				pendingIntent);
	}
}
