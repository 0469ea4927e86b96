package com.nd.old.mms.ui;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.Calendar;

public class MessageUtils {

	/**
	 * An alias is a name used as an address: a letter first, then letters, digits or dots.
	 */
	public static boolean isAlias(String string) {
		if (TextUtils.isEmpty(string) || !Character.isLetter(string.charAt(0))) {
			return false;
		}
		for (int i = 1; i < string.length(); i++) {
			char c = string.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '.') {
				return false;
			}
		}
		return true;
	}

	/** True when number is this phone's own number; false when the phone does not tell it. */
	public static boolean isLocalNumber(String number, Context context) {
		String line1;
		try {
			line1 = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		} catch (SecurityException e) {
			return false;
		}
		return !TextUtils.isEmpty(line1) && PhoneNumberUtils.compare(number, line1);
	}

	/** The time of day for today, the date for this year, else the date with its year. */
	public static String formatTimeStampString(Context context, long when) {
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(when);
		Calendar now = Calendar.getInstance();
		int flags = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL;
		if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			flags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
		} else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
			flags |= DateUtils.FORMAT_SHOW_DATE;
		} else {
			flags |= DateUtils.FORMAT_SHOW_TIME;
		}
		return DateUtils.formatDateTime(context, when, flags);
	}
}
