/*
 * Stores background-image records in the background_image table of the database opened through
 * SmsSQLiteOpenHelper, and reads them back as BackImage objects. Each operation opens its own
 * database handle and closes it in finally, so an instance holds only the helper. add inserts
 * every column, while update changes only the thumbnail and background path of the row with the
 * object's id. Lookups fetch rows filtered by phone number, one row by _id, by net id or by locale
 * number, and getCount returns the row total; single-row lookups take the first match and give
 * null when nothing matches.
 */
package com.nd.old.mms.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.nd.old.mms.model.BackImage;
import com.nd.old.util.Log;
import com.nd.old.util.NdCursorWrapper;

import java.util.ArrayList;
import java.util.List;

public class BackgroundImageDb {
	private static final String TAG = "BackgroundImageDb";
	private SmsSQLiteOpenHelper dbOpenHelper;
	public BackgroundImageDb(Context context){
		dbOpenHelper = new SmsSQLiteOpenHelper(context);
	}
	//表名
	public static final String TABLE_NAME = "background_image";
	//列名
	private static final String CL_NETBGID ="net_bg_id";
	private static final String CL_NAME ="name";
	private static final String CL_ICON_SMALL_URL ="icon_small_url";
	private static final String CL_ICONURL ="icon_url";
	private static final String CL_THUMBNAIL ="thumbnail";
	private static final String CL_BACKGROUND_PATH ="background_path";
	/**
	 * The table column is locale_number; add fills it from getLocalNumber.
	 */
	private static final String CL_LOCAL_NUMBER ="locale_number";
	//创建表
	public static void onCreateTable(SQLiteDatabase db){
		db.execSQL("CREATE TABLE background_image(_id INTEGER PRIMARY KEY autoincrement,"
				+ "net_bg_id TEXT,name TEXT,icon_small_url TEXT,icon_url TEXT,thumbnail TEXT,background_path TEXT,locale_number TEXT" + ");");
	}
	/**
	 * Only an upgrade starting from version 1 creates the table; other old versions leave the
	 * schema as is, and newVersion is not consulted.
	 */
	public static void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
		if(oldVersion == 1){
		    onCreateTable(db);
		}
	}
	public SmsSQLiteOpenHelper getDBOpenHelper() {
		return dbOpenHelper;
	}
	/**
	 * Values are bound by position in the statement's column order; errors are logged and
	 * swallowed, so the caller gets no sign of failure.
	 */
	public void add(BackImage backImage){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try{
			String sql = " insert into ".concat(TABLE_NAME)
												.concat("(net_bg_id,name,icon_small_url,icon_url,thumbnail,background_path,locale_number) values (?, ?, ?,?,?,?,?) ");
			db.execSQL(sql, new String[] { backImage.getNetBgId(),backImage.getName(),backImage.getIconSmallUrl(),
										   backImage.getIconUrl(),backImage.getThumbnail(),backImage.getBackgroundPath(),backImage.getLocalNumber()});
			Log.v(TAG, " insert data for ".concat(TABLE_NAME));
		}
		catch(Exception ex){
			Log.e(TAG, "insert Table sms_thread_bg err", ex);
		}finally{
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * 修改背景缩略图
	 * 
	 * @param backImage
	 *            背景
	 */
	public void update(BackImage backImage) {
		// Only thumbnail and background_path are written; an id with no matching row changes
		// nothing.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put(CL_THUMBNAIL, backImage.getThumbnail());
			cv.put(CL_BACKGROUND_PATH, backImage.getBackgroundPath());
			db.update(TABLE_NAME, cv,"_id=?",new String[]{backImage.getId()+""});
			Log.v(TAG, " update data for ".concat(TABLE_NAME));
		} catch (Exception ex) {
			Log.e(TAG, "update Table sms_thread_bg err", ex);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Reads every row and filters in Java: a row with an empty locale_number is kept for any
	 * number, others only when PhoneNumberUtils.compare finds them equal, e.g. rows with null and
	 * "10086" both come back for "10086", only the first for "10010"; local number is not set on
	 * the results.
	 */
	public List<BackImage> queryAll(String number){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cur = null;
		List<BackImage> list = new ArrayList<BackImage>();
		try {
			cur = NdCursorWrapper.createCursor(db.query(TABLE_NAME, null,
					null, null, null, null, null));
			if (cur != null) {
				while (cur.moveToNext()) {
					String localNumber = cur.getString(cur.getColumnIndex(CL_LOCAL_NUMBER));
					System.out.println("...localNumber:" + localNumber);
					if(TextUtils.isEmpty(localNumber) || PhoneNumberUtils.compare(number, localNumber)){
						BackImage bg = new BackImage();
						bg.setId(cur.getInt(cur.getColumnIndex("_id")));
						bg.setName(cur.getString(cur.getColumnIndex(CL_NAME)));
						bg.setNetBgId(cur.getString(cur.getColumnIndex(CL_NETBGID)));
						bg.setIconSmallUrl(cur.getString(cur.getColumnIndex(CL_ICON_SMALL_URL)));
						bg.setIconUrl(cur.getString(cur.getColumnIndex(CL_ICONURL)));
						bg.setThumbnail(cur.getString(cur.getColumnIndex(CL_THUMBNAIL)));
						bg.setBackgroundPath(cur.getString(cur.getColumnIndex(CL_BACKGROUND_PATH)));
						list.add(bg);
					}
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}
	
	/**
	 * Matches the _id column, not net_bg_id; gives null when no row has that id.
	 */
	public BackImage queryByBgId(String _id){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cur = null;
		BackImage bg = null;
		try {
			cur = NdCursorWrapper.createCursor(db.query(TABLE_NAME, null,
					" _id=?", new String[] { _id }, null, null, null));
			if (cur != null ) {
				if(cur.moveToFirst()){
					bg = new BackImage();
					bg.setId(cur.getInt(cur.getColumnIndex("_id")));
					bg.setName(cur.getString(cur.getColumnIndex(CL_NAME)));
					bg.setNetBgId(cur.getString(cur.getColumnIndex(CL_NETBGID)));
					bg.setIconSmallUrl(cur.getString(cur.getColumnIndex(CL_ICON_SMALL_URL)));
					bg.setIconUrl(cur.getString(cur.getColumnIndex(CL_ICONURL)));
					bg.setThumbnail(cur.getString(cur.getColumnIndex(CL_THUMBNAIL)));
					bg.setBackgroundPath(cur.getString(cur.getColumnIndex(CL_BACKGROUND_PATH)));
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return bg;
	}
	/**
	 * Matches net_bg_id exactly; if several rows share it, only the first is returned.
	 */
	public BackImage queryByBgNetId(String netId){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cur = null;
		BackImage bg = null;
		try {
			cur = NdCursorWrapper.createCursor(db.query(TABLE_NAME, null,
					"net_bg_id=?", new String[] { netId }, null, null, null));
			if (cur != null ) {
				if(cur.moveToFirst()){
					bg = new BackImage();
					bg.setId(cur.getInt(cur.getColumnIndex("_id")));
					bg.setName(cur.getString(cur.getColumnIndex(CL_NAME)));
					bg.setNetBgId(cur.getString(cur.getColumnIndex(CL_NETBGID)));
					bg.setIconSmallUrl(cur.getString(cur.getColumnIndex(CL_ICON_SMALL_URL)));
					bg.setIconUrl(cur.getString(cur.getColumnIndex(CL_ICONURL)));
					bg.setThumbnail(cur.getString(cur.getColumnIndex(CL_THUMBNAIL)));
					bg.setBackgroundPath(cur.getString(cur.getColumnIndex(CL_BACKGROUND_PATH)));
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return bg;
	}
	/**
	 * Gives 0 when the count cursor is null or empty; the database is closed even if the query
	 * throws.
	 */
	public int getCount() {
		int result = 0;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		if (db != null) {
			try {
				Cursor cursor = NdCursorWrapper.createCursor(db.query(TABLE_NAME,
						new String[] { "count(_id)" }, null, null, null,
						null, null));
				if (cursor != null) {
					try {
						if (cursor.moveToFirst()) {
							result = cursor.getInt(0);
						}
					} finally {
						cursor.close();
					}
				}
			} finally {
				db.close();
			}
	 }
		return result;
	 }
	
	public BackImage queryLocaleByNumber(String number){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cur = null;
		BackImage bg = null;
		try {
			// The number is compared with locale_number, where add() writes it.
			// PHONE_NUMBERS_EQUAL is the SQLite function that Android provides, and passing 0
			// selects loose matching.
			cur = NdCursorWrapper.createCursor(db.query(TABLE_NAME, null,
					"PHONE_NUMBERS_EQUAL(" + CL_LOCAL_NUMBER + ",?,0)", new String[] { number }, null, null, null));
			// Only the first matching row is used, and unlike queryAll there is no fallback to
			// rows without a locale number.
			if (cur != null ) {
				if(cur.moveToFirst()){
					bg = new BackImage();
					bg.setId(cur.getInt(cur.getColumnIndex("_id")));
					bg.setName(cur.getString(cur.getColumnIndex(CL_NAME)));
					bg.setNetBgId(cur.getString(cur.getColumnIndex(CL_NETBGID)));
					bg.setIconSmallUrl(cur.getString(cur.getColumnIndex(CL_ICON_SMALL_URL)));
					bg.setIconUrl(cur.getString(cur.getColumnIndex(CL_ICONURL)));
					bg.setThumbnail(cur.getString(cur.getColumnIndex(CL_THUMBNAIL)));
					bg.setBackgroundPath(cur.getString(cur.getColumnIndex(CL_BACKGROUND_PATH)));
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return bg;
	}
}
