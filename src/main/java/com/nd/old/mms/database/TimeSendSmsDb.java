/*
 * Keeps scheduled SMS entries in the timesmstable table of the shared helper's database, and
 * supports inserts, action-time updates and deletes by row id. Each method takes a writable
 * handle, runs one bound SQL statement and closes the handle in finally. No exceptions are caught,
 * so SQL failures reach the caller.
 */
package com.nd.old.mms.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.old.mms.timesms.TimeSmsEntity;
import com.nd.old.util.Log;

public class TimeSendSmsDb {
	private final static String TAG = "TimeSendSmsDb";
	private final static String TABLE_NAME = "timesmstable";

	private SmsSQLiteOpenHelper dbOpenHelper;

	public TimeSendSmsDb(Context context) {
		dbOpenHelper = new SmsSQLiteOpenHelper(context);
	}

	/**
	 * Called from the helper's onCreate. Because of IF NOT EXISTS, running it a second time does
	 * nothing.
	 */
	public static void onCreateTable(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_TABLE);
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}
	public SmsSQLiteOpenHelper getDBOpenHelper() {
		return dbOpenHelper;
	}

	/**
	 * SQL_CREATE_TABLE is built from these constants. Since all of them are compile-time
	 * constants, onCreateTable can use it even though it is declared further down.
	 */
	private static final String COL_ID = "_id";
	private static final String COL_ACTIONC_TIME = "action_time";
	private static final String COL_LAST_TIME = "last_time";
	private static final String COL_THREAD_ID = "thread_id";
	private static final String COL_ADDRESS = "address";
	private static final String COL_BODY = "body";
	private static final String COL_STATE = "state";
	private static final String COL_TIME_RESEND = "time_resend";
	private static final String COL_CIRCLE = "circle";

	/**
	 * The defaults of state 0, time_resend 1 and circle 0 apply only when an insert leaves the
	 * column out, and addTimeSms always supplies them. last_time is never written in this class,
	 * so it stays NULL for new rows.
	 */
	private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ COL_ID + " INTEGER PRIMARY KEY autoincrement,"
			+ COL_ACTIONC_TIME + " INTEGER,"
			+ COL_LAST_TIME + " INTEGER,"
			+ COL_THREAD_ID + " INTEGER,"
			+ COL_ADDRESS + " TEXT,"
			+ COL_BODY + " TEXT,"
			+ COL_STATE + " INTEGER DEFAULT 0,"
			+ COL_TIME_RESEND + " INTEGER DEFAULT 1,"
			+ COL_CIRCLE + " INTEGER DEFAULT 0);";

	public void addTimeSms(TimeSmsEntity smsEntity) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "insert into " + TABLE_NAME  + "(" + COL_ACTIONC_TIME + ", " + COL_THREAD_ID + ", " + COL_ADDRESS
				+ ", " + COL_BODY + ", " + COL_STATE + ", " + COL_TIME_RESEND + ", " + COL_CIRCLE + ")" +
				" values(?,?,?,?,?,?,?)";
		try {
			// Numbers are bound as strings, so an action time of 1000 becomes "1000", and INTEGER
			// affinity stores it as a number. The array order must match the column list above.
			db.execSQL(sql, new String[]{
					String.valueOf(smsEntity.getActionTime()),
					String.valueOf(smsEntity.getThreadId()),
					smsEntity.getAddress(),
					smsEntity.getBody(),
					String.valueOf(smsEntity.getState()),
					String.valueOf(smsEntity.getResend()),
					String.valueOf(smsEntity.getCircle()),});
			Log.v(TAG, " insert data for " + TABLE_NAME);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public void updateTimeSms(long actionTime, String id) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Only action_time changes. An id that matches no row updates nothing and raises no error.
		String sql = "update " + TABLE_NAME  + " set " + COL_ACTIONC_TIME + "=?" + " where " +  COL_ID + "=?";
		try {
			db.execSQL(sql, new String[]{
					String.valueOf(actionTime), id});
			Log.v(TAG, " update data for " + TABLE_NAME);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public void deleteTimeSms(String id) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Deletes by _id. An id with no matching row does nothing and raises no error.
		String sql = "delete from " + TABLE_NAME + " where " +  COL_ID + "=?";
		try {
			db.execSQL(sql, new String[]{id});
			Log.v(TAG, " delete data for " + TABLE_NAME);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
}
