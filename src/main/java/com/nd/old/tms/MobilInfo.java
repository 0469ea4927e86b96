/*
 * Reads the SDK level, screen size and device strings, caching the numbers in static fields on
 * first use.
 */
package com.nd.old.tms;

import android.content.Context;

public final class MobilInfo {

	
	/**
	 * This -1, and the 0 of the two sizes below, mean "not read yet". Once a value is set, later
	 * calls ignore their context, so a later rotation or display change is not picked up.
	 */
	private static int SDK_VERSION = -1;
	
	private static int widthPixels = 0;
	
	private static int heightPixels = 0;
	
	
	public static int SDK_VERSION() {
		if (SDK_VERSION < 0) {
			SDK_VERSION = Integer.valueOf(android.os.Build.VERSION.SDK);
		}
		return SDK_VERSION;
	}
	
	public static int widthPixels(Context context) {
		if (widthPixels == 0) {
			widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		}
		return widthPixels;
	}
	
	public static int heightPixels(Context context) {
		if (heightPixels == 0) {
			heightPixels = context.getResources().getDisplayMetrics().heightPixels;
		}
		return heightPixels;
	}
	
	public static String MODEL() {
		return android.os.Build.MODEL;
	}
	
	public static String MANUFACTURER() {
		String manufacturer = android.os.Build.MANUFACTURER;
		if (manufacturer == null) {
			return "unknown";
		}
	
		return manufacturer;
	}
	
	/**
	 * Returns, for example, "API LEVEL:21" on a level-21 device.
	 */
	public static String APILevel() {
		return "API LEVEL:" + SDK_VERSION();
	}
}
