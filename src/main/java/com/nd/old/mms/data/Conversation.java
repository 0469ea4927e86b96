package com.nd.old.mms.data;

import android.content.Context;

/**
 * A message thread. init, run at start-up, keeps the context the thread queries use.
 */
public class Conversation {
	private static Context sContext;

	public static void init(Context context) {
		// Static: one context serves every thread, and a later init replaces it.
		sContext = context;
	}
}
