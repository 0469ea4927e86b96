/*
 * Stores a speed-dial list in quick_contact_table, one row per slot numbered by row_index. A row
 * is a placeholder (phone_id and contact_id -1, empty name and number), a SIM entry (phone_id 0),
 * or a device entry whose phone_id is a ContactsContract phone row id. Each database method gets a
 * database from the shared SmsSQLiteOpenHelper and closes it before returning, and several of
 * these methods call each other partway through their own work. Adding at a slot clears that slot
 * and may append a placeholder after the filled slots. Deleting either removes the slot and shifts
 * later slots down or, with two or fewer real entries, turns the row back into a placeholder.
 */
package com.nd.old.mms.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import com.nd.old.util.Log;
import com.nd.old.util.NdCursorWrapper;

import java.util.ArrayList;

public class QuickDialDb {

    public static final String TABLE_NAME = "quick_contact_table";
    private SmsSQLiteOpenHelper dbOpenHelper;
    private Context mContext;
    private static final String TAG = "quickDialDb";

    /**
     * phone_id also marks the row type: -1 is a placeholder, 0 a SIM entry, and any other value a
     * ContactsContract phone row id.
     */
    public static final String CL_PHONE_ID = "phone_id";
    public static final String CL_CONTACT_ID = "contact_id";
    public static final String CL_NAME = "name";
    public static final String CL_NUMBER = "number";
    /**
     * row_index is the slot position: addDefaultContact() seeds slots 1 and 2, and
     * addSimContact(name, number) uses getMaxIndex() + 1 as the next free slot.
     */
    public static final String CL_INDEX = "row_index";

    /**
     * The context is kept for the contacts-provider lookups in addContact(String, int) and
     * moveContact; no database is opened here.
     */
    public QuickDialDb(Context context) {
        dbOpenHelper = new SmsSQLiteOpenHelper(context);
        mContext = context;
    }

