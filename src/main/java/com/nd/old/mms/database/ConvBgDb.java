/*
 * Keeps one conversation background (image id and file path) per phone number in the conv_bg
 * SQLite table. The table is created through the static onCreateTable and onUpgrade hooks. Each
 * instance method opens a database from the shared helper, runs one statement, and closes it in a
 * finally block. Number lookups use SQLite's PHONE_NUMBERS_EQUAL with 0 as its last argument
 * (non-strict comparison), so differently formatted forms of one number can match.
 */
package com.nd.old.mms.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.nd.old.mms.model.ConversationBackground;
import com.nd.old.util.Log;
import com.nd.old.util.NdCursorWrapper;

public class ConvBgDb {
	public final static String TABLE_NAME = "conv_bg";
	private static final String TAG = "ConvBgDb";
	private static final String CL_PHONE_NUMBER = "phone_number";
	private static final String CL_BG_IMAGE_ID = "bg_image_id";
	private static final String CL_PATH = "path";
	private SmsSQLiteOpenHelper dbOpenHelper;
	public ConvBgDb(Context context) {
		dbOpenHelper = new SmsSQLiteOpenHelper(context);
	}
	public static void onCreateTable(SQLiteDatabase sqlitedatabase) {
		sqlitedatabase.execSQL("CREATE TABLE " + TABLE_NAME + "("+
		BaseColumns._ID + " INTEGER PRIMARY KEY autoincrement,"+
		CL_PHONE_NUMBER+" TEXT,"+
		CL_BG_IMAGE_ID+" TEXT,"+
		CL_PATH+" TEXT"
		+");");
	}
	/**
	 * The table is only created when the stored schema version is below 2; later version steps
	 * leave it unchanged.
	 */
	public static void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
		if(oldVersion < 2){
			onCreateTable(sqlitedatabase);
		}
	}
	public SmsSQLiteOpenHelper getDBOpenHelper() {
		return dbOpenHelper;
	}
	/**
	 * Errors are caught and logged, so a failed insert does not reach the caller. Nothing stops a
	 * second row for the same number.
	 */
	public void add(ConversationBackground conv) {
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		try {
			String sql = " insert into ".concat(TABLE_NAME).concat("(phone_number,bg_image_id,path) values (?,?,?) ");
			database.execSQL(sql, new String[] {conv.getPhoneNumber(),conv.getBgImageId(),conv.getPath() });
			Log.v("ConvBgDb", " insert data for ".concat(TABLE_NAME));
		} catch (Exception e) {
			Log.e("ConvBgDb", "insert Table  err", e);
		} finally { // 用完后，将SQLiteDatabase返回给SQLiteOpenHelper，防止占有
			if (database != null)
				database.close();
			database = null;
		}
	}
	
	/**
	 * Updates every row whose number matches. If none matches nothing is written, so callers that
	 * need a new row call add first, using isExsistsByPhoneNumber to decide.
	 */
	public void update(ConversationBackground conv) {
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(ConvBgDb.CL_BG_IMAGE_ID,conv.getBgImageId());
			values.put(ConvBgDb.CL_PATH,conv.getPath());
			String _where = "PHONE_NUMBERS_EQUAL(" + ConvBgDb.CL_PHONE_NUMBER + ",?,0)";
			String[] _whereCiv = new String[] {conv.getPhoneNumber() };
			database.update(TABLE_NAME, values, _where, _whereCiv);
			Log.v("ConvBgDb", " update data for ".concat(TABLE_NAME));
		} catch (Exception e) {
			Log.e("ConvBgDb", "update Table ".concat(TABLE_NAME).concat(" err"), e);
		} finally { // 用完后，将SQLiteDatabase返回给SQLiteOpenHelper，防止占有
			if (database != null)
				database.close();
			database = null;
		}
	}
	
	/**
	 * Unlike add and update, this has no catch, so query errors propagate to the caller after the
	 * finally block closes the cursor and database.
	 */
	public boolean isExsistsByPhoneNumber(String phoneNumber){
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		try{
			String sql = "select * from "+ TABLE_NAME+" where PHONE_NUMBERS_EQUAL("+CL_PHONE_NUMBER+",?,0)";
			cursor = database.rawQuery(sql, new String[]{phoneNumber});
			if(cursor.moveToFirst()){
				return true;
			}else{
				return false;
			}
		}finally{
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
			if(database != null){
				database.close();
				database = null;
			}			
		}
	}
	
	public void deleteByPhoneNumber(String phoneNumber){
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		String whereClause = "PHONE_NUMBERS_EQUAL(" + CL_PHONE_NUMBER + ",?,0)";
		String[] whereArg = new String[]{phoneNumber};
		try{
			database.delete(TABLE_NAME, whereClause, whereArg);
		}finally{
			if (database != null) {
				database.close();
				database = null;
			}
		}
	}
	/**
	 * Deletes rows whose phone number is not the text "0". Under SQL comparison rules, rows with a
	 * NULL phone number also stay, because NULL <> '0' is not true.
	 */
	public void deleteAll(){
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		String whereClause = CL_PHONE_NUMBER + "<>? ";
		String[] whereArg = new String[]{(0)+""};
		try{
			database.delete(TABLE_NAME, whereClause, whereArg);
		}finally{
			if (database != null) {
				database.close();
				database = null;
			}
		}
	}
	
	public int getCount(){
		
		int rowCount = 0;
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		try {
			// The count stays 0 if no database is returned or the cursor has no first row.
			if (database == null) {
				return rowCount;
			}
			// count(_id) equals the row count because _id is the non-null primary key.
			String columns[] = new String[] { "count(" + BaseColumns._ID + ")" };
			Cursor cursor = NdCursorWrapper.createCursor(database.query(ConvBgDb.TABLE_NAME, columns, null, null,null, null, null));
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						rowCount = cursor.getInt(0);
					}
				} finally {
					cursor.close();
					cursor = null;
				}
			}
		}finally{
			if (database != null) {
				database.close();
				database = null;
			}
		}
		return rowCount;
	}
	
	/**
	 * Returns null when no row matches. Otherwise it reads only the first matching row and fills
	 * in just the image id and path, leaving the phone number unset.
	 */
	public ConversationBackground queryBgImagePathByNumber(String phoneNumber){
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		ConversationBackground conversationBackground = null;
		try{
			String sql = "select * from "+ TABLE_NAME;
			sql +=" where PHONE_NUMBERS_EQUAL("+CL_PHONE_NUMBER+",?,0)";
			cursor = database.rawQuery(sql, new String[]{phoneNumber});
			if(cursor.moveToFirst()){
				conversationBackground = new ConversationBackground();
				// Columns are located by name, so the lookup does not depend on the column order
				// of select *.
				String bgImageId = cursor.getString(cursor.getColumnIndex(CL_BG_IMAGE_ID));
				String path = cursor.getString(cursor.getColumnIndex(CL_PATH));
				conversationBackground.setBgImageId(bgImageId);
				conversationBackground.setPath(path);
			}
		}finally{
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
			if(database != null){
				database.close();
				database = null;
			}
		}
		return conversationBackground;
	}
}
