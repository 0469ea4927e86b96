/*
 * Presents the source cursor's rows in a different order without copying them. The constructor
 * reads every row's sort_key once and sorts the row positions by those keys. Position i of this
 * cursor then maps to source row mOrder[i]. Each move repositions the source, and every column
 * getter reads from it, so the two cursors share one position.
 */
package com.nd.old.desktopcontacts.util;

import android.database.AbstractCursor;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The contact list's rows (phone-book and SIM rows together) ordered by their sort key, A before
 * Z whatever the case; rows without a key come first. The rows are read from the given cursor,
 * which must have a sort_key column.
 */
public class ContactsSortCursor extends AbstractCursor {
	private final Cursor mCursor;
	/**
	 * Entry i is the source row shown at position i. For example, keys {"b", null, "a"} give {1,
	 * 2, 0}.
	 */
	private final int[] mOrder;

	public ContactsSortCursor(Cursor cursor) {
		mCursor = cursor;
		final int keyColumn = cursor.getColumnIndexOrThrow("sort_key");
		final ArrayList<Integer> rows = new ArrayList<Integer>();
		final ArrayList<String> keys = new ArrayList<String>();
		// Rewinds so the loop reads every row, wherever the caller left the source.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			rows.add(rows.size());
			keys.add(cursor.getString(keyColumn));
		}
		Collections.sort(rows, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				String ka = keys.get(a), kb = keys.get(b);
				if (ka == null || kb == null) {
					return ka == kb ? 0 : ka == null ? -1 : 1;
				}
				// Keys equal apart from case, such as "ab" and "AB", keep their source order,
				// since Collections.sort is stable.
				return String.CASE_INSENSITIVE_ORDER.compare(ka, kb);
			}
		});
		mOrder = new int[rows.size()];
		for (int i = 0; i < mOrder.length; i++) {
			mOrder[i] = rows.get(i);
		}
	}

	@Override
	public boolean onMove(int oldPosition, int newPosition) {
		// A false result here makes AbstractCursor's move fail.
		return mCursor.moveToPosition(mOrder[newPosition]);
	}

	@Override
	public int getCount() {
		return mOrder.length;
	}

	@Override
	public String[] getColumnNames() {
		return mCursor.getColumnNames();
	}

	@Override
	public String getString(int column) {
		return mCursor.getString(column);
	}

	@Override
	public short getShort(int column) {
		return mCursor.getShort(column);
	}

	@Override
	public int getInt(int column) {
		return mCursor.getInt(column);
	}

	@Override
	public long getLong(int column) {
		return mCursor.getLong(column);
	}

	@Override
	public float getFloat(int column) {
		return mCursor.getFloat(column);
	}

	@Override
	public double getDouble(int column) {
		return mCursor.getDouble(column);
	}

	@Override
	public boolean isNull(int column) {
		return mCursor.isNull(column);
	}

	@Override
	public void close() {
		super.close();
		// The wrapper owns the source cursor and closes it too.
		mCursor.close();
	}
}
