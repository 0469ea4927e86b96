package com.nd.old.util;

import android.content.Context;

import com.nd.old.mms.util.HttpUtils;

/**
 * Network checks; HttpUtils does the work.
 */
public class NetUtils {

	/**
	 * True when an active network connection is available (HttpUtils.hasConnectNet).
	 */
	public static boolean isNetworkAvailable(Context context) {
		return HttpUtils.hasConnectNet(context);
	}
}