    /**
     * Column order matters: cursor code elsewhere reads _id at position 0 and row_index at
     * position 5, so a column added before row_index would shift those reads.
     */
    public static void onCreateTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + TABLE_NAME + "(" + BaseColumns._ID + " INTEGER PRIMARY KEY autoincrement," + CL_PHONE_ID
                + " INTEGER," + CL_CONTACT_ID + " INTEGER, " + CL_NAME + " TEXT, " + CL_NUMBER + " TEXT," + CL_INDEX
                + " INTEGER);";
        db.execSQL(sql);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade starting below version 3 creates the table; upgrades starting at version
        // 3 or later leave it untouched.
        if (oldVersion < 3) {
            onCreateTable(db);
        }
    }

    /**
     * Exposes the helper that every database method here opens and closes through.
     */
    public SmsSQLiteOpenHelper getDBOpenHelper() {
        return dbOpenHelper;
    }

    /**
     * 在索引下标为index的位置插入一个默认的快捷拨号项
     * 
     * @param index 添加的位置
     */
    public void addDefaultContact(int index) {
        // Inserts a placeholder at the given slot without removing any row already there;
        // exceptions are ignored, so the caller cannot tell whether the insert happened.
        Log.i("quickdial", "在指定位置加默认联系人");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            String sql = " insert into " + TABLE_NAME + "(" + CL_PHONE_ID + ","
                    + CL_CONTACT_ID + "," + CL_NAME + "," + CL_NUMBER + ","
                    + CL_INDEX + ") values (?,?,?,?,?) ";
            // Placeholder values are -1 for both ids and empty text, which getAllContactCount()
            // leaves out through its phone_id <> -1 filter.
            db.execSQL(sql, new String[] {
                    "-1", "-1", "", "", index + ""
            });
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 添加两个默认联系人（索引1和2）
     */
    public void addDefaultContact() {
        Log.i("quickdial", "添加两个默认联系人");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            String sql = " insert into " + TABLE_NAME + "(" + CL_PHONE_ID + ","
                    + CL_CONTACT_ID + "," + CL_NAME + "," + CL_NUMBER + ","
                    + CL_INDEX + ") values (?,?,?,?,?) ";
            // Seeds slots 1 and 2 as placeholders; on failure the trace is printed and the
            // database is still closed in finally.
            db.execSQL(sql, new String[] {
                    "-1", "-1", "", "", "1"
            });
            db.execSQL(sql, new String[] {
                    "-1", "-1", "", "", "2"
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 添加一个sim卡联系人
     * 
     * @param name 姓名
     * @param number 号码
     */
    public void addSimContact(String name, String number) {
        // The maximum is read before the write database is opened. Example: slots 1 to 4 in use
        // gives slot 5; on an empty table getMaxIndex() returns -1, so the entry lands at slot 0.
        int index = getMaxIndex();
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            String sql = " insert into " + TABLE_NAME + "(" + CL_PHONE_ID + ","
                    + CL_CONTACT_ID + "," + CL_NAME + "," + CL_NUMBER + ","
                    + CL_INDEX + ") values (?,?,?,?,?) ";
            // SIM entries carry 0 in both id columns, which updateContact and
            // updateQuickContact(String, ...) match on.
            db.execSQL(sql, new String[] {
                    "0", "0", name, number, index + 1 + ""
            });
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 在指定索引位置添加一个sim卡联系人
     * 
     * @param name 姓名
     * @param number 号码
     * @param index 索引
     */
    public void addSimContact(String name, String number, int index) {
        // Real entries are counted before the slot is cleared, so the count includes any real
        // entry being replaced.
        int count = getAllContactCount();
        // The int overload removes every row at the target slot, placeholder or real, so the new
        // entry takes its place.
        deleteContact(index);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            String sql = " insert into " + TABLE_NAME + "(" + CL_PHONE_ID + ","
                    + CL_CONTACT_ID + "," + CL_NAME + "," + CL_NUMBER + ","
                    + CL_INDEX + ") values (?,?,?,?,?) ";
            db.execSQL(sql, new String[] {
                    "0", "0", name, number, index + ""
            });
            // With at least one real entry before the call, a placeholder is appended at count +
            // 2. Example: three real entries puts a placeholder at slot 5.
            if (count > 0) {
                addDefaultContact(count + 2);
            }
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 添加一个联系人
     * 
     * @param phoneId 号码id
     * @param contactId 联系人
     * @param name 姓名
     * @param number 号码
     * @param index 索引
     */
    public void addContact(String phoneId, String contactId, String name, String number, int index) {
        // Counted before the delete, like addSimContact with an index, so a replaced real entry is
        // included.
        int count = getAllContactCount();
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            // Clears the slot first; result is the number of rows removed and is 0 when the slot
            // was empty.
            int result = deleteContact(index);
            Log.i("quickdial", "删除索引为" + index + "  成功--->" + result);
            String sql = " insert into " + TABLE_NAME + "(" + CL_PHONE_ID + "," + CL_CONTACT_ID + "," + CL_NAME
                    + "," + CL_NUMBER + "," + CL_INDEX + ") values (?,?,?,?,?) ";
            // deleteContact closed the shared database, so reopen it
            db = dbOpenHelper.getWritableDatabase();
            db.execSQL(sql, new String[] {
                    phoneId, contactId, name, number, index + ""
            });
            // Same trailing placeholder rule as addSimContact(name, number, index): a count of 0
            // adds nothing, and a count of 1 adds a placeholder at slot 3.
            if (count > 0) {
                addDefaultContact(count + 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 在指定索引位置添加一个联系人
     * 
     * @param phoneId 号码id
     * @param index 索引
     */
    public void addContact(String phoneId, int index) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Looks up the phone row by its _id in the contacts provider. phoneId is concatenated
            // into the selection, so it must be a plain numeric id.
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri, null, "_id=" + phoneId, null, null));
            // With no matching phone row the method returns without inserting; the finally block
            // still closes the cursor and the database.
            if (cursor == null || cursor.getCount() <= 0) {
                return;
            }
            // Only the first match is used, and its contact_id, display_name and data1 (the number
            // column for phone data) are copied into the new row.
            cursor.moveToNext();
            long contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
            String name = cursor.getString(cursor.getColumnIndex("display_name"));
            String number = cursor.getString(cursor.getColumnIndex("data1"));
            Log.i("quickdial", "导入联系人---phoneId  " + phoneId + "  name  " + name + "   number");
            ContentValues value = new ContentValues();
            value.put(CL_PHONE_ID, phoneId);
            value.put(CL_CONTACT_ID, contactId);
            value.put(CL_NAME, name);
            value.put(CL_NUMBER, number);
            value.put(CL_INDEX, index);
            // Inserts at the given slot without clearing it first, unlike the five-argument
            // addContact.
            db.insert(TABLE_NAME, null, value);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 把一组联系人添加到指定的位置上
     */
    public void moveContact(ArrayList<String> phoneIds, ArrayList<Integer> indexs) {
        // Phone ids and slots are paired by position, so indexs needs an entry for each phoneId. A
        // shorter list throws during the lookup pass, before any row is inserted.
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ArrayList<QuickContact> list = new ArrayList<QuickDialDb.QuickContact>();
        try {
            // First pass: resolve each phone id through the contacts provider into a QuickContact;
            // ids with no match are skipped and keep no slot.
            for (int i = 0; i < phoneIds.size(); i++) {
                String phoneId = phoneIds.get(i);
                Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri, null, "_id=" + phoneId, null, null));
                if (cursor == null || cursor.getCount() <= 0) {
                    NdCursorWrapper.closeCursor(cursor);
                    continue;
                }
                cursor.moveToNext();
                long contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
                String name = cursor.getString(cursor.getColumnIndex("display_name"));
                String number = cursor.getString(cursor.getColumnIndex("data1"));
                Log.i("quickdial", "导入联系人---phoneId  " + phoneId + "  name  " + name + "   number  " + number + "  index   "
                        + indexs.get(i));
                list.add(new QuickContact(phoneId, contactId, name, number, indexs.get(i)));
                // The early continue on an empty result closes it too.
                cursor.close();
            }
            // Second pass writes the collected rows without removing existing rows at those slots;
            // insert returns -1 on failure, which is only logged.
            for (int i = 0; i < list.size(); i++) {
                QuickContact quickContact = list.get(i);
                ContentValues value = new ContentValues();
                value.put(CL_PHONE_ID, quickContact.phoneId);
                value.put(CL_CONTACT_ID, quickContact.contactId);
                value.put(CL_NAME, quickContact.name);
                value.put(CL_NUMBER, quickContact.number);
                value.put(CL_INDEX, quickContact.index);
                long result = db.insert(TABLE_NAME, null, value);
                Log.i("quickdial", quickContact.name + "    " + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 查询表中最大的索引
     * 
     * @return 最大索引，没有记录时为-1
     */
    public int getMaxIndex() {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        // Stays -1 when the table is empty or the query throws.
        int index = -1;
        try {
            // Sorted by row_index descending so the first row holds the maximum; the loop stops
            // after reading that one row.
            cursor = NdCursorWrapper.createCursor(db.query(TABLE_NAME, new String[] {
                CL_INDEX
            }, null, null, null, null, CL_INDEX + " desc"));
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    index = cursor.getInt(0);
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return index;
    }

    /**
     * 修改sim卡联系人
     * 
     * @param oldName 原名字
     * @param oldNumber 原号码
     * @param newName 新名字
     * @param newNumber 新号码
     */
    public void updateContact(String oldName, String oldNumber, String newName, String newNumber) {
        // Renames SIM entries only: a row changes when its phone_id is 0 and its name and number
        // both equal the old values. Device entries with the same text are left alone.
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            ContentValues value = new ContentValues();
            value.put(CL_NAME, newName);
            value.put(CL_NUMBER, newNumber);
            db.update(TABLE_NAME, value, CL_NAME + "=? AND " + CL_NUMBER + " = ? AND " + CL_PHONE_ID
                    + "=?", new String[] {
                    oldName, oldNumber, "0"
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 删除联系人
     * 
     * @param id 号码id
     */
    public void deleteContact(long id) {
        Log.i("quickdial", "删除数据库联系人");
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Finds rows with this phone_id; the break below means only the first match is
            // handled.
            cursor = NdCursorWrapper.createCursor(db.query(TABLE_NAME, null, CL_PHONE_ID + "=?", new String[] {
                id + ""
            }, null, null, null));
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Position 5 is row_index, given the column order set in onCreateTable.
                    int index = cursor.getInt(5);
                    // The real-entry count picks the strategy. More than two real entries removes
                    // the slot and closes the gap; two or fewer keep the slot as a placeholder.
                    int count = getAllContactCount();
                    if (count > 2) {
                        // Calls the int overload, which deletes every row at that slot; later
                        // slots move down one only when something was deleted.
                        int result = deleteContact(index);
                        if (result > 0) {
                            updateContactFromIndex(index);
                        }
                    } else {
                        // With exactly two real entries, any row at slot 3 is deleted before the
                        // matched row is blanked; with fewer, nothing else is deleted.
                        if (count == 2) {
                            deleteContact(3);
                        }
                        // Blanks the row instead of deleting it, and resets both ids to -1 so
                        // getAllContactCount() no longer counts it.
                        ContentValues value = new ContentValues();
                        value.put(CL_NAME, "");
                        value.put(CL_NUMBER, "");
                        value.put(CL_PHONE_ID, -1);
                        value.put(CL_CONTACT_ID, -1);
                        // getAllContactCount() and deleteContact(int) close databases taken from
                        // the same helper, so a database is fetched again before this update.
                        db = dbOpenHelper.getReadableDatabase();
                        db.update(TABLE_NAME, value, CL_PHONE_ID + "=?", new String[] {
                            id + ""
                        });
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 删除sim卡联系人
     * 
     * @param name 姓名
     * @param number 号码
     */
    public void deleteContact(String name, String number) {
        Log.i("quickdial", "删除sim卡联系人");
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Uses the same slot logic as deleteContact(long) but matches rows by name and number.
            // There is no phone_id filter, so a device entry with the same text also matches.
            cursor = NdCursorWrapper.createCursor(db.query(TABLE_NAME, null, CL_NAME + "=? AND " + CL_NUMBER + " = ?",
                    new String[] {
                            name, number
                    }, null, null, null));
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int index = cursor.getInt(5);
                    int count = getAllContactCount();
                    if (count > 2) {
                        int result = deleteContact(index);
                        if (result > 0) {
                            updateContactFromIndex(index);
                        }
                    } else {
                        if (count == 2) {
                            deleteContact(3);
                        }
                        ContentValues value = new ContentValues();
                        value.put(CL_NAME, "");
                        value.put(CL_NUMBER, "");
                        value.put(CL_PHONE_ID, -1);
                        value.put(CL_CONTACT_ID, -1);
                        db = dbOpenHelper.getReadableDatabase();
                        // The blanking update also matches by name and number, so every row with
                        // that pair becomes a placeholder, not only the row whose slot was read.
                        db.update(TABLE_NAME, value, CL_NAME + "=? AND " + CL_NUMBER + " = ?", new String[] {
                                name, number
                        });
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 查询所有快捷拨号联系人数量（不含默认项）
     * 
     * @return 数量
     */
    public int getAllContactCount() {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        // Stays 0 when the query fails.
        int count = 0;
        try {
            // Counts rows whose phone_id is not -1, meaning SIM and device entries; placeholders
            // are excluded.
            cursor = NdCursorWrapper.createCursor(db.query(TABLE_NAME, null, CL_PHONE_ID + "<>?", new String[] {
                "-1"
            }, null, null, null));
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return count;
    }

    /**
     * 索引大于index的联系人，索引统一减一
     * 
     * @param index 被删除联系人的索引
     */
    public void updateContactFromIndex(int index) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Reads every row after the removed slot and writes row_index - 1 for each, keyed by
            // _id. Example: removing slot 2 moves slots 3 and 4 to 2 and 3.
            cursor = NdCursorWrapper.createCursor(db.query(TABLE_NAME, null, CL_INDEX + ">" + index, null,
                    null, null, null));
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Positions 5 and 0 are row_index and _id, per the column order in
                    // onCreateTable.
                    int tempIndex = cursor.getInt(5);
                    int id = cursor.getInt(0);
                    ContentValues value = new ContentValues();
                    value.put(CL_INDEX, tempIndex - 1);
                    db.update(TABLE_NAME, value, BaseColumns._ID + " =?", new String[] {
                        id + ""
                    });
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 删除指定索引的联系人
     * 
     * @param index 索引
     * @return 删除的行数
     */
    public int deleteContact(int index) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        int result = 0;
        try {
            // Deletes every row at the slot, placeholders included, and returns how many were
            // removed; a failure is ignored and leaves 0.
            result = db.delete(TABLE_NAME, CL_INDEX + " =?", new String[] {
                index + ""
            });
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * 查询快捷联系人,已经按索引排好顺序
     * 
     * @return 快捷联系人游标
     */
    public Cursor getallQuickCotactCursor() {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Returns every row, placeholders included, in ascending slot order, and the caller
            // must close the cursor. There is no catch, so a query failure propagates after the
            // finally block runs.
            cursor = NdCursorWrapper.createCursor(db.query(TABLE_NAME, null, null, null, null, null, CL_INDEX + " asc"));
            Log.i("quickdial", "数据库查询出来有----" + cursor.getCount());
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return cursor;
    }

    public void checkQuickContact() {

    }

    /**
     * 判断联系人是否已经存在在快捷联系人里面
     * 
     * @param id 号码id
     * @return 是否存在
     */
    public boolean existInQuickContact(long id) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        boolean exist = false;
        try {
            // True when at least one row has this phone_id. Passing 0 or -1 therefore tests for
            // SIM rows or placeholders instead of a device entry.
            cursor = NdCursorWrapper.createCursor(db.query(TABLE_NAME, null, CL_PHONE_ID + "=" + id, null, null, null, null));
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    exist = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return exist;
    }

    /**
     * 更新快捷联系人
     * 
     * @param id 联系人id
     * @param phoneId 号码id
     * @param name 姓名
     * @param number 号码
     */
    public void updateQuickContact(long id, long phoneId, String name, String number) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        try {
            ContentValues value = new ContentValues();
            value.put(CL_NAME, name);
            value.put(CL_NUMBER, number);
            // The first update sets both name and number on the rows for this phone id.
            db.update(TABLE_NAME, value, CL_PHONE_ID + "= " + phoneId, null);
            value.clear();
            // The second update copies only the name to the contact's other numbers, which share
            // contact_id but have a different phone_id, so their numbers stay as they are.
            value.put(CL_NAME, name);
            db.update(TABLE_NAME, value, CL_PHONE_ID + "<>? AND " + CL_CONTACT_ID + "= ?", new String[] {
                    phoneId + "", id + ""
            });

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 更新快捷联系人sim
     * 
     * @param oldName 原名字
     * @param oldNumber 原号码
     * @param newName 新名字
     * @param newNumber 新号码
     */
    public void updateQuickContact(String oldName, String oldNumber, String newName, String newNumber) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        try {
            ContentValues value = new ContentValues();
            value.put(CL_NAME, newName);
            value.put(CL_NUMBER, newNumber);
            // Same match as updateContact: SIM rows (phone_id 0) whose name and number both equal
            // the old values.
            String selection = CL_NAME + "=? AND " + CL_NUMBER + "=? AND " + CL_PHONE_ID + "=?";
            db.update(TABLE_NAME, value, selection, new String[] {
                    oldName, oldNumber, "0"
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Holds one resolved provider row between moveContact's lookup pass and its insert pass.
     */
    private class QuickContact {
        String phoneId;
        long contactId;
        String name;
        String number;
        int index;

        public QuickContact(String phoneId, long contactId, String name, String number, int index) {
            this.phoneId = phoneId;
            this.contactId = contactId;
            this.name = name;
            this.number = number;
            this.index = index;
        }
    }
}
