package com.nd.old.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service the app reports usage events to. Nothing is sent
 * anywhere: init, start-up and each event are written to the log only.
 */
public class AnalyticsHandler {
	private static final String TAG = "AnalyticsHandler";

	public static void init(Context context) {
		Log.i(TAG, "init " + context.getPackageName());
	}

	public static void startUp(Context context) {
		Log.i(TAG, "startUp " + context.getPackageName());
	}

	public static void submitEvent(Context context, int eventId, String label) {
		Log.i(TAG, "event " + eventId + " label " + label);
	}
}
