package com.nd.old.mms.data;

import android.content.Context;

/**
 * Cache of the message recipients' ids. init, run when contacts start, keeps the context its
 * queries use.
 */
public class RecipientIdCache {
	private static Context sContext;

	public static void init(Context context) {
		// Static: one context serves the whole cache, and a later init replaces it.
		sContext = context;
	}
}
