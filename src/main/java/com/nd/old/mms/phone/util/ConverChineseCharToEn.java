package com.nd.old.mms.phone.util;

import android.text.TextUtils;

import com.nd.old.mms.data.Contact;
import com.nd.old.util.HanziToPinyin;

/**
 * Turns a contact's name into the keys of a phone keypad (T9), so the dial search can match it.
 */
public class ConverChineseCharToEn {
	private static final String KEYS = "22233344455566677778889999";

	/** A character with no keypad rule: neither a Latin letter, a digit nor a Chinese character. */
	public static boolean isHasNotRule(char c) {
		return !(isLatin(c) || (c >= '0' && c <= '9') || isChinese(c));
	}

	private static boolean isLatin(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	private static boolean isChinese(char c) {
		return c >= '\u4e00' && c <= '\u9fa5';
	}

	/**
	 * Fills the contact's pinyin (namePy), where each character's pinyin starts in it (namePyPos,
	 * -1 for a character without a rule), the keys of the whole pinyin (nameToNumber) and of each
	 * character's first letter (lastNameToNumber); isRule is set when some character has a rule.
	 */
	public static void converterToPingYing(Contact c) {
		String name = c.getContactName();
		StringBuilder py = new StringBuilder();
		StringBuilder initials = new StringBuilder();
		int[] pos = new int[name == null ? 0 : name.length()];
		for (int i = 0; i < pos.length; i++) {
			char ch = name.charAt(i);
			String s = isHasNotRule(ch) ? null
					: isChinese(ch) ? HanziToPinyin.getPinYin(String.valueOf(ch)) : String.valueOf(ch);
			if (TextUtils.isEmpty(s)) {
				pos[i] = -1;
				continue;
			}
			s = s.toLowerCase();
			pos[i] = py.length();
			py.append(s);
			initials.append(s.charAt(0));
		}
		c.setNamePy(py.toString());
		c.namePyPos = pos;
		c.setNameToNumber(toNumber(py));
		c.setLastNameToNumber(toNumber(initials));
		c.isRule = py.length() > 0 ? Boolean.TRUE : null;
	}

	private static String toNumber(CharSequence letters) {
		StringBuilder keys = new StringBuilder(letters.length());
		for (int i = 0; i < letters.length(); i++) {
			char ch = letters.charAt(i);
			keys.append(ch >= 'a' && ch <= 'z' ? KEYS.charAt(ch - 'a') : ch);
		}
		return keys.toString();
	}
}
