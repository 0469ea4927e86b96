/*
 * Stores favourite SMS messages in the sms_favorites_box table of the helper's database, and
 * offers insert, delete, lookup and count operations on it. Each method opens its own database
 * handle from the helper and closes it in a finally block, so no connection is held between calls.
 * The helper calls onCreateTable when the database is first created. save checks isExsistsByMsgId
 * first, so each msgid is stored at most once through this class. Write failures in save, delById
 * and deleteBatch are logged and returned as false, while the read methods let exceptions reach
 * the caller.
 */
package com.nd.old.mms.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.nd.old.mms.model.SmsFavoriteEntity;
import com.nd.old.util.Log;
import com.nd.old.util.NdCursorWrapper;

import java.util.List;

public class SmsFavoritesBoxDb {
	private final static String TAG = "SmsFavoritesBoxDb";
	public final static String TABLE_NAME = "sms_favorites_box";
	private SmsSQLiteOpenHelper dbOpenHelper;

	public SmsFavoritesBoxDb(Context context) {
		dbOpenHelper = new SmsSQLiteOpenHelper(context);
	}

	/**
	 * Called from the helper's onCreate. It runs a plain CREATE TABLE, so it fails if the table
	 * already exists. _id is the key that delById, deleteBatch and queryById match on, and msgid
	 * is the key for duplicate checks.
	 */
	public static void onCreateTable(SQLiteDatabase db) {
		// 创建表
		db.execSQL("CREATE TABLE " + TABLE_NAME + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY autoincrement,"
				+ "msgid INTEGER,"
				+ "type INTEGER,"
				+ "address TEXT, "
				+ "smscontent TEXT, " 
				+ "sendtime INTEGER);"
				);
	}

