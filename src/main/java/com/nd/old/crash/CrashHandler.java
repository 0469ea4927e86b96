package com.nd.old.crash;

import android.content.Context;

import com.nd.old.util.Log;

/**
 * The app's uncaught-exception handler: logs the crash, then hands it on to the handler that was
 * installed before (the platform's, which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static final CrashHandler sInstance = new CrashHandler();

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return sInstance;
	}

	public void init(Context context) {
		mContext = context;
		// Without this guard a second init would save this handler as the previous one, and every
		// crash would recurse.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Only init installs this handler, so mContext is set here.
		Log.e(TAG, "uncaught exception in " + thread.getName() + " of " + mContext.getPackageName(), ex);
		// Without a previous handler the thread just ends after the log.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
