/*
 * Static settings shared across the app. init must run first: it stores the context that every
 * preference getter reads through and loads the user agent from the XML. Until then, getUserAgent
 * returns the built-in default.
 */
package com.nd.old.mms;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;

import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.util.ConstsKey;
import com.nd.old.util.Log;

import org.xmlpull.v1.XmlPullParser;

/**
 * The app's settings: fixed values from R.xml.mms_config, switches from the default shared
 * preferences (their defaults are R.xml.preferences, applied at start-up), read at each call so a
 * change in the settings takes effect at once.
 */
public class MmsConfig {
	private static final String TAG = "MmsConfig";

	private static Context sContext;
	/**
	 * This default is kept when the XML has no string named userAgent, or when parsing fails
	 * before reaching it.
	 */
	private static String mUserAgent = "Android-Mms/2.0";

	public static boolean mMessageIntelligenceAvatarEnable = true;

	public static void init(Context context) {
		sContext = context;
		loadMmsSettings(context);
		// The field's current value, true unless already changed, is the fallback when the
		// preference was never written.
		mMessageIntelligenceAvatarEnable = prefs().getBoolean(ConstsKey.KEY_INTELLIGENCE_AVATAR,
				mMessageIntelligenceAvatarEnable);
	}

	private static void loadMmsSettings(Context context) {
		XmlResourceParser parser = context.getResources().getXml(R.xml.mms_config);
		try {
			// Scans the whole document, so if several userAgent strings exist, the last one wins.
			for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "string".equals(parser.getName())
						&& "userAgent".equals(parser.getAttributeValue(null, "name"))) {
					mUserAgent = parser.nextText();
				}
			}
		} catch (Exception e) {
			// A parse failure is only logged, and any value read before it stays in place.
			Log.e(TAG, "loadMmsSettings caught ", e);
		} finally {
			// Releases the resource parser whether parsing finished or threw.
			parser.close();
		}
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(sContext);
	}

	public static String getUserAgent() {
		return mUserAgent;
	}

	public static boolean getNumberLocationEnable() {
		// These defaults apply to unwritten preferences: number location is shown, and both dial
		// vibrations are off.
		return prefs().getBoolean(ConstsKey.KEY_IS_SHOW_NUMBER_LOCATION, true);
	}

	public static boolean getDialConnectVibrateEnabled() {
		return prefs().getBoolean(ConstsKey.KEY_DIAL_CONNECT_VIBRATE, false);
	}

	public static boolean getDialHookVibrateEnabled() {
		return prefs().getBoolean(ConstsKey.KEY_DIAL_HOOK_VIBRATE, false);
	}
}
