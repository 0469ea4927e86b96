/*
 * Fills call-log avatar TextViews with contact photos looked up by phone number, and queries the
 * contacts provider off the main thread. On the main thread, loadPhotoId serves empty and common
 * numbers directly; otherwise it checks mPhotoIdCache and parks misses in mPendingRequests. A
 * MESSAGE_REQUEST_LOADING on the main handler starts LoaderThread when needed. That thread batches
 * NEEDED numbers into one IN query, records their photo ids, and posts MESSAGE_PHOTOS_LOADED back
 * so processLoadedImages can bind views and retry the rest. Both maps are ConcurrentHashMaps
 * because the loader thread and the main thread both read and write them, and pause, resume and
 * stop gate this cycle.
 */
package com.nd.old.calllog;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.collect.Lists;
import com.nd.old.desktopcontacts.ContactPhotoLoader;
import com.nd.old.mms.data.Contact;
import com.nd.old.util.NdCursorWrapper;
import com.nd.old.util.TextAvatarUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class CallPhotoLoader implements Callback {
	private final Context mContext;
	private static final String LOADER_THREAD_NAME = "CallPhotoLoader";
	private static final int MESSAGE_REQUEST_LOADING = 1;
	private static final int MESSAGE_PHOTOS_LOADED = 2;
	/**
	 * Indexes into COLUMNS; they must follow its order, photo id first and number second.
	 */
	private static final int PHONE_PHOTO_ID = 0;
	private static final int PHONE_NUMBER = 1;
	private static final String[] EMPTY_STRING_ARRAY = new String[0];

	private LoaderThread mLoaderThread;
	/**
	 * Set while a MESSAGE_REQUEST_LOADING is queued, so repeated misses post only one message
	 * until handleMessage clears it.
	 */
	private boolean mLoadingRequested;
	private boolean mPaused;

	/**
	 * Keyed by phone number; each holder moves from NEEDED to LOADING to LOADED as the loader
	 * thread works on it.
	 */
	private final ConcurrentHashMap<String, PhotoIdHolder> mPhotoIdCache = new ConcurrentHashMap<String, CallPhotoLoader.PhotoIdHolder>();
	/**
	 * Keyed by view, so a recycled view rebound to another number replaces its old request instead
	 * of adding a second one.
	 */
	private final ConcurrentHashMap<TextView, String> mPendingRequests = new ConcurrentHashMap<TextView, String>();

	/**
	 * Built with no Looper argument, so it delivers on the thread that constructs this loader,
	 * which must have a Looper, normally the UI thread.
	 */
	private final Handler mMainThreadHandler = new Handler(this);
	private ContactPhotoLoader mPhotoLoader;

	/**
	 * Sort order for the phone query: sort_key above ECLAIR_MR1, display_name otherwise. When
	 * several rows match one number, the last row in this order sets the cached photo id.
	 */
	private final String SORT_KEY_COLUMN_NAME = Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ? "sort_key"
			: "display_name";
	/** Columns queried from the phone data table. */
	private final String[] COLUMNS = { Phone.PHOTO_ID, Phone.NUMBER };

	public CallPhotoLoader(Context context) {
		mContext = context;
		mPhotoLoader = new ContactPhotoLoader(context);
	}

	/**
	 * lastChr is stored with a number only when the number first enters the cache, so a later call
	 * with another character leaves it unchanged. The direct branches remove the view from
	 * mPendingRequests so a late load cannot overwrite what was just shown.
	 */
	public void loadPhotoId(TextView view, String number, char lastChr) {
		if (TextUtils.isEmpty(number)) {
			setDefaultPhotoView(view);
			mPendingRequests.remove(view);
			return ;
		} else if(Contact.isCommonContact(number)){
			setCommonContactPhotoView(view,number);
			mPendingRequests.remove(view);
			return ;
		}

		boolean loaded = loadCachedPhotoId(view, number, lastChr);
		if (loaded) {
			mPendingRequests.remove(view);
		} else {
			mPendingRequests.put(view, number);
			// While paused the request stays queued, and resume posts it.
			if (!mPaused) {
				// Send a request to start loading photos
				requestLoading();
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = true;
		switch (msg.what) {
		case MESSAGE_REQUEST_LOADING:
			// Cleared first so that misses arriving after this point can post a fresh message.
			mLoadingRequested = false;
			if (!mPaused) {
				// The thread is created on first use and again after stop, which quits it and
				// drops the reference.
				if (mLoaderThread == null) {
					mLoaderThread = new LoaderThread(mContext
							.getContentResolver());
					mLoaderThread.start();
				}

				mLoaderThread.requestLoading();
			}
			break;

		case MESSAGE_PHOTOS_LOADED:
			if (!mPaused) {
				processLoadedImages();
			}
			break;
		default:
			handled = false;
		}
		return handled;
	}

	private void requestLoading() {
		if (!mLoadingRequested) {
			mLoadingRequested = true;
			mMainThreadHandler.sendEmptyMessage(MESSAGE_REQUEST_LOADING);
		}
	}

	/**
	 * Leaves the loader paused, so later misses only queue until resume is called.
	 */
	public void stop() {
		pause();
		if (mLoaderThread != null) {
			mLoaderThread.quit();
			mLoaderThread = null;
		}
		mPendingRequests.clear();
		mPhotoIdCache.clear();
	}

	/**
	 * Drops requests and cached ids but keeps the loader thread running and the pause state as it
	 * was.
	 */
	public void clear() {
		mPendingRequests.clear();
		mPhotoIdCache.clear();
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

	/**
	 * Runs on the loader thread. Only holders in state NEEDED are taken and switched to LOADING,
	 * so a number shared by several pending views is added once per pass.
	 */
	private void obtainNumbersToLoad(ArrayList<String> numbers) {
		numbers.clear();

		// Since the call is made from the loader thread, the map could be
		// changing during the iteration. That's not really a problem:
		// ConcurrentHashMap will allow those changes to happen without throwing
		// exceptions. Since we may miss some requests in the situation of
		// concurrent change, we will need to check the map again once loading
		// is complete.
		Iterator<String> iterator = mPendingRequests.values().iterator();
		while (iterator.hasNext()) {
			String number = iterator.next();
			PhotoIdHolder holder = mPhotoIdCache.get(number);
			if (holder != null && holder.state == PhotoIdHolder.NEEDED) {
				// Mark the number as loading and queue it for the query
				holder.state = PhotoIdHolder.LOADING;
				numbers.add(number);
			}
		}
	}

	/**
	 * Runs on the loader thread. While paused the result is dropped and the holder stays LOADING,
	 * and loadCachedPhotoId later resets it to NEEDED for another pass.
	 */
	private void cachePhotoIds(String number, long photoId) {
		if (!mPaused)// is the loader paused?
		{
			PhotoIdHolder holder = mPhotoIdCache.get(number);
			if (holder == null) {
				holder = new PhotoIdHolder();
			}
			holder.state = PhotoIdHolder.LOADED;
			holder.photoId = photoId;
			mPhotoIdCache.put(number, holder);
		}
	}

	/**
	 * Runs on the main thread after each loader pass. Views whose number is now LOADED get their
	 * photo and leave the pending map, and if any remain another pass is requested.
	 */
	private void processLoadedImages() {
		// Process the loaded images by setting them on the views
		Iterator<TextView> itor = mPendingRequests.keySet().iterator();
		String number;
		boolean loaded;
		TextView view;
		while (itor.hasNext()) {
			view = itor.next();
			number = mPendingRequests.get(view);
			// Passing 0 keeps the lastChar stored when the request was first made.
			loaded = loadCachedPhotoId(view, number, (char) 0);
			if (loaded) {
				itor.remove();
			}
		}
		if (!mPendingRequests.isEmpty()) {
			requestLoading();
		}
	}

	/**
	 * Returns true only when the number is LOADED, handing its photo id and lastChar to
	 * ContactPhotoLoader. Otherwise it shows the default avatar and marks the holder NEEDED,
	 * either a new holder put in the cache here or an existing one, including one left LOADING, so
	 * the next loader pass queries it.
	 */
	private boolean loadCachedPhotoId(TextView view, String number, char lastChr) {
		boolean result = false;
		PhotoIdHolder holder = mPhotoIdCache.get(number);
		if (holder == null) {
			holder = new PhotoIdHolder();
			if (lastChr != 0) {
				holder.lastChar = lastChr;
			}
			mPhotoIdCache.put(number, holder);
		} else if (holder.state == PhotoIdHolder.LOADED) {
			mPhotoLoader.loadPhoto(view, holder.photoId, holder.lastChar);
			return true;
		}
		setDefaultPhotoView(view);
		holder.state = PhotoIdHolder.NEEDED;
		return result;
	}

	/**
	 * The tag records which drawable resource was applied, and the text is cleared so no text
	 * avatar shows over the background.
	 */
	public void setDefaultPhotoView(TextView view) {
		int defaultResourceId = TextAvatarUtils.getDefaultImageId(mContext);
		view.setBackgroundResource(defaultResourceId);
		view.setTag(Integer.valueOf(defaultResourceId));
		view.setText("");
	}
	
	public void setCommonContactPhotoView(TextView view,String number){
		// getIdentifier returns 0 when no drawable named ic_ plus the number exists, and that
		// falls back to the default avatar; 10001 reuses the ic_10000 drawable.
		int resid = mContext.getResources().getIdentifier("ic_" + number, "drawable", "com.nd.old.desktopcontacts");
		if(number.equals("10001"))
			resid = mContext.getResources().getIdentifier("ic_10000", "drawable", "com.nd.old.desktopcontacts");
		if (resid != 0){
			view.setBackgroundResource(resid);
			view.setTag(Integer.valueOf(resid));
			view.setText("");
		} else {
			setDefaultPhotoView(view);
		}
	}

	private static class PhotoIdHolder {
		/** Photo has not yet been loaded so the request needs to be submitted */
		private static final int NEEDED = 0;
		/**
		 * The request for the photo has been submitted, but the photo has not
		 * yet been loaded
		 */
		private static final int LOADING = 1;
		/** The photo has been loaded and can be used */
		private static final int LOADED = 2;

		/** The photo id found for the number. */
		long photoId;
		/**
		 * Avatar character passed to ContactPhotoLoader along with the photo id; it is 0 when none
		 * was given.
		 */
		char lastChar;
		int state;

	}

	private class LoaderThread extends HandlerThread implements Callback {
		private final ContentResolver mResolver;
		private Handler mLoaderThreadHandler;
		private final StringBuilder mStringBuilder = new StringBuilder();
		/**
		 * Reused across passes: it holds this pass's numbers and, after the query, only those that
		 * no row matched.
		 */
		private final ArrayList<String> mNumbers = Lists.newArrayList();

		public LoaderThread(ContentResolver resolver) {
			super(LOADER_THREAD_NAME);
			mResolver = resolver;
		}

		/**
		 * Sends a message to this thread to load requested contact photos.
		 */
		public void requestLoading() {
			// getLooper waits until the thread's looper exists, so the handler is created here,
			// after start, rather than in the constructor.
			if (mLoaderThreadHandler == null) {
				mLoaderThreadHandler = new Handler(getLooper(), this);
			}
			mLoaderThreadHandler.sendEmptyMessage(0);
		}

		/**
		 * Every message, whatever its what, runs one load pass and then notifies the main thread,
		 * even when nothing was queried.
		 */
		public boolean handleMessage(Message msg) {
			loadPhotoIdFromDatabase();
			mMainThreadHandler.sendEmptyMessage(MESSAGE_PHOTOS_LOADED);
			return true;
		}

		private void loadPhotoIdFromDatabase() {
			// Check the requested images and cache them

			obtainNumbersToLoad(mNumbers);
			final int count = mNumbers.size();
			if (count == 0) {
				return;
			}

			mStringBuilder.setLength(0);
			// One placeholder per number, so three numbers give NUMBER IN(?,?,?), with the numbers
			// bound as selection arguments.
			mStringBuilder.append(Phone.NUMBER + " IN(");
			for (int i = 0; i < count; i++) {
				if (i != 0) {
					mStringBuilder.append(',');
				}
				mStringBuilder.append('?');
			}
			mStringBuilder.append(')');

			Cursor cursor = null;
			try {
				cursor = NdCursorWrapper.createCursor(mResolver.query(
						Phone.CONTENT_URI, COLUMNS, mStringBuilder.toString(),
						mNumbers.toArray(EMPTY_STRING_ARRAY),
						SORT_KEY_COLUMN_NAME));
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String number = cursor.getString(PHONE_NUMBER);
						long photoId = cursor.getLong(PHONE_PHOTO_ID);
						cachePhotoIds(number, photoId);
						// Each matched number is removed so the leftovers can be recorded below as
						// having no photo.
						mNumbers.remove(number);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
			// Numbers no row matched, and all of them if the query threw, are cached as LOADED
			// with photo id 0, so their views stop waiting.
			final int N = mNumbers.size();
			for (int i = 0; i < N; i++) {
				cachePhotoIds(mNumbers.get(i), 0);
			}
		}
	}
}
