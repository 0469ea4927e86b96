package com.nd.old.mms.util;

import android.content.Context;

/**
 * Cache of which threads hold a draft. init, run at start-up, keeps the context its queries use.
 */
public class DraftCache {
	/**
	 * Set only by init, and null until init has run.
	 */
	private static Context sContext;

	public static void init(Context context) {
		sContext = context;
	}
}
