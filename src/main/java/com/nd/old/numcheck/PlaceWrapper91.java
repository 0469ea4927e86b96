/*
 * Looks up the home area of a phone number through a CheckPhoneNum instance. That instance is held
 * by a singleton created lazily, with the application context, on the first getInstance call.
 * findPlace normalizes the number and trims the answer to the area name, while
 * findPlaceHasOperator passes the raw number and returns the whole answer.
 */
package com.nd.old.numcheck;

import android.content.Context;
import android.text.TextUtils;

import com.nd.numcheck.CheckPhoneNum;
import com.nd.old.desktopcontacts.ContactsApplication;
import com.nd.old.mms.util.PhoneNumUtils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 查询归属地
 * 
 */
public class PlaceWrapper91 {

	private static PlaceWrapper91 placeWrapper;

	private CheckPhoneNum numberCheck;

	public static PlaceWrapper91 getInstance() {
		if (placeWrapper == null) {
			placeWrapper = new PlaceWrapper91(ContactsApplication.getApplication());
		}
		return placeWrapper;
	}

	private PlaceWrapper91(Context context) {
		numberCheck = new CheckPhoneNum(context);
	}

	/**
	 * 查询归属地名称如果有运营商则只返回归属地名称
	 * 
	 * @param number
	 *            待查询的号码
	 * @return 返回归属地名称 可能为null
	 */
	public String findPlace(String number) {

		if (TextUtils.isEmpty(number)) {
			return null;
		}
		// \s* also matches empty runs, but replacing matches with nothing simply removes every
		// whitespace character, so "12 34\n" becomes "1234".
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");//去掉空字符，换行字符，回车字符等匹配
        Matcher m = p.matcher(number);
        number = m.replaceAll("");//去掉所有空字符
        String phoneNum = PhoneNumUtils.getNoIpPhoneNum(number);//关于IP的号码进行单独处理
		String place = numberCheck.GetNumAreaInfo(phoneNum, 1, 1, 86, 1);
		if (place != null) {
			try { 
				place = new String(place.getBytes(), "UTF-8");
				// Keeps only the text before the first space, so an answer like "A B" becomes "A".
				// An answer without a space is kept whole.
				int firstIndex = place.indexOf(" ");
				if (firstIndex != -1) {
					place = place.substring(0, firstIndex);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return place;
	}

	/**
	 * 查询归属地,如果有运营商，则返回归属地名称+运营商
	 * 
	 * @param number
	 *            待查询的号码
	 * @return 返回归属地名称 可能为null
	 */
	public String findPlaceHasOperator(String number) {

		// Unlike findPlace, there is no empty check and no whitespace removal here.
		String place = numberCheck.GetNumAreaInfo(number, 1, 1, 86, 1);
		return place;
	}
}
