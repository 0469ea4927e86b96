package com.nd.old.util.icu24;

/**
 * The implementation for platforms before ICE_CREAM_SANDWICH_MR1. The conversion is the same, so
 * every call goes to the icu46 implementation.
 */
public class HanziToPinyin {

	/**
	 * Each method answers exactly what the icu46 one does; for example, null input gives an empty
	 * string.
	 */
	public static String getPinYin(String input) {
		return com.nd.old.util.icu46.HanziToPinyin.getPinYin(input);
	}

	public static String getPinYinUpMin(String input) {
		return com.nd.old.util.icu46.HanziToPinyin.getPinYinUpMin(input);
	}

	/**
	 * A char is one UTF-16 unit, so a Han character outside the BMP can't be passed here.
	 */
	public static String getPinYinUpMin(char input) {
		return com.nd.old.util.icu46.HanziToPinyin.getPinYinUpMin(input);
	}

	public static String getPinYinFirstChar(String input) {
		return com.nd.old.util.icu46.HanziToPinyin.getPinYinFirstChar(input);
	}

	public static String getSortKey(String input) {
		return com.nd.old.util.icu46.HanziToPinyin.getSortKey(input);
	}

	public static String getAllPinYin(String input) {
		return com.nd.old.util.icu46.HanziToPinyin.getAllPinYin(input);
	}
}
