/*
 * Requests pass through three stages. loadPhoneLocation stores each view's number in
 * mPendingRequests and posts one request to the main-thread handler. handleMessage starts the
 * LoaderThread on first use and wakes it. The thread resolves each pending number whose holder is
 * NEEDED, stores the result in mLocationCache and posts a loaded message back. The main thread
 * then rebinds the pending views from the cache and asks again while any remain. The two maps are
 * concurrent because both threads use them; pause halts loading and caching, and stop ends the
 * thread and empties both maps.
 */
package com.nd.old.calllog;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.collect.Lists;
import com.nd.old.numcheck.PlaceWrapper91;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows the home region of a call log row's number: the region is looked up on a background thread
 * (PlaceWrapper91) and set on the row's TextView on the main thread, like ContactPhoneLoader.
 */
public class CallPhoneLocationLoader implements Handler.Callback {
	private static final String LOADER_THREAD_NAME = "CallPhoneLocationLoader";
	private static final int MESSAGE_REQUEST_LOADING = 1;
	private static final int MESSAGE_LOCATIONS_LOADED = 2;

	/** A map from the row's view to the number it shows. */
	private final ConcurrentHashMap<TextView, String> mPendingRequests = new ConcurrentHashMap<TextView, String>();
	/**
	 * Keyed by number, so rows showing the same number share one lookup; a holder goes from NEEDED
	 * to LOADING on the loader thread and is replaced by a LOADED holder once resolved.
	 */
	private final ConcurrentHashMap<String, LocationHolder> mLocationCache = new ConcurrentHashMap<String, LocationHolder>();
	private final Handler mMainThreadHandler = new Handler(this);
	private LoaderThread mLoaderThread;
	/**
	 * Set while a MESSAGE_REQUEST_LOADING is queued, so many requests made in one pass post only a
	 * single message.
	 */
	private boolean mLoadingRequested;
	private boolean mPaused;

	public CallPhoneLocationLoader(Context context) {
	}

	/**
	 * Load the number's region into the view.
	 */
	public void loadPhoneLocation(TextView view, String number) {
		if (TextUtils.isEmpty(number)) {
			view.setText("");
			mPendingRequests.remove(view);
		} else if (loadCachedLocation(view, number)) {
			mPendingRequests.remove(view);
		} else {
			// put replaces the view's earlier number, so a recycled row waits only for its latest
			// number.
			mPendingRequests.put(view, number);
			if (!mPaused) {
				requestLoading();
			}
		}
	}

	private boolean loadCachedLocation(TextView view, String number) {
		LocationHolder holder = mLocationCache.get(number);
		if (holder == null) {
			holder = new LocationHolder();
			mLocationCache.put(number, holder);
		} else if (holder.state == LocationHolder.LOADED) {
			view.setText(holder.location);
			return true;
		}
		// A miss, or a holder still NEEDED or LOADING, blanks the text and marks the number NEEDED
		// so the next loader pass picks it up.
		view.setText("");
		holder.state = LocationHolder.NEEDED;
		return false;
	}

	public void pause() {
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
		if (!mPendingRequests.isEmpty()) {
			requestLoading();
		}
	}

	private void requestLoading() {
		if (!mLoadingRequested) {
			mLoadingRequested = true;
			mMainThreadHandler.sendEmptyMessage(MESSAGE_REQUEST_LOADING);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_REQUEST_LOADING:
			mLoadingRequested = false;
			if (!mPaused) {
				if (mLoaderThread == null) {
					mLoaderThread = new LoaderThread();
					mLoaderThread.start();
				}
				mLoaderThread.requestLoading();
			}
			return true;
		case MESSAGE_LOCATIONS_LOADED:
			if (!mPaused) {
				processLoadedLocations();
			}
			return true;
		}
		return false;
	}

	private void processLoadedLocations() {
		Iterator<TextView> iterator = mPendingRequests.keySet().iterator();
		while (iterator.hasNext()) {
			TextView view = iterator.next();
			// Views whose numbers are not yet LOADED stay pending and trigger another round below.
			if (loadCachedLocation(view, mPendingRequests.get(view))) {
				iterator.remove();
			}
		}
		if (!mPendingRequests.isEmpty()) {
			requestLoading();
		}
	}

	/** Stops the background thread */
	public void stop() {
		pause();
		if (mLoaderThread != null) {
			mLoaderThread.quit();
			mLoaderThread = null;
		}
		mPendingRequests.clear();
		mLocationCache.clear();
	}

	private void cacheLocation(String number, String location) {
		if (!mPaused) {
			LocationHolder holder = new LocationHolder();
			holder.state = LocationHolder.LOADED;
			// A null region is stored as empty text, so the number still counts as loaded and is
			// not looked up again.
			holder.location = location == null ? "" : location;
			mLocationCache.put(number, holder);
		}
	}

	private class LoaderThread extends HandlerThread implements Handler.Callback {
		private final ArrayList<String> mNumbers = Lists.newArrayList();
		private Handler mLoaderThreadHandler;

		public LoaderThread() {
			super(LOADER_THREAD_NAME);
		}

		public void requestLoading() {
			if (mLoaderThreadHandler == null) {
				// Made lazily here because getLooper waits until the started thread has its
				// looper.
				mLoaderThreadHandler = new Handler(getLooper(), this);
			}
			mLoaderThreadHandler.sendEmptyMessage(0);
		}

		@Override
		public boolean handleMessage(Message msg) {
			// Numbers are gathered and flipped to LOADING before any lookup, so a later wake-up
			// skips those already in progress.
			mNumbers.clear();
			for (String number : mPendingRequests.values()) {
				LocationHolder holder = mLocationCache.get(number);
				if (holder != null && holder.state == LocationHolder.NEEDED) {
					holder.state = LocationHolder.LOADING;
					mNumbers.add(number);
				}
			}
			for (String number : mNumbers) {
				cacheLocation(number, PlaceWrapper91.getInstance().findPlace(number));
			}
			mMainThreadHandler.sendEmptyMessage(MESSAGE_LOCATIONS_LOADED);
			return true;
		}
	}

	private static class LocationHolder {
		private static final int NEEDED = 0;
		private static final int LOADING = 1;
		private static final int LOADED = 2;
		int state;
		String location = "";
	}
}
