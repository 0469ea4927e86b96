/*
 * Converts Chinese text into pinyin forms by handing each call to one of two implementations. The
 * implementation is chosen on every call from the device's Android API level: Ice Cream Sandwich
 * MR1 or newer uses the icu46 package, and anything older uses the icu24 package. No state is
 * kept, so the methods can be called in any order.
 */
package com.nd.old.util;

import android.os.Build;

public class HanziToPinyin {

	/**
	 * Each method is a pass-through, so input handling, including null or empty strings, is
	 * whatever the selected implementation does.
	 */
	public static String getPinYin(String input) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? com.nd.old.util.icu46.HanziToPinyin
				.getPinYin(input) : com.nd.old.util.icu24.HanziToPinyin.getPinYin(input);
	}

	public static String getPinYinUpMin(String input) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? com.nd.old.util.icu46.HanziToPinyin
				.getPinYinUpMin(input) : com.nd.old.util.icu24.HanziToPinyin.getPinYinUpMin(input);
	}

	public static String getPinYinFirstChar(String input) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? com.nd.old.util.icu46.HanziToPinyin
				.getPinYinFirstChar(input)
				: com.nd.old.util.icu24.HanziToPinyin.getPinYinFirstChar(input);
	}

	/**
	 * Single-character overload; it takes the same API-level branch as the string versions.
	 */
	public static String getPinYinUpMin(char input) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? com.nd.old.util.icu46.HanziToPinyin
				.getPinYinUpMin(input)
				: com.nd.old.util.icu24.HanziToPinyin.getPinYinUpMin(input);
	}

	public static String getSortKey(String input) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? com.nd.old.util.icu46.HanziToPinyin
				.getSortKey(input)
				: com.nd.old.util.icu24.HanziToPinyin.getSortKey(input);
	}

	public static String getAllPinYin(String input) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? com.nd.old.util.icu46.HanziToPinyin
				.getAllPinYin(input) : com.nd.old.util.icu24.HanziToPinyin.getAllPinYin(input);
	}
}
