package com.nd.old.desktopcontacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.old.desktopcontacts.model.BaseContact;
import com.nd.old.util.NdCursorWrapper;
import com.nd.old.util.TextAvatarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads contact photos (the photo data rows, by photo id) on a background thread and binds them to
 * image views or, as backgrounds, to the list's avatar text views. A row without a photo gets a
 * text avatar drawn from the last Chinese character of the name, or the default picture; SIM rows
 * (type 1) get the SIM picture. All view work happens on the main thread.
 */
public class ContactPhotoLoader implements Handler.Callback {
	private static final String LOADER_THREAD_NAME = "ContactPhotoLoader";
	private static final int MESSAGE_REQUEST_LOADING = 1;
	private static final int MESSAGE_PHOTOS_LOADED = 2;

	private final Context mContext;
	/** Photo id to its picture; a null bitmap means the row has no picture. */
	private final ConcurrentHashMap<Long, BitmapHolder> mBitmapCache = new ConcurrentHashMap<Long, BitmapHolder>();
	/** View to the photo id it waits for; a recycled view keeps only its latest request. */
	private final ConcurrentHashMap<View, Long> mPendingRequests = new ConcurrentHashMap<View, Long>();
	/** Text avatar view to the character drawn while its photo loads and when it has none. */
	private final ConcurrentHashMap<View, Character> mAvatarChars = new ConcurrentHashMap<View, Character>();
	/**
	 * Used only on the main thread, hence a plain HashMap. clear() and stop() keep these bitmaps.
	 */
	private final HashMap<Character, Bitmap> mTextAvatars = new HashMap<Character, Bitmap>();
	private final Handler mMainThreadHandler = new Handler(this);
	private TextAvatarUtils mTextAvatarUtils;
	private LoaderThread mLoaderThread;
	private boolean mLoadingRequested;
	private boolean mPaused;

	public ContactPhotoLoader(Context context) {
		mContext = context;
	}

	/** The contact's photo in an image view, or the default picture. */
	public void loadPhoto(ImageView view, long photoId) {
		// An image view never shows a text avatar, so a character from an earlier use of the view
		// is dropped.
		mAvatarChars.remove(view);
		if (photoId == 0) {
			view.setImageResource(TextAvatarUtils.getDefaultImageId(mContext));
			mPendingRequests.remove(view);
		} else if (loadCached(view, photoId)) {
			mPendingRequests.remove(view);
		} else {
			request(view, photoId);
		}
	}

	/** A list row's avatar: the SIM picture for SIM rows, else the photo or a text avatar. */
	public void loadPhoto(int type, TextView view, long photoId, char lastHanzi) {
		// The pending request is dropped so a late photo cannot replace the SIM picture.
		if (type == BaseContact.TYPE_SIM) {
			mPendingRequests.remove(view);
			mAvatarChars.remove(view);
			setResource(view, R.drawable.ic_simlink);
		} else {
			loadPhoto(view, photoId, lastHanzi);
		}
	}

	/** The photo as the view's background; without one, the text avatar of lastChar (0: none). */
	public void loadPhoto(TextView view, long photoId, char lastChar) {
		// Stored first so setNoPhoto draws this character now and again if the photo turns out
		// missing.
		mAvatarChars.put(view, Character.valueOf(lastChar));
		if (photoId == 0) {
			setNoPhoto(view);
			mPendingRequests.remove(view);
		} else if (loadCached(view, photoId)) {
			mPendingRequests.remove(view);
		} else {
			request(view, photoId);
		}
	}

	private void request(View view, long photoId) {
		mPendingRequests.put(view, photoId);
		if (!mPaused) {
			requestLoading();
		}
	}

	/** Binds a cached picture; on a miss shows the no-photo picture and marks the id needed. */
	private boolean loadCached(View view, long photoId) {
		BitmapHolder holder = mBitmapCache.get(photoId);
		// LOADED with a null bitmap means the id is known to have no picture.
		if (holder != null && holder.state == BitmapHolder.LOADED) {
			if (holder.bitmap == null) {
				setNoPhoto(view);
			} else if (view instanceof ImageView) {
				((ImageView) view).setImageBitmap(holder.bitmap);
			} else {
				// The photo replaces the text, so the text is cleared to keep the avatar character
				// off it.
				view.setBackground(new BitmapDrawable(mContext.getResources(), holder.bitmap));
				((TextView) view).setText("");
			}
			return true;
		}
		if (holder == null) {
			holder = new BitmapHolder();
			mBitmapCache.put(photoId, holder);
		}
		// A LOADING id is also reset to NEEDED, so the loader may fetch it again.
		holder.state = BitmapHolder.NEEDED;
		setNoPhoto(view);
		return false;
	}

