/*
 * Wraps a Cursor so that a shared static count tracks how many wrapped cursors are open. The
 * constructor adds one, and only the first successful close subtracts one. Errors from close and
 * getCount are printed and then swallowed rather than thrown.
 */
package com.nd.old.util;

import android.database.Cursor;
import android.database.CursorWrapper;

public class NdCursorWrapper extends CursorWrapper {
    private static final String TAG = "NdCursorWrapper";
    private boolean mIsClosed = false;
    public static int cursorTotal = 0;
    private Throwable mTrace;
    public NdCursorWrapper(Cursor cursor) {
        super(cursor);
        // Captures the stack at construction, recording where the cursor was opened.
        mTrace = new Throwable("cusor opened here");
        modiCount(1);
    }

    public void close() {
        if (mIsClosed) {
            return;
        }
        // If super.close throws, mIsClosed stays false and the count is not decremented, so a
        // later close call retries.
        try {
            super.close();
            mIsClosed = true;
            modiCount(-1);
        } catch (Throwable e) {
        	e.printStackTrace();
        }
    }

    public int getCount() {
        int count = 0;
        try {
            // On failure the count falls back to 0, which callers cannot tell apart from an empty
            // result.
            count = super.getCount();
        } catch (Throwable e) {
        	e.printStackTrace();
        }
        return count;
    }
    
    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
    
    public static NdCursorWrapper createCursor(Cursor cursor) {
        return cursor != null ? new NdCursorWrapper(cursor) : null;
    }
    
    public static void closeCursor(Cursor cursor) {
        if(cursor != null) {
            cursor.close();
        }
    }
    
    /**
     * Synchronized on the class so that concurrent opens and closes from different threads don't
     * lose updates.
     */
    private synchronized static void modiCount(int value) {
        cursorTotal = cursorTotal + value;
    }
}
