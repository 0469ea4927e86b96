/*
 * Static dialer helpers. formatHtml wraps matched parts of a result string in colored HTML for
 * several match types, isEmergencyCall toasts and places a call for emergency numbers, and
 * getAppVersionName reads the package version name.
 */
package com.nd.old.mms.phone.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import com.nd.old.desktopcontacts.R;
import com.nd.old.tms.phoneManager;
import com.nd.old.util.Log;
import com.nd.old.util.PromptUtils;

public class Util {

	/**
	 * Letters of phone keys 2 to 9 in key order, index 0 being key 2.
	 */
	static final String[] KEY_LETTERS = { "ABCabc", "DEFdef", "GHIghi",
			"JKLjkl", "MNOmno", "PQRSpqrs", "TUVtuv", "WXYZwxyz" };

	/**
	 * Returns null when number is null or type is outside 0 to 4, and for types 0 and 1 when the
	 * typed text is not found in str_number.
	 */
	public static Spanned formatHtml(final String result, String str,
			 String number, final String str_number, int type) {

		Spanned span = null;
		if (number == null)
			return span;
		final String typed = number; // types 0 and 1 search it as plain text
		// Escapes '*', '+' and '#' so the number can sit inside the regular expressions built for
		// types 3 and 4.
		number = number.replaceAll("\\*", "\\\\*").replaceAll("\\+", "\\\\+").replaceAll("\\#", "\\\\#");

		switch (type) {
		case 0:
		case 1: {
			int index = str_number.indexOf(typed);
            if (index >= 0) {
				// The match position found in str_number is reused to cut the same span out of
				// result, so result must be at least that long.
				String finds = result.substring(index, typed.length() + index);
				char[] finds_char = finds.toCharArray();
				StringBuffer buff = new StringBuffer();
				char[] str_char = str.toCharArray();

                // Walks str and colors each character equal to the next unmatched character of
                // finds, in order; str "A1B2" with finds "12" colors the 1 and the 2.
                for (int i = 0, j = 0; i < str.length(); i++) {
                    if (j < finds_char.length
                            && str_char[i] == finds_char[j]) {
						j++; 
						buff.append("<b><font color=#8AFF00>" + str_char[i] + "</font></b>");
					} else {
						buff.append(str_char[i]);
					}
				}

				span = Html.fromHtml(buff.toString());
			}
		}
			break;

		case 2:
			final StringBuffer regxString = new StringBuffer();

			try {
				// 数字键 '2'..'9' 对应的字母组
				for (int i = 0; i < number.length(); i++) {
					// Subtracting 50, the char code of '2', maps digits to KEY_LETTERS, so "23"
					// builds [ABCabc][DEFdef]; any other character throws and the pattern keeps
					// what was built so far.
					regxString.append(new StringBuilder().append("[")
							.append(KEY_LETTERS[number.charAt(i) - 50]).append("]")
							.toString());
				}
			} catch (Exception e) {

			}

			// Only the first match is wrapped; $1 puts the matched text inside the tags.
			span = Html.fromHtml(result.replaceFirst(
					new StringBuilder().append("(").append(regxString)
							.append(")").toString(),
					new StringBuilder()
							.append("<b><font color=#8AFF00>$1</font></b>")
							.toString()));

			break;
		case 3: {

			span = Html.fromHtml(result.replaceFirst(
					new StringBuilder().append("(").append(number).append(")")
							.toString(),
					new StringBuilder().append("<font color=#8AFF00>$1</font>")
							.toString()));
		}
			break;

		case 4: {

			span = Html.fromHtml(result.replaceFirst(
					new StringBuilder().append("(").append(number).append(")")
							.toString(),
					new StringBuilder().append("<font color=#8AFF00>$1</font>")
							.toString()));
		}
			break;

		default:
			break;
		}
		return span;
	}

	/**
	 * 检测是否是紧急呼叫
	 */
	public static boolean isEmergencyCall(Context ctx, String number) {
		// Returns true for any emergency number even when placing the call fails; that failure
		// only shows a toast.
		if (PhoneNumberUtils.isEmergencyNumber(number)) {
			PromptUtils.showToast_default(ctx, Toast.LENGTH_LONG,
					R.string.call_emergencynumber_detail);
			try {
				phoneManager.getInstance(ctx).phoneCall(number);
			} catch (Exception e) {
				PromptUtils.showToast_default(ctx,
						Toast.LENGTH_SHORT, R.string.missing_app);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取版本名
	 */
	public static String getAppVersionName(Context context) {
		// Returns an empty string when the version name is missing or empty, and also when the
		// package lookup throws, since versionName is then never reassigned.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

}