	private void setNoPhoto(View view) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(TextAvatarUtils.getDefaultImageId(mContext));
			return;
		}
		Character c = mAvatarChars.get(view);
		// Character 0 means none, and leads to the default picture.
		Bitmap avatar = c == null || c.charValue() == 0 ? null : textAvatar(c);
		if (avatar == null) {
			setResource((TextView) view, TextAvatarUtils.getDefaultImageId(mContext));
		} else {
			view.setBackground(new BitmapDrawable(mContext.getResources(), avatar));
			view.setTag(null);
			((TextView) view).setText("");
		}
	}

	private Bitmap textAvatar(Character c) {
		Bitmap b = mTextAvatars.get(c);
		if (b == null) {
			if (mTextAvatarUtils == null) {
				mTextAvatarUtils = new TextAvatarUtils(mContext);
			}
			b = mTextAvatarUtils.createTextAvatarBitmap(String.valueOf(c));
			mTextAvatars.put(c, b);
		}
		return b;
	}

	private static void setResource(TextView view, int resId) {
		view.setBackgroundResource(resId);
		// The tag holds the id of a resource background; setNoPhoto sets it to null when it draws
		// a bitmap.
		view.setTag(Integer.valueOf(resId));
		view.setText("");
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
			// Cleared first, so a request made from here on posts a new message.
			mLoadingRequested = false;
			if (!mPaused) {
				if (mLoaderThread == null) {
					mLoaderThread = new LoaderThread(mContext.getContentResolver());
					mLoaderThread.start();
				}
				mLoaderThread.requestLoading();
			}
			return true;
		case MESSAGE_PHOTOS_LOADED:
			// While paused, loaded pictures stay cached until resume starts a new round.
			if (!mPaused) {
				processLoadedPhotos();
			}
			return true;
		}
		return false;
	}

	private void processLoadedPhotos() {
		Iterator<View> it = mPendingRequests.keySet().iterator();
		while (it.hasNext()) {
			View view = it.next();
			Long id = mPendingRequests.get(view);
			// Skips an entry that was removed after the iterator saw it.
			if (id != null && loadCached(view, id)) {
				it.remove();
			}
		}
		// Views still waiting, such as ids re-marked NEEDED, start another round.
		if (!mPendingRequests.isEmpty()) {
			requestLoading();
		}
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

	/** Stops the loader thread and forgets all requests and pictures. */
	public void stop() {
		pause();
		if (mLoaderThread != null) {
			mLoaderThread.quit();
			mLoaderThread = null;
		}
		clear();
	}

	/** Forgets the pictures (the photos changed) and the waiting requests. */
	public void clear() {
		mPendingRequests.clear();
		// Text avatars and avatar characters are kept.
		mBitmapCache.clear();
	}

	private static class BitmapHolder {
		static final int NEEDED = 0;
		static final int LOADING = 1;
		static final int LOADED = 2;
		int state;
		Bitmap bitmap;
	}

	private class LoaderThread extends HandlerThread implements Handler.Callback {
		private final ContentResolver mResolver;
		private final ArrayList<String> mIds = new ArrayList<String>();
		private Handler mLoaderThreadHandler;

		LoaderThread(ContentResolver resolver) {
			super(LOADER_THREAD_NAME);
			mResolver = resolver;
		}

		void requestLoading() {
			if (mLoaderThreadHandler == null) {
				mLoaderThreadHandler = new Handler(getLooper(), this);
			}
			mLoaderThreadHandler.sendEmptyMessage(0);
		}

		@Override
		public boolean handleMessage(Message msg) {
			loadPhotosFromDatabase();
			// The main thread is told even when nothing was queried.
			mMainThreadHandler.sendEmptyMessage(MESSAGE_PHOTOS_LOADED);
			return true;
		}

		private void loadPhotosFromDatabase() {
			mIds.clear();
			for (Long id : mPendingRequests.values()) {
				BitmapHolder holder = mBitmapCache.get(id);
				// Only NEEDED ids are queried; marking them LOADING keeps the next round from
				// asking again.
				if (holder != null && holder.state == BitmapHolder.NEEDED) {
					holder.state = BitmapHolder.LOADING;
					mIds.add(id.toString());
				}
			}
			if (mIds.isEmpty()) {
				return;
			}
			// One query for all ids, with the ids passed as arguments. Three ids give "_id
			// IN(?,?,?)".
			StringBuilder where = new StringBuilder(Data._ID + " IN(");
			for (int i = 0; i < mIds.size(); i++) {
				where.append(i == 0 ? "?" : ",?");
			}
			where.append(')');
			Cursor cursor = null;
			try {
				cursor = NdCursorWrapper.createCursor(mResolver.query(Data.CONTENT_URI, new String[] {
						Data._ID, Photo.PHOTO }, where.toString(), mIds.toArray(new String[mIds.size()]), null));
				while (cursor != null && cursor.moveToNext()) {
					byte[] bytes = cursor.getBlob(1);
					// An empty blob or bytes that cannot be decoded give null, which is cached as
					// "no picture".
					cache(cursor.getLong(0), bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
					// Removed as found, so afterwards the list holds only the ids the provider did
					// not return.
					mIds.remove(cursor.getString(0));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// Ids the provider no longer has are remembered as having no picture.
			for (String id : mIds) {
				cache(Long.parseLong(id), null);
			}
		}

		private void cache(long id, Bitmap bitmap) {
			// A result that arrives while paused is dropped. The id becomes NEEDED again when its
			// view is next bound.
			if (!mPaused) {
				BitmapHolder holder = new BitmapHolder();
				holder.state = BitmapHolder.LOADED;
				holder.bitmap = bitmap;
				mBitmapCache.put(id, holder);
			}
		}
	}
}
