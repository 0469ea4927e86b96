package com.nd.old.mms.util;

import android.content.Context;

/**
 * Limits how fast messages are sent. init, run at start-up, keeps the context it uses.
 */
public class RateController {
	private static Context sContext;

	public static void init(Context context) {
		sContext = context;
	}
}
