package com.nd.old.mms.util;

import android.content.Context;

/**
 * Downloads of incoming multimedia messages. init, run at start-up, keeps the context it uses.
 */
public class DownloadManager {
	/**
	 * Set only by init, and null until init has run.
	 */
	private static Context sContext;

	public static void init(Context context) {
		sContext = context;
	}
}
