package com.nd.old.calllog;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.old.util.Log;

/**
 * A list adapter over a cursor whose rows are laid out by the subclass's addGroups. Each list
 * position maps either to a group header (mGroupCache) or a standalone row (mPositionCache plus
 * mTimeCache), keyed by list position.
 */
public abstract class GroupingListAdapter extends BaseAdapter {
	private SparseIntArray mPositionCache = new SparseIntArray();
	private int mCount;
	private SparseIntArray mGroupCache = new SparseIntArray();
	private SparseIntArray mTimeCache = new SparseIntArray();
	private Context mContext;

	public final static int ITEM_TYPE_STANDALONE = 0;
	public final static int ITEM_TYPE_GROUP_HEADER = 1;

	private PositionMetadata mPositionMetadata = new PositionMetadata();

	private Cursor mCursor;

	/** Column index for the _id column */
	private int mRowIdColumnIndex;

	public GroupingListAdapter(Context context) {
		mContext = context;
		resetCache();
	}

	private void resetCache() {
		// -1 marks the count as unset. getCount returns it as is, so a subclass must call setCount
		// after adding groups or the list reports -1 rows.
		mCount = -1;
		mPositionCache.clear();
		mGroupCache.clear();
		mTimeCache.clear();
	};

	protected ContentObserver mChangeObserver = new ContentObserver(new Handler()) {
		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			onContentChanged();
		}
	};

	protected DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	protected void onContentChanged() {
    }

	public void changeCursor(Cursor cursor) {
		// Passing the current cursor again is a no-op. This keeps it from being closed below while
		// still in use.
		if (cursor == mCursor) {
			return;
		}

		if (mCursor != null) {
			mCursor.unregisterContentObserver(mChangeObserver);
			mCursor.unregisterDataSetObserver(mDataSetObserver);
			// The adapter owns the old cursor and closes it on replacement. Callers must not reuse
			// a cursor once they have swapped it out.
			mCursor.close();
		}
		mCursor = cursor;
		// Caches are cleared before findGroups, so addGroups always fills empty maps for the new
		// cursor.
		resetCache();
		findGroups();
		if (cursor != null) {
			cursor.registerContentObserver(mChangeObserver);
			cursor.registerDataSetObserver(mDataSetObserver);
			try {
				mRowIdColumnIndex = cursor.getColumnIndexOrThrow("_id");
			} catch (Exception e) {
				// Without an _id column, getItemId reads column 0 instead of throwing.
				mRowIdColumnIndex = 0;
			}
			Log.i("xieyi","changeCursor--notifyDataSetChanged->");
			notifyDataSetChanged();
		} else {
			Log.i("xieyi","changeCursor--notifyDataSetInvalidated->");
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}
	}
	
	/**
	 * Returns the cursor.
	 * 
	 * @return the cursor.
	 */
	public Cursor getCursor() {
		return mCursor;
	}

	private void findGroups() {
		if (mCursor != null) {
			addGroups(mCursor);
		}
	}
	protected abstract void addGroups(Cursor cursor);

	protected void addGroup(int cursorPosition, int resPos) {
		// SparseIntArray.append is cheapest when keys arrive in ascending order, so addGroups
		// should visit list positions from low to high.
		mGroupCache.append(resPos, cursorPosition);

	}

	protected void addChild(int cursorPosition, int resPos, int times) {
		mPositionCache.append(resPos, cursorPosition);
		mTimeCache.append(resPos, times);
	}

	protected void addChildTimes(Integer resPos) {
		// A position never passed to addChild reads as 0 here, so its first increment stores 1.
		int times = mTimeCache.get(resPos);
		times += 1;
		mTimeCache.put(resPos, times);
	}

	/**
	 * get group count
	 * 
	 * @return
	 */
	public int getGropCount() {
		return mGroupCache.size();
	}

	@Override
	public int getCount() {
		if (mCursor == null) {
			return 0;
		}
		return Math.max(mCount, 0);
	}

	public void setCount(int count) {
		mCount = count;
	}

	public void obtainPositionMetadata(PositionMetadata pm, int position) {
		// A position is a header only if it was added via addGroup. Any other position, including
		// one never registered, falls through as standalone with cursor position 0 and times 0.
		int i = mGroupCache.indexOfKey(position);
		if (i < 0) {
			pm.itemType = ITEM_TYPE_STANDALONE;
			pm.cursorPosition = mPositionCache.get(position);
			pm.times = mTimeCache.get(position);
		} else {
			pm.itemType = ITEM_TYPE_GROUP_HEADER;
			pm.cursorPosition = mGroupCache.get(position);
			// Headers always report a count of 1.
			pm.times = 1;
		}
	}

	public boolean isGroupHeader(int position) {
		// This reuses the shared mPositionMetadata, so it is only valid on the thread that drives
		// the adapter and is overwritten by the next lookup.
		obtainPositionMetadata(mPositionMetadata, position);
		return mPositionMetadata.itemType == ITEM_TYPE_GROUP_HEADER;
	}

	/**
	 * get gorup item by out's position
	 * 
	 * @see android.widget.BaseAdapter#getItem(int)
	 * @param @param position
	 * @param @return
	 * @return Object
	 */
	@Override
	public Object getItem(int position) {
		if (mCursor == null) {
			return null;
		}
		obtainPositionMetadata(mPositionMetadata, position);
		if (!mCursor.moveToPosition(mPositionMetadata.cursorPosition)) {
			return null;
		}
		// This returns the shared cursor moved to the row, not a copy. The position changes on the
		// next getItem, getView or getItemId call.
		return mCursor;
	}

	@Override
	public long getItemId(int position) {
		Object item = getItem(position);
		if (item != null) {
			// This reads from the row getItem just moved to.
			return mCursor.getLong(mRowIdColumnIndex);
		} else {
			return -1;
		}
	}

	/**
	 * has two list item(a.group header b.group item)
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * get item view type
	 */
	@Override
	public int getItemViewType(int position) {
		obtainPositionMetadata(mPositionMetadata, position);
		return mPositionMetadata.itemType;
	}

	/**
	 * get item's view
	 * 
	 * @see android.widget.BaseAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 * @param @param position
	 * @param @param convertView
	 * @param @param parent
	 * @return View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		obtainPositionMetadata(mPositionMetadata, position);
		view = convertView;
		if (view == null) {
			// Only standalone rows get a view created. A header position with no convertView is
			// passed on as null.
			switch (mPositionMetadata.itemType) {
			case ITEM_TYPE_STANDALONE:
				view = newStandAloneView(mContext, parent);
				break;
			}
		}
		
		// The move must come before binding so the subclass reads the row for this position.
		mCursor.moveToPosition(mPositionMetadata.cursorPosition);
		switch (mPositionMetadata.itemType) {
		case ITEM_TYPE_STANDALONE:
			bindStandAloneView(view, mContext, mCursor, mPositionMetadata.times,position);
			break;
		}
		
		return view;
	}

	/**
	 * bind stand alone view
	 * 
	 * @param @param view
	 * @param @param context
	 * @param @param cursor
	 * @param @param times
	 * @param @param outPosition
	 * @return void
	 */
	protected abstract void bindStandAloneView(View view, Context context, Cursor cursor, int times,int outPosition);

	/**
	 * get stand alone view
	 * 
	 * @param @param context
	 * @param @param parent
	 * @param @return
	 * @return View
	 */
	protected abstract View newStandAloneView(Context context, ViewGroup parent);

	protected static class PositionMetadata {
		/**
		 * The type of item at this list position. Can be either
		 * ITEM_TYPE_STANDALONE or ITEM_TYPE_GROUP_HEADER.
		 */
		int itemType;

		/** The position in the cursor */
		int cursorPosition;

		/**
		 * the times of one number in contacts,only used in
		 * ITEM_TYPE_STANDALONE
		 */
		int times;
	}
}
