package com.nd.old.mms;

import com.nd.old.util.Log;

/**
 * Log tag of the message code.
 */
public class LogTag {
	public static final String TAG = "Mms";

	public static void debug(String msg) {
		// The thread id prefix, e.g. "[1] ", tells apart lines from different threads.
		Log.d(TAG, "[" + Thread.currentThread().getId() + "] " + msg);
	}
}
