/*
 * Static helpers that read and delete Android call-log rows by phone number or row id through the
 * content resolver. The read methods map each row to a CallLogRecordEntity, and rely on the
 * projection order duration, date, type, _id, new matching the constructor's parameter order.
 * Numbers are matched by exact equality on the NUMBER column.
 */
package com.nd.old.calllog;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.CallLog;

import com.nd.old.util.NdCursorWrapper;

import java.util.ArrayList;
import java.util.List;

public class ContactsCallRecordUtils {
	/**
	 * 通过给定的号码查询相应的所有通话记录，并返回CallLogRecord的List集合。该集合通过数据库返回的cursor
	 * 游标遍历生成，然后按照日期从大到小排列
	 * 
	 * @param context
	 * @param number
	 *            指定的号码
	 * @return 通话记录集合（CallLogRecord List）
	 */
	public static List<CallLogRecordEntity> getCallLogByNumber(
			Context context,
			String number) {

		Uri uri = CallLog.Calls.CONTENT_URI;
		String[] progects = { CallLog.Calls.DURATION, CallLog.Calls.DATE,
				CallLog.Calls.TYPE, CallLog.Calls._ID, CallLog.Calls.NEW };
		Cursor c = NdCursorWrapper.createCursor(context.getContentResolver().query(uri,
				progects, CallLog.Calls.NUMBER + " =? ",
				new String[] { number }, "date DESC"));
		// Stays null when the query gives no cursor. It is an empty list when nothing matches and,
		// if reading fails partway, holds the rows read so far.
		List<CallLogRecordEntity> callLog = null;
		if (c != null) {
			try {
				callLog = new ArrayList<CallLogRecordEntity>();
				while (c.moveToNext()) {
					// Column indexes 0 to 4 follow the progects array.
					CallLogRecordEntity record = new CallLogRecordEntity(
							c.getLong(0), c.getLong(1), c.getInt(2),
							c.getInt(3), c.getInt(4));
					callLog.add(record);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
					c = null;
				}
			}
		}
		return callLog;
	}

	/**
	 * 清除指定号码的所有通话记录
	 * 
	 * @param context
	 * @param number
	 *            指定的号码
	 * @return 是否清除成功
	 */
	public static boolean clearCallLogs(Context context,
			String number) {

		Uri uri = CallLog.Calls.CONTENT_URI;
		int raw = context.getContentResolver().delete(uri,
				CallLog.Calls.NUMBER + " =? ", new String[] { number });
		// True when at least one row was deleted, so a number with no calls gives false.
		return raw == 0 ? false : true;
	}

	/**
	 * 批量获取每个通信号码下的所有通话记录，结果作为CallLogRecord list返回。
	 * 
	 * @param context
	 * @param numbers
	 *            号码List
	 * @return CallLogRecord集合List
	 */
	public static List<CallLogRecordEntity> getAllCallLogs(
			Context context, List<String> numbers) {

		// Null or empty input gives null, not an empty list.
		if (numbers == null || numbers.size() == 0)
			return null;
		Uri uri = CallLog.Calls.CONTENT_URI;
		String[] progects = {CallLog.Calls.DURATION, CallLog.Calls.DATE,
				CallLog.Calls.TYPE, CallLog.Calls._ID, CallLog.Calls.NEW };
		Cursor[] c = new Cursor[numbers.size()];
		for (int i = 0; i < numbers.size(); i++) {

			// One query per number, each also requiring duration >= 0 and ordered newest first.
			c[i] = NdCursorWrapper.createCursor(context.getContentResolver().query(uri,
					progects, CallLog.Calls.NUMBER + " =? and "
							+ CallLog.Calls.DURATION + " >=?", new String[] {
							numbers.get(i), "0" }, "date DESC"));
		}
		// MergeCursor concatenates the cursors in list order and skips null entries. The list is
		// therefore grouped by number, newest first within each group, and is not sorted by date
		// overall.
		Cursor mergeCursor = new MergeCursor(c);
		List<CallLogRecordEntity> callLog = null;
		if (mergeCursor != null) {
			try {
				callLog = new ArrayList<CallLogRecordEntity>();
				while (mergeCursor.moveToNext()) {
					CallLogRecordEntity record = new CallLogRecordEntity(
							mergeCursor.getLong(0), mergeCursor.getLong(1),
							mergeCursor.getInt(2), mergeCursor.getInt(3),
							mergeCursor.getInt(4));
					callLog.add(record);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Each per-number cursor is closed, then the merged cursor.
				for (int i = 0; i < c.length; i++) {
					if (c[i] != null)
						c[i].close();
				}
				if (mergeCursor != null)
					mergeCursor.close();
			}
		}
		return callLog;
	}

	/**
	 * 通过传入的号码list，批量清除指定号码的通话记录。
	 * 
	 * @param context
	 * @param numbers
	 *            关联的号码list
	 */
	public static void clearAllCallLogs(Context context,
			List<String> numbers) {

		Uri uri = CallLog.Calls.CONTENT_URI;
		// One delete per number; the counts are not checked, so numbers with no rows pass without
		// notice.
		for (int i = 0; i < numbers.size(); i++) {

			context.getContentResolver().delete(uri,
					CallLog.Calls.NUMBER + " =? ",
					new String[] { numbers.get(i) });
		}
	}

	/**
	 * 此方法用于删除Calllog表的单条记录
	 * 
	 * @param context
	 * @param id
	 */
	public static void deleteCallLog(Context context, int id) {
		Uri uri = CallLog.Calls.CONTENT_URI;
		// Deletes the row whose _ID equals id, the value getCallId returns.
		context.getContentResolver().delete(uri, CallLog.Calls._ID + " =? ",
				new String[] { String.valueOf(id) });
	}

}
