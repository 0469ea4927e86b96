package com.nd.old.util;

import android.os.Build;
import android.os.Environment;

/**
 * Facts about the phone, from android.os.Build and the external storage state.
 */
public class TelephoneUtil {

	/** The firmware (Android release) version. */
	public static String getFirmWareVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The phone's model name. */
	public static String getMachineName() {
		return Build.MODEL;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/** True on a Samsung GT-I9100. */
	public static boolean is9100() {
		// The model is upper-cased first, so any model name containing I9100, in any case,
		// matches.
		return Build.MODEL != null && Build.MODEL.toUpperCase().contains("I9100");
	}

	/** True on a Samsung GT-S7562. */
	public static boolean isS7562() {
		// The model is upper-cased first, so any model name containing S7562 matches.
		return Build.MODEL != null && Build.MODEL.toUpperCase().contains("S7562");
	}

	/** True when the SD card (external storage) is mounted. */
	public static boolean isSdPresent() {
		// Storage mounted read-only counts as not present.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
