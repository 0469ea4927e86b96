package com.nd.old.mms.layout;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Keeps the screen orientation the message layouts are built for, following configuration
 * changes.
 */
public class LayoutManager {
	private static LayoutManager sInstance;

	private int mOrientation;

	private LayoutManager(Context context) {
		// Taken from the configuration at creation time.
		mOrientation = context.getResources().getConfiguration().orientation;
	}

	public static void init(Context context) {
		// Every init replaces the instance. getInstance gives null before the first init.
		sInstance = new LayoutManager(context);
	}

	public static LayoutManager getInstance() {
		return sInstance;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Follows the screen only if its owner forwards each configuration change here.
		mOrientation = newConfig.orientation;
	}
}