	/**
	 * Empty, so a database upgrade leaves this table's columns as onCreateTable made them.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}

	public SmsSQLiteOpenHelper getDBOpenHelper() {
		return dbOpenHelper;
	}

	/**
	 * 添加数据
	 * @param msgid
	 * @param address
	 * @param smscontent
	 * @param type
	 * @param sendtime
	 * @return true 成功
	 */
	public boolean save(String msgid, String address  ,String smscontent ,  String  type  , String  sendtime ){
		// An existing msgid skips the insert and falls through to return true, so a repeated
		// favourite counts as success. The check opens and closes its own handle before the
		// writable one below is taken.
		if(!isExsistsByMsgId(msgid)) {
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			String sql = "";
			try {
				sql = " insert into " + SmsFavoritesBoxDb.TABLE_NAME
						+ "(msgid,type,address,smscontent,sendtime) values (?, ?, ?, ?, ?) ";
				// Every value is bound as a string. SQLite's INTEGER affinity still stores numeric
				// text in msgid, type and sendtime as numbers, so "12" is stored as 12.
				db.execSQL(sql, new String[] { msgid, type, address, smscontent, sendtime });
				Log.v(TAG, " insert data for " + TABLE_NAME);
				return true;
			} catch (Exception e) {
				Log.e(TAG, "insert Table " + TABLE_NAME + " err", e);
				return false;
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return true;
	}
		
	/**
	 *
	 * @param entity
	 * @return true 成功
	 */
	public boolean saveByModel(SmsFavoriteEntity entity){
		// Numbers are turned into strings with + "" to fit save's String parameters, so a msgid of
		// 42 becomes "42".
		return save(entity.getMsgid() + "", entity.getAddress(), entity.getSmsContent(), entity.getType() + "", entity.getSendtime() + "");
	}


	/**
	 * 删除数据
	 * @param _id
	 * @return true 成功
	 */
	public boolean delById(Long _id) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "";
		try {
			// A row id that does not exist deletes nothing, but the method still returns true
			// because execSQL reports no row count.
			sql = "delete FROM " + TABLE_NAME + " where _id= "
					+ _id;
			db.execSQL(sql);
			return true;
		} catch (Exception e) {
			Log.e(TAG, "delete Table " + TABLE_NAME + " err ,sql: "+sql, e);
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 批量删除
	 * @param arrayList
	 * @return true 成功
	 */
	public boolean deleteBatch(List<SmsFavoriteEntity> arrayList) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "";
		try {
			StringBuilder sb = new StringBuilder("");
			// Builds a comma list of row ids, so ids 3 and 7 give "3,7," before trimming.
			for (SmsFavoriteEntity smsFavEntity : arrayList) {
				 sb.append(smsFavEntity.getId()).append(",");
			}
			// Cutting at the last comma turns "3,7," into "3,7". An empty list has no comma, so
			// lastIndexOf returns -1 and substring throws, which the catch turns into false.
			String resultStr = sb.substring(0, sb.lastIndexOf(","));
			if (TextUtils.isEmpty(resultStr)) {
				return false;
			}
			sql = "delete FROM " + TABLE_NAME + " where _id  in (" + resultStr + ")";
			Log.v(TAG, sql);
			db.execSQL(sql);
			return true;
		} catch (Exception e) {
			Log.e(TAG, "delete Table " + TABLE_NAME + " err ,sql: "+sql, e);
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}


	/**
	 *
	 * @return 所有对象
	 */
	public Cursor loadAll() {
		// Returns every row, unfiltered and in no set order, with the six columns that callers
		// read by name.
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		try {
			// The database is closed in finally before the caller reads this cursor, so the rows
			// are read (getCount fills the cursor) while it is still open.
			Cursor cursor = NdCursorWrapper.createCursor(db.query(TABLE_NAME,new String[]{"_id", "msgid", "address", "smscontent", "type", "sendtime"},null,null,null,null,null));
			cursor.getCount();
			return cursor;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * 根据信息id判断是否存在对象
	 * @param msgId
	 * @return true 存在
	 */
	public boolean isExsistsByMsgId(String msgId){
		Cursor cur = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		try {
			// Only existence matters, so finding a first row is enough.
			String sql = "select * from " + TABLE_NAME + " where msgid = ? ";
			cur = db.rawQuery(sql, new String[] { msgId });
			if (cur.moveToFirst()) {
				return true;
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
			if(db != null){
				db.close();
			}
		}		
		
		return false;
	}
	/**
	 *
	 * @param id
	 * @return SmsFavoriteEntity  对象
	 */
	public SmsFavoriteEntity queryById(String id){
		SmsFavoriteEntity model = null;
		Cursor cur = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		try {
			String sql = "select * from " + TABLE_NAME + " where _id = ? ";
			// Returns null when no row has this _id.
			cur = db.rawQuery(sql, new String[] { id });
			if (cur.moveToFirst()) {
				model = new SmsFavoriteEntity();
				model.setId(cur.getLong(cur.getColumnIndex("_id")));
				model.setMsgid(cur.getLong(cur.getColumnIndex("msgid")));
				model.setType(cur.getInt(cur.getColumnIndex("type")));
				model.setAddress(cur.getString(cur.getColumnIndex("address")));
				model.setSmsContent(cur.getString(cur.getColumnIndex("smscontent")));
				// sendtime is stored as INTEGER but read back here as a string.
				model.setSendtime(cur.getString(cur.getColumnIndex("sendtime")));
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
			if(db != null){
				db.close();
			}
		}
		return model;
	}
	
	
	/**
	 * 收藏总数
	 * @return 收藏总数
	 */
	public int getCount() {
		int res = 0;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		try {
			if (db == null) {
				return 0;
			}
			Cursor cursor = null;
			try {
				// count(_id) yields one row even for an empty table, so res becomes 0 in that
				// case.
				cursor = NdCursorWrapper.createCursor(db.query(TABLE_NAME,new String[]{"count(_id)"},null,null,null,null,null));
				if(cursor != null && cursor.moveToFirst()){
					res = cursor.getInt(0);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return res;
	}
}
