package com.nd.old.desktopcontacts.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.nd.old.analytics.AnalyticsHandler;
import com.nd.old.desktopcontacts.R;
import com.nd.old.util.Log;
import com.nd.old.util.PromptUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared helpers of the home, settings, app box, emergency and call log screens: safe launches,
 * the mobile data and wifi switches, the default home and call durations.
 */
public class CommonUtil {

	private static final String TAG = "CommonUtil";

	/**
	 * Starts the activity; a missing or forbidden target shows the activity_not_found toast
	 * instead of crashing.
	 */
	public static void startActivitySafely(Context ctx, Intent intent) {
		try {
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// A missing target and a forbidden one show the same toast; only the forbidden one is
			// logged.
			PromptUtils.showToast(ctx, Toast.LENGTH_SHORT, R.string.activity_not_found);
		} catch (SecurityException e) {
			PromptUtils.showToast(ctx, Toast.LENGTH_SHORT, R.string.activity_not_found);
			Log.e(TAG, "no permission to start " + intent, e);
		}
	}

	/** True when mobile data is switched on. */
	public static boolean isMobileNetworkOn(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing service counts as off.
		return tm != null && tm.isDataEnabled();
	}

	public static boolean isAirplaneModeOn(Context ctx) {
		return Settings.Global.getInt(ctx.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	public static boolean isWifiOn(Context ctx) {
		WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		return wm != null && wm.isWifiEnabled();
	}

	/** Switches mobile data (the platform's public setter of API 35). */
	public static void setMobileNetworkState(Context ctx, boolean enabled) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// Any failure here goes to the caller; toggleMobileNetworkState catches it.
		tm.setDataEnabled(enabled);
	}

	/** The setter of Froyo and older phones; API 35 has one public setter for both. */
	public static void setMobileNetworkStateInFroyo(Context ctx, boolean enabled) {
		setMobileNetworkState(ctx, enabled);
	}

	/**
	 * Flips mobile data. Outside dynamic mode the switch is counted (20000000: "1" on, "2" off,
	 * as the settings screen's other rows). The screen redraws from the connectivity broadcast.
	 */
	public static void toggleMobileNetworkState(Context ctx, boolean isDynamicMode) {
		// The event records the intended state even if the switch below fails.
		boolean on = !isMobileNetworkOn(ctx);
		if (!isDynamicMode)
			AnalyticsHandler.submitEvent(ctx, 20000000, on ? "1" : "2");
		try {
			setMobileNetworkState(ctx, on);
		} catch (Exception e) {
			Log.e(TAG, "mobile data switch failed", e);
		}
	}

	/** Flips wifi ("3" on, "4" off); the screen redraws from the wifi state broadcast. */
	public static void toggleWifi(Context ctx, boolean isDynamicMode) {
		boolean on = !isWifiOn(ctx);
		if (!isDynamicMode)
			AnalyticsHandler.submitEvent(ctx, 20000000, on ? "3" : "4");
		try {
			WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			// The return value is not checked; the screen follows the wifi state broadcast.
			wm.setWifiEnabled(on);
		} catch (Exception e) {
			Log.e(TAG, "wifi switch failed", e);
		}
	}

	/**
	 * Clears the preferred home of every package that holds one, so the next HOME intent asks
	 * the user to choose.
	 */
	public static void removeDefaultHome(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
			List<IntentFilter> filters = new ArrayList<IntentFilter>();
			List<ComponentName> names = new ArrayList<ComponentName>();
			// Reads only this package's preferred activities.
			pm.getPreferredActivities(filters, names, ri.activityInfo.packageName);
			for (IntentFilter f : filters) {
				if (f.hasCategory(Intent.CATEGORY_HOME)) {
					// This clears all of the package's preferred activities, not only the home.
					// One clear covers the package, hence the break.
					pm.clearPackagePreferredActivities(ri.activityInfo.packageName);
					break;
				}
			}
		}
	}

	/** A call's length as "1h2m3s" style text; 0 seconds is the not-connected text. */
	public static String formatCallLogDuration(Context context, long duration) {
		// 0 seconds means the call was not connected.
		if (duration == 0)
			return context.getString(R.string.fail_call);
		// 3723 s gives 1 h, 2 min and 3 s. A zero hour or minute part is left out, but seconds are
		// always written, so 3600 gives the hour text followed by 0 seconds.
		long hour = duration / 3600;
		long min = (duration - hour * 3600) / 60;
		long sec = duration - hour * 3600 - min * 60;
		StringBuilder timesBuilder = new StringBuilder();
		if (hour != 0)
			timesBuilder.append(hour).append(context.getString(R.string.formate_hour));
		if (min != 0)
			timesBuilder.append(min).append(context.getString(R.string.formate_minute));
		timesBuilder.append(sec).append(context.getString(R.string.formate_second));
		return timesBuilder.toString();
	}
}
