/*
 * Creates, seeds and reads an SQLite table in which each row, keyed by a fixed integer id, pairs
 * two code strings with a drawable file name. onCreateTable or onUpgrade builds the schema,
 * initEmojiData writes all 844 rows in one transaction, and isHasEmojiData reports whether any row
 * exists. The two getSingle methods read the whole table in id order into a TreeMap keyed either
 * by one column's string or by id. Each method that touches data opens its own database through
 * the helper and closes it before returning. Seed rows carry explicit ids, so seeding succeeds
 * only on a table that does not hold them yet.
 */
package com.nd.old.mms.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.TreeMap;

/**
 * Each instance owns one helper and uses it for the reads and the seeding; the static members
 * handle schema setup and need no instance at all.
 */
public class EmojiDb{
    /**
     * Assigned once in the constructor and never replaced. Every data method asks it for a
     * database and closes that database in its own finally block, so no connection is kept open
     * between calls.
     */
    private SmsSQLiteOpenHelper dbOpenHelper;
	private static final String TABLE_NAME = "emojitable";
	/**
	 * Cursor positions of the four columns when every column is selected. They follow the
	 * declaration order in SQL_CREATE_TABLE, and the seed INSERTs fill values in that same
	 * positional order, so a change to the column order has to be made in the schema, in these
	 * indices and in every seed statement together.
	 */
	public static final int COL_ID_INDEX = 0;
	/**
	 * The getters take one of these as codeType and read that position with getString. Their range
	 * check accepts 1 through 3, so only this value, the next one and COL_FILENAME_INDEX pass; _id
	 * at position 0 is refused.
	 */
	public static final int COL_IOS5_INDEX = 1;
	public static final int COL_STANDARD_INDEX = 2;
	/**
	 * Always the value side of the code-keyed map. It is also accepted as codeType, which keys
	 * that map by file name too, so each entry then maps a file name to itself.
	 */
	public static final int COL_FILENAME_INDEX = 3;

	/**
	 * Column names used for the schema, the _id projection and the ascending sort. They are
	 * private, so code outside this class refers to columns only through the public index
	 * constants.
	 */
	private static final String COL_ID = "_id";
	private static final String COL_IOS5 = "ios5";
	private static final String COL_STANDARD = "standard";
	private static final String COL_FILENAME = "filename";

	/**
	 * _id is INTEGER PRIMARY KEY with AUTOINCREMENT, so SQLite rejects a second row with the same
	 * id and, after the seed's explicit ids, would give an insert without an id a value above the
	 * largest used, 845 or more. The three TEXT columns default to NULL, but every seed statement
	 * supplies all four values, so no seeded cell is NULL. IF NOT EXISTS lets the statement run
	 * again on an existing table without error or data loss.
	 */
	private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS" + " " + TABLE_NAME + "(" + COL_ID
			+ " INTEGER NOT NULL PRIMARY KEY autoincrement ," + COL_IOS5 + " TEXT DEFAULT NULL ," + COL_STANDARD + " TEXT DEFAULT NULL ," + COL_FILENAME + " TEXT DEFAULT NULL" + " )";

	/**
	 * Only builds the helper; no database is opened here. The table has to exist, through
	 * onCreateTable or onUpgrade, before the data methods can succeed; until then their queries
	 * throw and are caught inside each method.
	 */
	public EmojiDb(Context context){
	    dbOpenHelper = new SmsSQLiteOpenHelper(context);
	}

	/**
	 * Works only on the database it is given and reads no instance state, so it can run before any
	 * EmojiDb exists. It creates an empty table; the rows come from initEmojiData.
	 */
	public static void onCreateTable(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_TABLE);
	}

	/**
	 * Only oldVersion is tested: moving from 3 to 5 runs onCreateTable, while 4 to 5 does nothing
	 * here, and newVersion is never read. Because the create is IF NOT EXISTS, a database that
	 * already has the table keeps it and its rows. A table created here stays empty until
	 * initEmojiData runs.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 4) {
			onCreateTable(db);
		}
	}
	
	/**
	 * Hands out the same helper this instance uses for all of its own database access.
	 */
	public SmsSQLiteOpenHelper getDBOpenHelper() {
		return dbOpenHelper;
	}
	
	/**
	 * 判断emoji表中是否有数据
	 * 
	 * @return true有数据, false没有数据
	 */
	public boolean isHasEmojiData() {
		// A readable database is enough because this method only queries. It is closed in the
		// finally block, so each call opens it afresh through the helper.
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Only _id is projected because the answer depends on the row count alone. No
			// selection is passed, so every row counts, whatever its code columns hold.
			cursor = db.query(TABLE_NAME, new String[] { COL_ID, }, null, null, null, null, null);
			// A null cursor is treated the same as an empty table.
			if (cursor == null) {
				return false;
			} else {
				// Any count from 1 upward means data exists; after a successful initEmojiData the
				// count is 844, one per seeded id.
				int eamojiCount = cursor.getCount();
				if (eamojiCount > 0) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			// Any failure, for example a query against a table that was never created, is printed
			// and reported as false, so a false result covers both an empty table and a failed
			// query.
			e.printStackTrace();
			return false;
		} finally {
			// Runs after every return above, closing the cursor first and then the database it was
			// read from.
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
	}
	
	/**
	 * 获取emoji表中符合编码标准的 emoji到drawable资源的Map
	 * 
	 * @return  key：emoji表情的Unicode编码
	 *          value：emoji表情对应的drawable资源
	 * @param codeType  编码所在的列   COL_IOS5_INDEX为ios5编码，COL_STANDARD_INDEX为standard编码
	 */
	public TreeMap<String, String> getSingleCodeEmojiToResFromDb(int codeType) {
		// Stays null until codeType passes the check, which is what lets the fallback return after
		// the catch yield null when the query itself throws.
		TreeMap<String, String> emojiToResName = null;
		// The whole table is read on every call, 844 rows after seeding; the database opened here
		// is closed in the finally block whichever return path is taken.
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// A null projection returns every column in table order, which is what makes getString
			// with codeType and COL_FILENAME_INDEX land on the right cells. Ordering by ascending
			// _id decides which row survives when keys repeat: the row with the highest id is read
			// last and its put replaces the earlier ones.
			cursor = db.query(TABLE_NAME, null, null, null, null, null, COL_ID + " asc");
			// codeType is checked only after the query has run; 0, negatives and anything above 3
			// return null, with the finally still closing cursor and database. A null cursor also
			// returns null, unlike an empty table, which gives back an empty map.
			if (cursor == null || codeType <= 0 || codeType > 3) {
				return null;
			}
			// Keys are ordered by String.compareTo, that is by UTF-16 code unit, not by id. For
			// codeType 1 the empty string sorts first, then keys beginning with # or an ASCII
			// digit, then single units such as 00A9, with surrogate-pair keys last. For codeType 2
			// the smallest key is id 663's single unit 2194, ahead of every surrogate pair and
			// every unit in the E000 range.
			emojiToResName = new TreeMap<String, String>();
			// moveToNext starts before the first row, so the first call lands on id 1 and the loop
			// stops after the last row. A NULL in the key column would give a null key, which a
			// TreeMap with natural ordering rejects with NullPointerException, ending the loop
			// through the catch.
			while (cursor.moveToNext()) {
				// put overwrites on a repeated key. With codeType 1 every row whose ios5 value is
				// the empty string shares one key, so only the last such row read, id 844 with
				// ndemoji_1f539, stays under it. With codeType 2, ids 665 and 672 hold identical
				// values and become one entry. Example: for codeType 2, id 1 contributes its
				// standard unit E415 mapped to ndemoji_e415.
				emojiToResName.put(cursor.getString(codeType), cursor.getString(COL_FILENAME_INDEX));
			}
			// Returned as soon as the loop ends; an empty table gives an empty map here, not null.
			return emojiToResName;
		} catch (Exception e) {
			// The stack trace is printed and control passes through the finally to the return at
			// the end of the method.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		// Reached only after an exception: it yields null if the failure came before the map was
		// created, or the entries put so far if it came partway through the loop.
		return emojiToResName;
	}
	
	/**
	 * 
	 * @return 返回emoji表情的id集合。
	 *         key: emoji id value：codeType列对应的值
	 */
	public TreeMap<Integer, String> getSingleEmojiIdToResFromDb(int codeType) {
		// Same full, id-ordered read as getSingleCodeEmojiToResFromDb, but keyed by _id, so no two
		// rows can collide and every row yields an entry, including rows whose chosen column is
		// the empty string.
		TreeMap<Integer, String> emojiToResName = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Rows arrive in ascending _id, though the TreeMap re-sorts its Integer keys anyway,
			// so here the order only fixes the sequence in which rows are read.
			cursor = db.query(TABLE_NAME, null, null, null, null, null, COL_ID + " asc");
			// Same 1 to 3 range as the code-keyed method; an invalid codeType or a null cursor
			// returns null after the finally closes both resources.
			if (cursor == null || codeType <= 0 || codeType > 3) {
				return null;
			}
			// Integer keys sort numerically, so the seeded table iterates as 1, 2 and so on up to
			// 844 with no gaps.
			emojiToResName = new TreeMap<Integer, String>();
			while (cursor.moveToNext()) {
				// Values may be the empty string, e.g. id 3 with codeType 1 gives 3 mapped to an
				// empty string. A NULL cell would give a null value, which TreeMap accepts, so
				// unlike the code-keyed map it would not stop the loop. Example: codeType 2 maps 1
				// to the unit E415, and codeType 3 maps 1 to ndemoji_e415.
				emojiToResName.put(cursor.getInt(COL_ID_INDEX), cursor.getString(codeType));
			}
			return emojiToResName;
		} catch (Exception e) {
			// As in the code-keyed method, the trace is printed and the return after the finally
			// hands back null or the partly filled map.
			e.printStackTrace();
		} finally {
			// Cursor and database are closed here on every path, including the early null return
			// for an out-of-range codeType.
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return emojiToResName;
	}
	
	/**
	 * 初始化emoji表
	 */
	public void initEmojiData() {
		// Writing needs a writable database; it is closed at the end, after the transaction has
		// been ended. If the table was never created, the first execSQL throws, the catch prints
		// it and nothing is written.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// All 844 inserts share one transaction. They become permanent only if
		// setTransactionSuccessful is reached after the last insert; any exception skips it, and
		// endTransaction then rolls back every row written so far, so this method never leaves the
		// table partly seeded.
		db.beginTransaction();
		try {
			// Each statement gives four positional values, _id, ios5, standard and filename,
			// matching the schema order, with the id written explicitly. On a table that already
			// holds id 1 this first insert fails with a primary-key conflict, the catch prints it
			// and the rollback leaves the existing rows as they were. The escape sequences in the
			// Java literals become the characters themselves, so the SQL text carries them
			// directly inside single-quoted literals.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 1, " + "'\uD83D\uDE04','\uE415'," + "'ndemoji_e415')");
			// Most rows have this shape: a non-empty ios5 value, a single-unit standard value, and
			// a file name made of ndemoji_ plus that unit's four hex digits in lowercase, so id 2
			// pairs unit E057 with ndemoji_e057.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 2, " + "'\uD83D\uDE03','\uE057'," + "'ndemoji_e057')");
			// The other shape: ios5 is the empty literal, stored as an empty string rather than
			// NULL, and the standard value is a surrogate pair. The file name does not repeat the
			// escape digits of that pair, so it cannot be produced by the four-digit rule of the
			// common rows.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 3, " + "'','\uD83D\uDE00'," + "'ndemoji_1f600')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 4, " + "'\uD83D\uDE0A','\uE056'," + "'ndemoji_e056')");
			// Here the ios5 value is a single unit rather than a surrogate pair. To the code both
			// are plain Strings, but length() differs, 1 against 2, and both kinds still become
			// keys of the ios5-keyed map.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 5, " + "'\u263A','\uE414'," + "'ndemoji_e414')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 6, " + "'\uD83D\uDE09','\uE405'," + "'ndemoji_e405')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 7, " + "'\uD83D\uDE0D','\uE106'," + "'ndemoji_e106')");
			// Worked trace through the id-keyed getter: getSingleEmojiIdToResFromDb(3) maps 8 to
			// ndemoji_e418, and with codeType 2 it maps 8 to the unit E418, the same digits as the
			// file name.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 8, " + "'\uD83D\uDE18','\uE418'," + "'ndemoji_e418')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 9, " + "'\uD83D\uDE1A','\uE417'," + "'ndemoji_e417')");
			// Ids 10 and 11 both leave ios5 empty, so in the ios5-keyed map they compete for the
			// empty key with every other such row and are overwritten by later ones; their file
			// names stay reachable through the standard-keyed map or the id-keyed map.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 10, " + "'','\uD83D\uDE17'," + "'ndemoji_1f617')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 11, " + "'','\uD83D\uDE19'," + "'ndemoji_1f619')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 12, " + "'\uD83D\uDE1C','\uE105'," + "'ndemoji_e105')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 13, " + "'\uD83D\uDE1D','\uE409'," + "'ndemoji_e409')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 14, " + "'','\uD83D\uDE1B'," + "'ndemoji_1f61b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 15, " + "'\uD83D\uDE33','\uE40D'," + "'ndemoji_e40d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 16, " + "'\uD83D\uDE01','\uE404'," + "'ndemoji_e404')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 17, " + "'\uD83D\uDE14','\uE403'," + "'ndemoji_e403')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 18, " + "'\uD83D\uDE0C','\uE40A'," + "'ndemoji_e40a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 19, " + "'\uD83D\uDE12','\uE40E'," + "'ndemoji_e40e')");
			// Ids rise by exactly one per statement from 1 to 844. The primary key needs only
			// uniqueness, but with no gaps the last id equals the row count that isHasEmojiData
			// sees after seeding.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 20, " + "'\uD83D\uDE1E','\uE058'," + "'ndemoji_e058')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 21, " + "'\uD83D\uDE23','\uE406'," + "'ndemoji_e406')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 22, " + "'\uD83D\uDE22','\uE413'," + "'ndemoji_e413')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 23, " + "'\uD83D\uDE02','\uE412'," + "'ndemoji_e412')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 24, " + "'\uD83D\uDE2D','\uE411'," + "'ndemoji_e411')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 25, " + "'\uD83D\uDE2A','\uE408'," + "'ndemoji_e408')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 26, " + "'\uD83D\uDE25','\uE401'," + "'ndemoji_e401')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 27, " + "'\uD83D\uDE30','\uE40F'," + "'ndemoji_e40f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 28, " + "'','\uD83D\uDE05'," + "'ndemoji_1f605')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 29, " + "'\uD83D\uDE13','\uE108'," + "'ndemoji_e108')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 30, " + "'','\uD83D\uDE29'," + "'ndemoji_1f629')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 31, " + "'','\uD83D\uDE2B'," + "'ndemoji_1f62b')");
			// Rows of both shapes are interleaved by id, and only getSingleEmojiIdToResFromDb
			// keeps that order; the two code-keyed maps reorder entries by their key strings
			// instead.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 32, " + "'\uD83D\uDE28','\uE40B'," + "'ndemoji_e40b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 33, " + "'\uD83D\uDE31','\uE107'," + "'ndemoji_e107')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 34, " + "'\uD83D\uDE20','\uE059'," + "'ndemoji_e059')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 35, " + "'\uD83D\uDE21','\uE416'," + "'ndemoji_e416')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 36, " + "'','\uD83D\uDE24'," + "'ndemoji_1f624')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 37, " + "'\uD83D\uDE16','\uE407'," + "'ndemoji_e407')");
			// Ids 38 and 39 are consecutive empty-ios5 rows; with codeType 1, id 39's put replaces
			// id 38's file name under the empty key, and a later such row replaces id 39's in
			// turn.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 38, " + "'','\uD83D\uDE06'," + "'ndemoji_1f606')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 39, " + "'','\uD83D\uDE0B'," + "'ndemoji_1f60b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 40, " + "'\uD83D\uDE37','\uE40C'," + "'ndemoji_e40c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 41, " + "'','\uD83D\uDE0E'," + "'ndemoji_1f60e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 42, " + "'','\uD83D\uDE34'," + "'ndemoji_1f634')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 43, " + "'','\uD83D\uDE35'," + "'ndemoji_1f635')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 44, " + "'\uD83D\uDE32','\uE410'," + "'ndemoji_e410')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 45, " + "'','\uD83D\uDE1F'," + "'ndemoji_1f61f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 46, " + "'','\uD83D\uDE26'," + "'ndemoji_1f626')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 47, " + "'','\uD83D\uDE27'," + "'ndemoji_1f627')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 48, " + "'','\uD83D\uDE08'," + "'ndemoji_1f608')");
			// Trace through the code-keyed getter: with codeType 1 this row's ios5 pair becomes a
			// key for ndemoji_e11a, and with codeType 2 the unit E11A becomes a key for the same
			// file, so either code leads to one drawable name.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 49, " + "'\uD83D\uDC7F','\uE11A'," + "'ndemoji_e11a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 50, " + "'','\uD83D\uDE2E'," + "'ndemoji_1f62e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 51, " + "'','\uD83D\uDE2C'," + "'ndemoji_1f62c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 52, " + "'','\uD83D\uDE10'," + "'ndemoji_1f610')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 53, " + "'','\uD83D\uDE15'," + "'ndemoji_1f615')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 54, " + "'','\uD83D\uDE2F'," + "'ndemoji_1f62f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 55, " + "'','\uD83D\uDE36'," + "'ndemoji_1f636')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 56, " + "'','\uD83D\uDE07'," + "'ndemoji_1f607')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 57, " + "'\uD83D\uDE0F','\uE402'," + "'ndemoji_e402')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 58, " + "'','\uD83D\uDE11'," + "'ndemoji_1f611')");
			// Ids 59 through 73 are fifteen rows of the common shape in a row; each adds one
			// distinct key to both code-keyed maps, since none of their code values repeats
			// another row's.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 59, " + "'\uD83D\uDC72','\uE516'," + "'ndemoji_e516')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 60, " + "'\uD83D\uDC73','\uE517'," + "'ndemoji_e517')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 61, " + "'\uD83D\uDC6E','\uE152'," + "'ndemoji_e152')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 62, " + "'\uD83D\uDC77','\uE51B'," + "'ndemoji_e51b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 63, " + "'\uD83D\uDC82','\uE51E'," + "'ndemoji_e51e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 64, " + "'\uD83D\uDC76','\uE51A'," + "'ndemoji_e51a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 65, " + "'\uD83D\uDC66','\uE001'," + "'ndemoji_e001')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 66, " + "'\uD83D\uDC67','\uE002'," + "'ndemoji_e002')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 67, " + "'\uD83D\uDC68','\uE004'," + "'ndemoji_e004')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 68, " + "'\uD83D\uDC69','\uE005'," + "'ndemoji_e005')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 69, " + "'\uD83D\uDC74','\uE518'," + "'ndemoji_e518')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 70, " + "'\uD83D\uDC75','\uE519'," + "'ndemoji_e519')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 71, " + "'\uD83D\uDC71','\uE515'," + "'ndemoji_e515')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 72, " + "'\uD83D\uDC7C','\uE04E'," + "'ndemoji_e04e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 73, " + "'\uD83D\uDC78','\uE51C'," + "'ndemoji_e51c')");
			// Ids 74 through 87 form a run of fourteen rows with an empty ios5 value; in the
			// ios5-keyed map all of them fall on the same empty key, while the standard-keyed map
			// gives each of them its own entry.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 74, " + "'','\uD83D\uDE3A'," + "'ndemoji_1f63a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 75, " + "'','\uD83D\uDE38'," + "'ndemoji_1f638')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 76, " + "'','\uD83D\uDE3B'," + "'ndemoji_1f63b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 77, " + "'','\uD83D\uDE3D'," + "'ndemoji_1f63d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 78, " + "'','\uD83D\uDE3C'," + "'ndemoji_1f63c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 79, " + "'','\uD83D\uDE40'," + "'ndemoji_1f640')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 80, " + "'','\uD83D\uDE3F'," + "'ndemoji_1f63f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 81, " + "'','\uD83D\uDE39'," + "'ndemoji_1f639')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 82, " + "'','\uD83D\uDE3E'," + "'ndemoji_1f63e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 83, " + "'','\uD83D\uDC79'," + "'ndemoji_1f479')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 84, " + "'','\uD83D\uDC7A'," + "'ndemoji_1f47a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 85, " + "'','\uD83D\uDE48'," + "'ndemoji_1f648')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 86, " + "'','\uD83D\uDE49'," + "'ndemoji_1f649')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 87, " + "'','\uD83D\uDE4A'," + "'ndemoji_1f64a')");
			// The common shape resumes here; each such row adds its own key to the ios5-keyed map,
			// whereas all the empty-ios5 rows together add only one.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 88, " + "'\uD83D\uDC80','\uE11C'," + "'ndemoji_e11c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 89, " + "'\uD83D\uDC7D','\uE10C'," + "'ndemoji_e10c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 90, " + "'\uD83D\uDCA9','\uE05A'," + "'ndemoji_e05a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 91, " + "'\uD83D\uDD25','\uE11D'," + "'ndemoji_e11d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 92, " + "'\u2728','\uE32E'," + "'ndemoji_e32e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 93, " + "'\uD83C\uDF1F','\uE335'," + "'ndemoji_e335')");
			// Ids 94 and 95 swap places in the standard-keyed map: their pairs share the first
			// unit, and the second unit of id 95, DCA5, is lower than id 94's DCAB, so 95 comes
			// first.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 94, " + "'','\uD83D\uDCAB'," + "'ndemoji_1f4ab')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 95, " + "'','\uD83D\uDCA5'," + "'ndemoji_1f4a5')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 96, " + "'\uD83D\uDCA2','\uE334'," + "'ndemoji_e334')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 97, " + "'\uD83D\uDCA6','\uE331'," + "'ndemoji_e331')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 98, " + "'','\uD83D\uDCA7'," + "'ndemoji_1f4a7')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 99, " + "'\uD83D\uDCA4','\uE13C'," + "'ndemoji_e13c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 100, " + "'\uD83D\uDCA8','\uE330'," + "'ndemoji_e330')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 101, " + "'\uD83D\uDC42','\uE41B'," + "'ndemoji_e41b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 102, " + "'\uD83D\uDC40','\uE419'," + "'ndemoji_e419')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 103, " + "'\uD83D\uDC43','\uE41A'," + "'ndemoji_e41a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 104, " + "'','\uD83D\uDC45'," + "'ndemoji_1f445')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 105, " + "'\uD83D\uDC44','\uE41C'," + "'ndemoji_e41c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 106, " + "'\uD83D\uDC4D','\uE00E'," + "'ndemoji_e00e')");
			// A row inserted in the middle of this list needs an unused id; reusing one raises a
			// primary-key conflict, and because of the single transaction that failure discards
			// all 844 rows, not just the new one.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 107, " + "'\uD83D\uDC4E','\uE421'," + "'ndemoji_e421')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 108, " + "'\uD83D\uDC4C','\uE420'," + "'ndemoji_e420')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 109, " + "'\uD83D\uDC4A','\uE00D'," + "'ndemoji_e00d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 110, " + "'\u270A','\uE010'," + "'ndemoji_e010')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 111, " + "'\u270C','\uE011'," + "'ndemoji_e011')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 112, " + "'\uD83D\uDC4B','\uE41E'," + "'ndemoji_e41e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 113, " + "'\u270B','\uE012'," + "'ndemoji_e012')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 114, " + "'\uD83D\uDC50','\uE422'," + "'ndemoji_e422')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 115, " + "'\uD83D\uDC46','\uE22E'," + "'ndemoji_e22e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 116, " + "'\uD83D\uDC47','\uE22F'," + "'ndemoji_e22f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 117, " + "'\uD83D\uDC49','\uE231'," + "'ndemoji_e231')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 118, " + "'\uD83D\uDC48','\uE230'," + "'ndemoji_e230')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 119, " + "'\uD83D\uDE4C','\uE427'," + "'ndemoji_e427')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 120, " + "'\uD83D\uDE4F','\uE41D'," + "'ndemoji_e41d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 121, " + "'\u261D','\uE00F'," + "'ndemoji_e00f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 122, " + "'\uD83D\uDC4F','\uE41F'," + "'ndemoji_e41f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 123, " + "'\uD83D\uDCAA','\uE14C'," + "'ndemoji_e14c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 124, " + "'\uD83D\uDEB6','\uE201'," + "'ndemoji_e201')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 125, " + "'\uD83C\uDFC3','\uE115'," + "'ndemoji_e115')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 126, " + "'\uD83D\uDC83','\uE51F'," + "'ndemoji_e51f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 127, " + "'\uD83D\uDC6B','\uE428'," + "'ndemoji_e428')");
			// Statements run one by one through execSQL with no bind arguments, so every value has
			// to be written as an SQL literal inside the string, as these are.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 128, " + "'','\uD83D\uDC6A'," + "'ndemoji_1f46a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 129, " + "'','\uD83D\uDC6C'," + "'ndemoji_1f46c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 130, " + "'','\uD83D\uDC6D'," + "'ndemoji_1f46d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 131, " + "'\uD83D\uDC8F','\uE111'," + "'ndemoji_e111')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 132, " + "'\uD83D\uDC91','\uE425'," + "'ndemoji_e425')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 133, " + "'\uD83D\uDC6F','\uE429'," + "'ndemoji_e429')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 134, " + "'\uD83D\uDE46','\uE424'," + "'ndemoji_e424')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 135, " + "'\uD83D\uDE45','\uE423'," + "'ndemoji_e423')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 136, " + "'\uD83D\uDC81','\uE253'," + "'ndemoji_e253')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 137, " + "'','\uD83D\uDE4B'," + "'ndemoji_1f64b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 138, " + "'\uD83D\uDC86','\uE31E'," + "'ndemoji_e31e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 139, " + "'\uD83D\uDC87','\uE31F'," + "'ndemoji_e31f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 140, " + "'\uD83D\uDC85','\uE31D'," + "'ndemoji_e31d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 141, " + "'','\uD83D\uDC70'," + "'ndemoji_1f470')");
			// Ids 142 and 143 also reverse in the standard-keyed map: id 143's second unit DE4D is
			// lower than id 142's DE4E, so 143 sorts first even though it was inserted later.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 142, " + "'','\uD83D\uDE4E'," + "'ndemoji_1f64e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 143, " + "'','\uD83D\uDE4D'," + "'ndemoji_1f64d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 144, " + "'\uD83D\uDE47','\uE426'," + "'ndemoji_e426')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 145, " + "'\uD83C\uDFA9','\uE503'," + "'ndemoji_e503')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 146, " + "'\uD83D\uDC51','\uE10E'," + "'ndemoji_e10e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 147, " + "'\uD83D\uDC52','\uE318'," + "'ndemoji_e318')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 148, " + "'\uD83D\uDC5F','\uE007'," + "'ndemoji_e007')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 149, " + "'','\uD83D\uDC5E'," + "'ndemoji_1f45e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 150, " + "'\uD83D\uDC61','\uE31A'," + "'ndemoji_e31a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 151, " + "'\uD83D\uDC60','\uE13E'," + "'ndemoji_e13e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 152, " + "'\uD83D\uDC62','\uE31B'," + "'ndemoji_e31b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 153, " + "'\uD83D\uDC55','\uE006'," + "'ndemoji_e006')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 154, " + "'\uD83D\uDC54','\uE302'," + "'ndemoji_e302')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 155, " + "'','\uD83D\uDC5A'," + "'ndemoji_1f45a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 156, " + "'\uD83D\uDC57','\uE319'," + "'ndemoji_e319')");
			// Each value sits between single quotes, so a new value containing an apostrophe would
			// have to double it; otherwise that statement fails and the rollback removes every
			// seeded row.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 157, " + "'','\uD83C\uDFBD'," + "'ndemoji_1f3bd')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 158, " + "'','\uD83D\uDC56'," + "'ndemoji_1f456')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 159, " + "'\uD83D\uDC58','\uE321'," + "'ndemoji_e321')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 160, " + "'\uD83D\uDC59','\uE322'," + "'ndemoji_e322')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 161, " + "'\uD83D\uDCBC','\uE11E'," + "'ndemoji_e11e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 162, " + "'\uD83D\uDC5C','\uE323'," + "'ndemoji_e323')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 163, " + "'','\uD83D\uDC5D'," + "'ndemoji_1f45d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 164, " + "'','\uD83D\uDC5B'," + "'ndemoji_1f45b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 165, " + "'','\uD83D\uDC53'," + "'ndemoji_1f453')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 166, " + "'\uD83C\uDF80','\uE314'," + "'ndemoji_e314')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 167, " + "'\uD83C\uDF02','\uE43C'," + "'ndemoji_e43c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 168, " + "'\uD83D\uDC84','\uE31C'," + "'ndemoji_e31c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 169, " + "'\uD83D\uDC9B','\uE32C'," + "'ndemoji_e32c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 170, " + "'\uD83D\uDC99','\uE32A'," + "'ndemoji_e32a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 171, " + "'\uD83D\uDC9C','\uE32D'," + "'ndemoji_e32d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 172, " + "'\uD83D\uDC9A','\uE32B'," + "'ndemoji_e32b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 173, " + "'\u2764','\uE022'," + "'ndemoji_e022')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 174, " + "'\uD83D\uDC94','\uE023'," + "'ndemoji_e023')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 175, " + "'\uD83D\uDC97','\uE328'," + "'ndemoji_e328')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 176, " + "'\uD83D\uDC93','\uE327'," + "'ndemoji_e327')");
			// Adding a row here does not reach a table that already holds the seed: this method
			// only inserts, and a second run fails on id 1 and rolls back, so existing data is
			// never extended by it.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 177, " + "'','\uD83D\uDC95'," + "'ndemoji_1f495')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 178, " + "'','\uD83D\uDC96'," + "'ndemoji_1f496')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 179, " + "'','\uD83D\uDC9E'," + "'ndemoji_1f49e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 180, " + "'\uD83D\uDC98','\uE329'," + "'ndemoji_e329')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 181, " + "'','\uD83D\uDC8C'," + "'ndemoji_1f48c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 182, " + "'\uD83D\uDC8B','\uE003'," + "'ndemoji_e003')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 183, " + "'\uD83D\uDC8D','\uE034'," + "'ndemoji_e034')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 184, " + "'\uD83D\uDC8E','\uE035'," + "'ndemoji_e035')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 185, " + "'','\uD83D\uDC64'," + "'ndemoji_1f464')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 186, " + "'','\uD83D\uDC65'," + "'ndemoji_1f465')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 187, " + "'','\uD83D\uDCAC'," + "'ndemoji_1f4ac')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 188, " + "'\uD83D\uDC63','\uE536'," + "'ndemoji_e536')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 189, " + "'','\uD83D\uDCAD'," + "'ndemoji_1f4ad')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 190, " + "'\uD83D\uDC36','\uE052'," + "'ndemoji_e052')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 191, " + "'\uD83D\uDC3A','\uE52A'," + "'ndemoji_e52a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 192, " + "'\uD83D\uDC31','\uE04F'," + "'ndemoji_e04f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 193, " + "'\uD83D\uDC2D','\uE053'," + "'ndemoji_e053')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 194, " + "'\uD83D\uDC39','\uE524'," + "'ndemoji_e524')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 195, " + "'\uD83D\uDC30','\uE52C'," + "'ndemoji_e52c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 196, " + "'\uD83D\uDC38','\uE531'," + "'ndemoji_e531')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 197, " + "'\uD83D\uDC2F','\uE050'," + "'ndemoji_e050')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 198, " + "'\uD83D\uDC28','\uE527'," + "'ndemoji_e527')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 199, " + "'\uD83D\uDC3B','\uE051'," + "'ndemoji_e051')");
			// The file-name column holds just ndemoji_ and hex digits, with no extension; both
			// getters return it unchanged, as the map value for codeType 1 and 2 and as key and
			// value for codeType 3.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 200, " + "'\uD83D\uDC37','\uE10B'," + "'ndemoji_e10b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 201, " + "'','\uD83D\uDC3D'," + "'ndemoji_1f43d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 202, " + "'\uD83D\uDC2E','\uE52B'," + "'ndemoji_e52b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 203, " + "'\uD83D\uDC17','\uE52F'," + "'ndemoji_e52f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 204, " + "'\uD83D\uDC35','\uE109'," + "'ndemoji_e109')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 205, " + "'\uD83D\uDC12','\uE528'," + "'ndemoji_e528')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 206, " + "'\uD83D\uDC34','\uE01A'," + "'ndemoji_e01a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 207, " + "'\uD83D\uDC11','\uE529'," + "'ndemoji_e529')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 208, " + "'\uD83D\uDC18','\uE526'," + "'ndemoji_e526')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 209, " + "'','\uD83D\uDC3C'," + "'ndemoji_1f43c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 210, " + "'\uD83D\uDC27','\uE055'," + "'ndemoji_e055')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 211, " + "'\uD83D\uDC26','\uE521'," + "'ndemoji_e521')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 212, " + "'\uD83D\uDC24','\uE523'," + "'ndemoji_e523')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 213, " + "'','\uD83D\uDC25'," + "'ndemoji_1f425')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 214, " + "'','\uD83D\uDC23'," + "'ndemoji_1f423')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 215, " + "'\uD83D\uDC14','\uE52E'," + "'ndemoji_e52e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 216, " + "'\uD83D\uDC0D','\uE52D'," + "'ndemoji_e52d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 217, " + "'','\uD83D\uDC22'," + "'ndemoji_1f422')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 218, " + "'\uD83D\uDC1B','\uE525'," + "'ndemoji_e525')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 219, " + "'','\uD83D\uDC1D'," + "'ndemoji_1f41d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 220, " + "'','\uD83D\uDC1C'," + "'ndemoji_1f41c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 221, " + "'','\uD83D\uDC1E'," + "'ndemoji_1f41e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 222, " + "'','\uD83D\uDC0C'," + "'ndemoji_1f40c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 223, " + "'\uD83D\uDC19','\uE10A'," + "'ndemoji_e10a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 224, " + "'\uD83D\uDC1A','\uE441'," + "'ndemoji_e441')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 225, " + "'\uD83D\uDC20','\uE522'," + "'ndemoji_e522')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 226, " + "'\uD83D\uDC1F','\uE019'," + "'ndemoji_e019')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 227, " + "'\uD83D\uDC2C','\uE520'," + "'ndemoji_e520')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 228, " + "'\uD83D\uDC33','\uE054'," + "'ndemoji_e054')");
			// Another run of empty-ios5 rows, ids 229 to 236, each with a surrogate pair in
			// standard and a file name beginning ndemoji_1f. In the ios5-keyed map they add
			// nothing beyond the shared empty key.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 229, " + "'','\uD83D\uDC0B'," + "'ndemoji_1f40b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 230, " + "'','\uD83D\uDC04'," + "'ndemoji_1f404')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 231, " + "'','\uD83D\uDC0F'," + "'ndemoji_1f40f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 232, " + "'','\uD83D\uDC00'," + "'ndemoji_1f400')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 233, " + "'','\uD83D\uDC03'," + "'ndemoji_1f403')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 234, " + "'','\uD83D\uDC05'," + "'ndemoji_1f405')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 235, " + "'','\uD83D\uDC07'," + "'ndemoji_1f407')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 236, " + "'','\uD83D\uDC09'," + "'ndemoji_1f409')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 237, " + "'\uD83D\uDC0E','\uE134'," + "'ndemoji_e134')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 238, " + "'','\uD83D\uDC10'," + "'ndemoji_1f410')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 239, " + "'','\uD83D\uDC13'," + "'ndemoji_1f413')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 240, " + "'','\uD83D\uDC15'," + "'ndemoji_1f415')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 241, " + "'','\uD83D\uDC16'," + "'ndemoji_1f416')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 242, " + "'','\uD83D\uDC01'," + "'ndemoji_1f401')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 243, " + "'','\uD83D\uDC02'," + "'ndemoji_1f402')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 244, " + "'','\uD83D\uDC32'," + "'ndemoji_1f432')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 245, " + "'','\uD83D\uDC21'," + "'ndemoji_1f421')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 246, " + "'','\uD83D\uDC0A'," + "'ndemoji_1f40a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 247, " + "'\uD83D\uDC2B','\uE530'," + "'ndemoji_e530')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 248, " + "'','\uD83D\uDC2A'," + "'ndemoji_1f42a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 249, " + "'','\uD83D\uDC06'," + "'ndemoji_1f406')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 250, " + "'','\uD83D\uDC08'," + "'ndemoji_1f408')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 251, " + "'','\uD83D\uDC29'," + "'ndemoji_1f429')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 252, " + "'','\uD83D\uDC3E'," + "'ndemoji_1f43e')");
			// Ids 253 to 262 return to the common shape, so each contributes a distinct key to
			// both code-keyed maps and a file name that follows the four-digit rule.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 253, " + "'\uD83D\uDC90','\uE306'," + "'ndemoji_e306')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 254, " + "'\uD83C\uDF38','\uE030'," + "'ndemoji_e030')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 255, " + "'\uD83C\uDF37','\uE304'," + "'ndemoji_e304')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 256, " + "'\uD83C\uDF40','\uE110'," + "'ndemoji_e110')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 257, " + "'\uD83C\uDF39','\uE032'," + "'ndemoji_e032')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 258, " + "'\uD83C\uDF3B','\uE305'," + "'ndemoji_e305')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 259, " + "'\uD83C\uDF3A','\uE303'," + "'ndemoji_e303')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 260, " + "'\uD83C\uDF41','\uE118'," + "'ndemoji_e118')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 261, " + "'\uD83C\uDF43','\uE447'," + "'ndemoji_e447')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 262, " + "'\uD83C\uDF42','\uE119'," + "'ndemoji_e119')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 263, " + "'','\uD83C\uDF3F'," + "'ndemoji_1f33f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 264, " + "'\uD83C\uDF3E','\uE444'," + "'ndemoji_e444')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 265, " + "'','\uD83C\uDF44'," + "'ndemoji_1f344')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 266, " + "'\uD83C\uDF35','\uE308'," + "'ndemoji_e308')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 267, " + "'\uD83C\uDF34','\uE307'," + "'ndemoji_e307')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 268, " + "'','\uD83C\uDF32'," + "'ndemoji_1f332')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 269, " + "'','\uD83C\uDF33'," + "'ndemoji_1f333')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 270, " + "'','\uD83C\uDF30'," + "'ndemoji_1f330')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 271, " + "'','\uD83C\uDF31'," + "'ndemoji_1f331')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 272, " + "'','\uD83C\uDF3C'," + "'ndemoji_1f33c')");
			// Ids 273 to 286 are fourteen consecutive empty-ios5 rows, as long as the run at ids
			// 74 to 87; with codeType 1 each of them writes the empty key again and is replaced by
			// the next.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 273, " + "'','\uD83C\uDF10'," + "'ndemoji_1f310')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 274, " + "'','\uD83C\uDF1E'," + "'ndemoji_1f31e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 275, " + "'','\uD83C\uDF1D'," + "'ndemoji_1f31d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 276, " + "'','\uD83C\uDF1A'," + "'ndemoji_1f31a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 277, " + "'','\uD83C\uDF11'," + "'ndemoji_1f311')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 278, " + "'','\uD83C\uDF12'," + "'ndemoji_1f312')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 279, " + "'','\uD83C\uDF13'," + "'ndemoji_1f313')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 280, " + "'','\uD83C\uDF14'," + "'ndemoji_1f314')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 281, " + "'','\uD83C\uDF15'," + "'ndemoji_1f315')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 282, " + "'','\uD83C\uDF16'," + "'ndemoji_1f316')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 283, " + "'','\uD83C\uDF17'," + "'ndemoji_1f317')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 284, " + "'','\uD83C\uDF18'," + "'ndemoji_1f318')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 285, " + "'','\uD83C\uDF1C'," + "'ndemoji_1f31c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 286, " + "'','\uD83C\uDF1B'," + "'ndemoji_1f31b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 287, " + "'\uD83C\uDF19','\uE04C'," + "'ndemoji_e04c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 288, " + "'','\uD83C\uDF0D'," + "'ndemoji_1f30d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 289, " + "'','\uD83C\uDF0E'," + "'ndemoji_1f30e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 290, " + "'','\uD83C\uDF0F'," + "'ndemoji_1f30f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 291, " + "'','\uD83C\uDF0B'," + "'ndemoji_1f30b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 292, " + "'','\uD83C\uDF0C'," + "'ndemoji_1f30c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 293, " + "'','\uD83C\uDF20'," + "'ndemoji_1f320')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 294, " + "'\u2B50','\uE32F'," + "'ndemoji_e32f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 295, " + "'\u2600','\uE04A'," + "'ndemoji_e04a')");
			// An empty-ios5 row whose standard value is a single unit, 26C5, not a surrogate pair;
			// its file name, ndemoji_26c5, therefore follows the four-digit rule just as the
			// common rows do.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 296, " + "'','\u26C5'," + "'ndemoji_26c5')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 297, " + "'\u2601','\uE049'," + "'ndemoji_e049')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 298, " + "'\u26A1','\uE13D'," + "'ndemoji_e13d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 299, " + "'\u2614','\uE04B'," + "'ndemoji_e04b')");
			// Same single-unit case: 2744 gives ndemoji_2744. Among the empty-ios5 rows it is the
			// ones with a surrogate pair in standard that depart from the four-digit rule.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 300, " + "'','\u2744'," + "'ndemoji_2744')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 301, " + "'\u26C4','\uE048'," + "'ndemoji_e048')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 302, " + "'\uD83C\uDF00','\uE443'," + "'ndemoji_e443')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 303, " + "'','\uD83C\uDF01'," + "'ndemoji_1f301')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 304, " + "'\uD83C\uDF08','\uE44C'," + "'ndemoji_e44c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 305, " + "'\uD83C\uDF0A','\uE43E'," + "'ndemoji_e43e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 306, " + "'\uD83C\uDF8D','\uE436'," + "'ndemoji_e436')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 307, " + "'\uD83D\uDC9D','\uE437'," + "'ndemoji_e437')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 308, " + "'\uD83C\uDF8E','\uE438'," + "'ndemoji_e438')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 309, " + "'\uD83C\uDF92','\uE43A'," + "'ndemoji_e43a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 310, " + "'\uD83C\uDF93','\uE439'," + "'ndemoji_e439')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 311, " + "'\uD83C\uDF8F','\uE43B'," + "'ndemoji_e43b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 312, " + "'\uD83C\uDF86','\uE117'," + "'ndemoji_e117')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 313, " + "'\uD83C\uDF87','\uE440'," + "'ndemoji_e440')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 314, " + "'\uD83C\uDF90','\uE442'," + "'ndemoji_e442')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 315, " + "'\uD83C\uDF91','\uE446'," + "'ndemoji_e446')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 316, " + "'\uD83C\uDF83','\uE445'," + "'ndemoji_e445')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 317, " + "'\uD83D\uDC7B','\uE11B'," + "'ndemoji_e11b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 318, " + "'\uD83C\uDF85','\uE448'," + "'ndemoji_e448')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 319, " + "'\uD83C\uDF84','\uE033'," + "'ndemoji_e033')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 320, " + "'\uD83C\uDF81','\uE112'," + "'ndemoji_e112')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 321, " + "'','\uD83C\uDF8B'," + "'ndemoji_1f38b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 322, " + "'\uD83C\uDF89','\uE312'," + "'ndemoji_e312')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 323, " + "'','\uD83C\uDF8A'," + "'ndemoji_1f38a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 324, " + "'\uD83C\uDF88','\uE310'," + "'ndemoji_e310')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 325, " + "'\uD83C\uDF8C','\uE143'," + "'ndemoji_e143')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 326, " + "'','\uD83D\uDD2E'," + "'ndemoji_1f52e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 327, " + "'\uD83C\uDFA5','\uE03D'," + "'ndemoji_e03d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 328, " + "'\uD83D\uDCF7','\uE008'," + "'ndemoji_e008')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 329, " + "'','\uD83D\uDCF9'," + "'ndemoji_1f4f9')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 330, " + "'\uD83D\uDCFC','\uE129'," + "'ndemoji_e129')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 331, " + "'\uD83D\uDCBF','\uE126'," + "'ndemoji_e126')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 332, " + "'\uD83D\uDCC0','\uE127'," + "'ndemoji_e127')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 333, " + "'\uD83D\uDCBD','\uE316'," + "'ndemoji_e316')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 334, " + "'','\uD83D\uDCBE'," + "'ndemoji_1f4be')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 335, " + "'\uD83D\uDCBB','\uE00C'," + "'ndemoji_e00c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 336, " + "'\uD83D\uDCF1','\uE00A'," + "'ndemoji_e00a')");
			// The ios5 value here is the single unit 260E; under codeType 1 it sorts before every
			// surrogate-pair key because its unit lies below D800.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 337, " + "'\u260E','\uE009'," + "'ndemoji_e009')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 338, " + "'','\uD83D\uDCDE'," + "'ndemoji_1f4de')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 339, " + "'','\uD83D\uDCDF'," + "'ndemoji_1f4df')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 340, " + "'\uD83D\uDCE0','\uE00B'," + "'ndemoji_e00b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 341, " + "'\uD83D\uDCE1','\uE14B'," + "'ndemoji_e14b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 342, " + "'\uD83D\uDCFA','\uE12A'," + "'ndemoji_e12a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 343, " + "'\uD83D\uDCFB','\uE128'," + "'ndemoji_e128')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 344, " + "'\uD83D\uDD0A','\uE141'," + "'ndemoji_e141')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 345, " + "'','\uD83D\uDD09'," + "'ndemoji_1f509')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 346, " + "'','\uD83D\uDD08'," + "'ndemoji_1f508')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 347, " + "'','\uD83D\uDD07'," + "'ndemoji_1f507')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 348, " + "'\uD83D\uDD14','\uE325'," + "'ndemoji_e325')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 349, " + "'','\uD83D\uDD15'," + "'ndemoji_1f515')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 350, " + "'\uD83D\uDCE2','\uE142'," + "'ndemoji_e142')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 351, " + "'\uD83D\uDCE3','\uE317'," + "'ndemoji_e317')");
			// Ids 352 to 355 are empty-ios5 rows with single-unit standard values; under codeType
			// 2 units in the 2000 to 3FFF range sort ahead of every surrogate-pair and E000-range
			// key, so these land near the front of that map.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 352, " + "'','\u23F3'," + "'ndemoji_23f3')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 353, " + "'','\u231B'," + "'ndemoji_231b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 354, " + "'','\u23F0'," + "'ndemoji_23f0')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 355, " + "'','\u231A'," + "'ndemoji_231a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 356, " + "'\uD83D\uDD13','\uE145'," + "'ndemoji_e145')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 357, " + "'\uD83D\uDD12','\uE144'," + "'ndemoji_e144')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 358, " + "'','\uD83D\uDD0F'," + "'ndemoji_1f50f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 359, " + "'','\uD83D\uDD10'," + "'ndemoji_1f510')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 360, " + "'\uD83D\uDD11','\uE03F'," + "'ndemoji_e03f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 361, " + "'','\uD83D\uDD0E'," + "'ndemoji_1f50e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 362, " + "'\uD83D\uDCA1','\uE10F'," + "'ndemoji_e10f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 363, " + "'','\uD83D\uDD26'," + "'ndemoji_1f526')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 364, " + "'','\uD83D\uDD06'," + "'ndemoji_1f506')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 365, " + "'','\uD83D\uDD05'," + "'ndemoji_1f505')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 366, " + "'','\uD83D\uDD0C'," + "'ndemoji_1f50c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 367, " + "'','\uD83D\uDD0B'," + "'ndemoji_1f50b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 368, " + "'\uD83D\uDD0D','\uE114'," + "'ndemoji_e114')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 369, " + "'','\uD83D\uDEC1'," + "'ndemoji_1f6c1')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 370, " + "'\uD83D\uDEC0','\uE13F'," + "'ndemoji_e13f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 371, " + "'','\uD83D\uDEBF'," + "'ndemoji_1f6bf')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 372, " + "'\uD83D\uDEBD','\uE140'," + "'ndemoji_e140')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 373, " + "'','\uD83D\uDD27'," + "'ndemoji_1f527')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 374, " + "'','\uD83D\uDD29'," + "'ndemoji_1f529')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 375, " + "'\uD83D\uDD28','\uE116'," + "'ndemoji_e116')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 376, " + "'','\uD83D\uDEAA'," + "'ndemoji_1f6aa')");
			// Worked trace through the id-keyed getter: id 377 maps to its ios5 pair with codeType
			// 1, to unit E30E with codeType 2, and to ndemoji_e30e with codeType 3.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 377, " + "'\uD83D\uDEAC','\uE30E'," + "'ndemoji_e30e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 378, " + "'\uD83D\uDCA3','\uE311'," + "'ndemoji_e311')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 379, " + "'\uD83D\uDD2B','\uE113'," + "'ndemoji_e113')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 380, " + "'','\uD83D\uDD2A'," + "'ndemoji_1f52a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 381, " + "'\uD83D\uDC8A','\uE30F'," + "'ndemoji_e30f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 382, " + "'\uD83D\uDC89','\uE13B'," + "'ndemoji_e13b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 383, " + "'\uD83D\uDCB0','\uE12F'," + "'ndemoji_e12f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 384, " + "'','\uD83D\uDCB4'," + "'ndemoji_1f4b4')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 385, " + "'','\uD83D\uDCB5'," + "'ndemoji_1f4b5')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 386, " + "'','\uD83D\uDCB7'," + "'ndemoji_1f4b7')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 387, " + "'','\uD83D\uDCB6'," + "'ndemoji_1f4b6')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 388, " + "'','\uD83D\uDCB3'," + "'ndemoji_1f4b3')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 389, " + "'','\uD83D\uDCB8'," + "'ndemoji_1f4b8')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 390, " + "'\uD83D\uDCF2','\uE104'," + "'ndemoji_e104')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 391, " + "'','\uD83D\uDCE7'," + "'ndemoji_1f4e7')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 392, " + "'','\uD83D\uDCE5'," + "'ndemoji_1f4e5')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 393, " + "'','\uD83D\uDCE4'," + "'ndemoji_1f4e4')");
			// 2709 gives ndemoji_2709 by the four-digit rule; under codeType 2 this key lands
			// among the low single-unit keys at the front of the map.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 394, " + "'','\u2709'," + "'ndemoji_2709')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 395, " + "'\uD83D\uDCE9','\uE103'," + "'ndemoji_e103')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 396, " + "'','\uD83D\uDCE8'," + "'ndemoji_1f4e8')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 397, " + "'','\uD83D\uDCEF'," + "'ndemoji_1f4ef')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 398, " + "'\uD83D\uDCEB','\uE101'," + "'ndemoji_e101')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 399, " + "'','\uD83D\uDCEA'," + "'ndemoji_1f4ea')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 400, " + "'','\uD83D\uDCEC'," + "'ndemoji_1f4ec')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 401, " + "'','\uD83D\uDCED'," + "'ndemoji_1f4ed')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 402, " + "'\uD83D\uDCEE','\uE102'," + "'ndemoji_e102')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 403, " + "'','\uD83D\uDCE6'," + "'ndemoji_1f4e6')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 404, " + "'\uD83D\uDCDD','\uE301'," + "'ndemoji_e301')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 405, " + "'','\uD83D\uDCC4'," + "'ndemoji_1f4c4')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 406, " + "'','\uD83D\uDCC3'," + "'ndemoji_1f4c3')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 407, " + "'','\uD83D\uDCD1'," + "'ndemoji_1f4d1')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 408, " + "'','\uD83D\uDCCA'," + "'ndemoji_1f4ca')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 409, " + "'','\uD83D\uDCC8'," + "'ndemoji_1f4c8')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 410, " + "'','\uD83D\uDCC9'," + "'ndemoji_1f4c9')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 411, " + "'','\uD83D\uDCDC'," + "'ndemoji_1f4dc')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 412, " + "'','\uD83D\uDCCB'," + "'ndemoji_1f4cb')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 413, " + "'','\uD83D\uDCC5'," + "'ndemoji_1f4c5')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 414, " + "'','\uD83D\uDCC6'," + "'ndemoji_1f4c6')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 415, " + "'','\uD83D\uDCC7'," + "'ndemoji_1f4c7')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 416, " + "'','\uD83D\uDCC1'," + "'ndemoji_1f4c1')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 417, " + "'','\uD83D\uDCC2'," + "'ndemoji_1f4c2')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 418, " + "'\u2702','\uE313'," + "'ndemoji_e313')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 419, " + "'','\uD83D\uDCCC'," + "'ndemoji_1f4cc')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 420, " + "'','\uD83D\uDCCE'," + "'ndemoji_1f4ce')");
			// Ids 421 and 422 are adjacent single-unit rows, 2712 and 270F; in the standard-keyed
			// map their order flips, 270F before 2712, because keys sort by unit value rather than
			// by id.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 421, " + "'','\u2712'," + "'ndemoji_2712')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 422, " + "'','\u270F'," + "'ndemoji_270f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 423, " + "'','\uD83D\uDCCF'," + "'ndemoji_1f4cf')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 424, " + "'','\uD83D\uDCD0'," + "'ndemoji_1f4d0')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 425, " + "'','\uD83D\uDCD5'," + "'ndemoji_1f4d5')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 426, " + "'','\uD83D\uDCD7'," + "'ndemoji_1f4d7')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 427, " + "'','\uD83D\uDCD8'," + "'ndemoji_1f4d8')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 428, " + "'','\uD83D\uDCD9'," + "'ndemoji_1f4d9')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 429, " + "'','\uD83D\uDCD3'," + "'ndemoji_1f4d3')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 430, " + "'','\uD83D\uDCD4'," + "'ndemoji_1f4d4')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 431, " + "'','\uD83D\uDCD2'," + "'ndemoji_1f4d2')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 432, " + "'','\uD83D\uDCDA'," + "'ndemoji_1f4da')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 433, " + "'\uD83D\uDCD6','\uE148'," + "'ndemoji_e148')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 434, " + "'','\uD83D\uDD16'," + "'ndemoji_1f516')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 435, " + "'','\uD83D\uDCDB'," + "'ndemoji_1f4db')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 436, " + "'','\uD83D\uDD2C'," + "'ndemoji_1f52c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 437, " + "'','\uD83D\uDD2D'," + "'ndemoji_1f52d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 438, " + "'','\uD83D\uDCF0'," + "'ndemoji_1f4f0')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 439, " + "'\uD83C\uDFA8','\uE502'," + "'ndemoji_e502')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 440, " + "'\uD83C\uDFAC','\uE324'," + "'ndemoji_e324')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 441, " + "'\uD83C\uDFA4','\uE03C'," + "'ndemoji_e03c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 442, " + "'\uD83C\uDFA7','\uE30A'," + "'ndemoji_e30a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 443, " + "'','\uD83C\uDFBC'," + "'ndemoji_1f3bc')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 444, " + "'\uD83C\uDFB5','\uE03E'," + "'ndemoji_e03e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 445, " + "'\uD83C\uDFB6','\uE326'," + "'ndemoji_e326')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 446, " + "'','\uD83C\uDFB9'," + "'ndemoji_1f3b9')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 447, " + "'','\uD83C\uDFBB'," + "'ndemoji_1f3bb')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 448, " + "'\uD83C\uDFBA','\uE042'," + "'ndemoji_e042')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 449, " + "'\uD83C\uDFB7','\uE040'," + "'ndemoji_e040')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 450, " + "'\uD83C\uDFB8','\uE041'," + "'ndemoji_e041')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 451, " + "'\uD83D\uDC7E','\uE12B'," + "'ndemoji_e12b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 452, " + "'','\uD83C\uDFAE'," + "'ndemoji_1f3ae')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 453, " + "'','\uD83C\uDCCF'," + "'ndemoji_1f0cf')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 454, " + "'','\uD83C\uDFB4'," + "'ndemoji_1f3b4')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 455, " + "'\uD83C\uDC04','\uE12D'," + "'ndemoji_e12d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 456, " + "'','\uD83C\uDFB2'," + "'ndemoji_1f3b2')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 457, " + "'\uD83C\uDFAF','\uE130'," + "'ndemoji_e130')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 458, " + "'\uD83C\uDFC8','\uE42B'," + "'ndemoji_e42b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 459, " + "'\uD83C\uDFC0','\uE42A'," + "'ndemoji_e42a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 460, " + "'\u26BD','\uE018'," + "'ndemoji_e018')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 461, " + "'\u26BE','\uE016'," + "'ndemoji_e016')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 462, " + "'\uD83C\uDFBE','\uE015'," + "'ndemoji_e015')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 463, " + "'\uD83C\uDFB1','\uE42C'," + "'ndemoji_e42c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 464, " + "'','\uD83C\uDFC9'," + "'ndemoji_1f3c9')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 465, " + "'','\uD83C\uDFB3'," + "'ndemoji_1f3b3')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 466, " + "'\u26F3','\uE014'," + "'ndemoji_e014')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 467, " + "'','\uD83D\uDEB5'," + "'ndemoji_1f6b5')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 468, " + "'','\uD83D\uDEB4'," + "'ndemoji_1f6b4')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 469, " + "'\uD83C\uDFC1','\uE132'," + "'ndemoji_e132')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 470, " + "'','\uD83C\uDFC7'," + "'ndemoji_1f3c7')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 471, " + "'\uD83C\uDFC6','\uE131'," + "'ndemoji_e131')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 472, " + "'\uD83C\uDFBF','\uE013'," + "'ndemoji_e013')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 473, " + "'','\uD83C\uDFC2'," + "'ndemoji_1f3c2')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 474, " + "'\uD83C\uDFCA','\uE42D'," + "'ndemoji_e42d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 475, " + "'\uD83C\uDFC4','\uE017'," + "'ndemoji_e017')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 476, " + "'','\uD83C\uDFA3'," + "'ndemoji_1f3a3')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 477, " + "'\u2615','\uE045'," + "'ndemoji_e045')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 478, " + "'\uD83C\uDF75','\uE338'," + "'ndemoji_e338')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 479, " + "'\uD83C\uDF76','\uE30B'," + "'ndemoji_e30b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 480, " + "'','\uD83C\uDF7C'," + "'ndemoji_1f37c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 481, " + "'\uD83C\uDF7A','\uE047'," + "'ndemoji_e047')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 482, " + "'\uD83C\uDF7B','\uE30C'," + "'ndemoji_e30c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 483, " + "'\uD83C\uDF78','\uE044'," + "'ndemoji_e044')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 484, " + "'','\uD83C\uDF79'," + "'ndemoji_1f379')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 485, " + "'','\uD83C\uDF77'," + "'ndemoji_1f377')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 486, " + "'\uD83C\uDF74','\uE043'," + "'ndemoji_e043')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 487, " + "'','\uD83C\uDF55'," + "'ndemoji_1f355')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 488, " + "'\uD83C\uDF54','\uE120'," + "'ndemoji_e120')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 489, " + "'\uD83C\uDF5F','\uE33B'," + "'ndemoji_e33b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 490, " + "'','\uD83C\uDF57'," + "'ndemoji_1f357')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 491, " + "'','\uD83C\uDF56'," + "'ndemoji_1f356')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 492, " + "'\uD83C\uDF5D','\uE33F'," + "'ndemoji_e33f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 493, " + "'\uD83C\uDF5B','\uE341'," + "'ndemoji_e341')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 494, " + "'','\uD83C\uDF64'," + "'ndemoji_1f364')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 495, " + "'\uD83C\uDF71','\uE34C'," + "'ndemoji_e34c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 496, " + "'\uD83C\uDF63','\uE344'," + "'ndemoji_e344')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 497, " + "'','\uD83C\uDF65'," + "'ndemoji_1f365')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 498, " + "'\uD83C\uDF59','\uE342'," + "'ndemoji_e342')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 499, " + "'\uD83C\uDF58','\uE33D'," + "'ndemoji_e33d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 500, " + "'\uD83C\uDF5A','\uE33E'," + "'ndemoji_e33e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 501, " + "'\uD83C\uDF5C','\uE340'," + "'ndemoji_e340')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 502, " + "'\uD83C\uDF72','\uE34D'," + "'ndemoji_e34d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 503, " + "'\uD83C\uDF62','\uE343'," + "'ndemoji_e343')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 504, " + "'\uD83C\uDF61','\uE33C'," + "'ndemoji_e33c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 505, " + "'\uD83C\uDF73','\uE147'," + "'ndemoji_e147')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 506, " + "'\uD83C\uDF5E','\uE339'," + "'ndemoji_e339')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 507, " + "'','\uD83C\uDF69'," + "'ndemoji_1f369')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 508, " + "'','\uD83C\uDF6E'," + "'ndemoji_1f36e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 509, " + "'\uD83C\uDF66','\uE33A'," + "'ndemoji_e33a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 510, " + "'','\uD83C\uDF68'," + "'ndemoji_1f368')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 511, " + "'\uD83C\uDF67','\uE43F'," + "'ndemoji_e43f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 512, " + "'\uD83C\uDF82','\uE34B'," + "'ndemoji_e34b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 513, " + "'\uD83C\uDF70','\uE046'," + "'ndemoji_e046')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 514, " + "'','\uD83C\uDF6A'," + "'ndemoji_1f36a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 515, " + "'','\uD83C\uDF6B'," + "'ndemoji_1f36b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 516, " + "'','\uD83C\uDF6C'," + "'ndemoji_1f36c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 517, " + "'','\uD83C\uDF6D'," + "'ndemoji_1f36d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 518, " + "'','\uD83C\uDF6F'," + "'ndemoji_1f36f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 519, " + "'\uD83C\uDF4E','\uE345'," + "'ndemoji_e345')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 520, " + "'','\uD83C\uDF4F'," + "'ndemoji_1f34f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 521, " + "'\uD83C\uDF4A','\uE346'," + "'ndemoji_e346')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 522, " + "'','\uD83C\uDF4B'," + "'ndemoji_1f34b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 523, " + "'','\uD83C\uDF52'," + "'ndemoji_1f352')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 524, " + "'','\uD83C\uDF47'," + "'ndemoji_1f347')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 525, " + "'\uD83C\uDF49','\uE348'," + "'ndemoji_e348')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 526, " + "'\uD83C\uDF53','\uE347'," + "'ndemoji_e347')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 527, " + "'','\uD83C\uDF51'," + "'ndemoji_1f351')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 528, " + "'','\uD83C\uDF48'," + "'ndemoji_1f348')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 529, " + "'','\uD83C\uDF4C'," + "'ndemoji_1f34c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 530, " + "'','\uD83C\uDF50'," + "'ndemoji_1f350')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 531, " + "'','\uD83C\uDF4D'," + "'ndemoji_1f34d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 532, " + "'','\uD83C\uDF60'," + "'ndemoji_1f360')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 533, " + "'\uD83C\uDF46','\uE34A'," + "'ndemoji_e34a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 534, " + "'\uD83C\uDF45','\uE349'," + "'ndemoji_e349')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 535, " + "'','\uD83C\uDF3D'," + "'ndemoji_1f33d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 536, " + "'\uD83C\uDFE0','\uE036'," + "'ndemoji_e036')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 537, " + "'','\uD83C\uDFE1'," + "'ndemoji_1f3e1')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 538, " + "'\uD83C\uDFEB','\uE157'," + "'ndemoji_e157')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 539, " + "'\uD83C\uDFE2','\uE038'," + "'ndemoji_e038')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 540, " + "'\uD83C\uDFE3','\uE153'," + "'ndemoji_e153')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 541, " + "'\uD83C\uDFE5','\uE155'," + "'ndemoji_e155')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 542, " + "'\uD83C\uDFE6','\uE14D'," + "'ndemoji_e14d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 543, " + "'\uD83C\uDFEA','\uE156'," + "'ndemoji_e156')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 544, " + "'\uD83C\uDFE9','\uE501'," + "'ndemoji_e501')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 545, " + "'\uD83C\uDFE8','\uE158'," + "'ndemoji_e158')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 546, " + "'\uD83D\uDC92','\uE43D'," + "'ndemoji_e43d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 547, " + "'\u26EA','\uE037'," + "'ndemoji_e037')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 548, " + "'\uD83C\uDFEC','\uE504'," + "'ndemoji_e504')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 549, " + "'','\uD83C\uDFE4'," + "'ndemoji_1f3e4')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 550, " + "'\uD83C\uDF07','\uE44A'," + "'ndemoji_e44a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 551, " + "'\uD83C\uDF06','\uE146'," + "'ndemoji_e146')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 552, " + "'\uD83C\uDFEF','\uE505'," + "'ndemoji_e505')");
			// Unlike the other empty-ios5 rows, this one has an E000-range single unit, E50A, in
			// standard, the form the common rows use; so it sits among the E000-range keys of the
			// standard-keyed map and under the shared empty key of the ios5-keyed map.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 553, " + "'','\uE50A'," + "'ndemoji_e50a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 554, " + "'\uD83C\uDFF0','\uE506'," + "'ndemoji_e506')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 555, " + "'\u26FA','\uE122'," + "'ndemoji_e122')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 556, " + "'\uD83C\uDFED','\uE508'," + "'ndemoji_e508')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 557, " + "'\uD83D\uDDFC','\uE509'," + "'ndemoji_e509')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 558, " + "'','\uD83D\uDDFE'," + "'ndemoji_1f5fe')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 559, " + "'\uD83D\uDDFB','\uE03B'," + "'ndemoji_e03b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 560, " + "'\uD83C\uDF04','\uE04D'," + "'ndemoji_e04d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 561, " + "'\uD83C\uDF05','\uE449'," + "'ndemoji_e449')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 562, " + "'\uD83C\uDF03','\uE44B'," + "'ndemoji_e44b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 563, " + "'\uD83D\uDDFD','\uE51D'," + "'ndemoji_e51d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 564, " + "'','\uD83C\uDF09'," + "'ndemoji_1f309')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 565, " + "'','\uD83C\uDFA0'," + "'ndemoji_1f3a0')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 566, " + "'\uD83C\uDFA1','\uE124'," + "'ndemoji_e124')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 567, " + "'\u26F2','\uE121'," + "'ndemoji_e121')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 568, " + "'\uD83C\uDFA2','\uE433'," + "'ndemoji_e433')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 569, " + "'\uD83D\uDEA2','\uE202'," + "'ndemoji_e202')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 570, " + "'\u26F5','\uE01C'," + "'ndemoji_e01c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 571, " + "'\uD83D\uDEA4','\uE135'," + "'ndemoji_e135')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 572, " + "'','\uD83D\uDEA3'," + "'ndemoji_1f6a3')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 573, " + "'','\u2693'," + "'ndemoji_2693')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 574, " + "'\uD83D\uDE80','\uE10D'," + "'ndemoji_e10d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 575, " + "'\u2708','\uE01D'," + "'ndemoji_e01d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 576, " + "'\uD83D\uDCBA','\uE11F'," + "'ndemoji_e11f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 577, " + "'','\uD83D\uDE81'," + "'ndemoji_1f681')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 578, " + "'','\uD83D\uDE82'," + "'ndemoji_1f682')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 579, " + "'','\uD83D\uDE8A'," + "'ndemoji_1f68a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 580, " + "'\uD83D\uDE89','\uE039'," + "'ndemoji_e039')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 581, " + "'','\uD83D\uDE9E'," + "'ndemoji_1f69e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 582, " + "'','\uD83D\uDE86'," + "'ndemoji_1f686')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 583, " + "'\uD83D\uDE84','\uE435'," + "'ndemoji_e435')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 584, " + "'\uD83D\uDE85','\uE01F'," + "'ndemoji_e01f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 585, " + "'','\uD83D\uDE88'," + "'ndemoji_1f688')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 586, " + "'\uD83D\uDE87','\uE434'," + "'ndemoji_e434')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 587, " + "'','\uD83D\uDE9D'," + "'ndemoji_1f69d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 588, " + "'','\uD83D\uDE8B'," + "'ndemoji_1f68b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 589, " + "'\uD83D\uDE83','\uE01E'," + "'ndemoji_e01e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 590, " + "'','\uD83D\uDE8E'," + "'ndemoji_1f68e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 591, " + "'\uD83D\uDE8C','\uE159'," + "'ndemoji_e159')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 592, " + "'','\uD83D\uDE8D'," + "'ndemoji_1f68d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 593, " + "'\uD83D\uDE99','\uE42E'," + "'ndemoji_e42e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 594, " + "'','\uD83D\uDE98'," + "'ndemoji_1f698')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 595, " + "'\uD83D\uDE97','\uE01B'," + "'ndemoji_e01b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 596, " + "'\uD83D\uDE95','\uE15A'," + "'ndemoji_e15a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 597, " + "'','\uD83D\uDE96'," + "'ndemoji_1f696')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 598, " + "'','\uD83D\uDE9B'," + "'ndemoji_1f69b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 599, " + "'\uD83D\uDE9A','\uE42F'," + "'ndemoji_e42f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 600, " + "'','\uD83D\uDEA8'," + "'ndemoji_1f6a8')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 601, " + "'\uD83D\uDE93','\uE432'," + "'ndemoji_e432')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 602, " + "'','\uD83D\uDE94'," + "'ndemoji_1f694')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 603, " + "'\uD83D\uDE92','\uE430'," + "'ndemoji_e430')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 604, " + "'\uD83D\uDE91','\uE431'," + "'ndemoji_e431')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 605, " + "'','\uD83D\uDE90'," + "'ndemoji_1f690')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 606, " + "'\uD83D\uDEB2','\uE136'," + "'ndemoji_e136')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 607, " + "'','\uD83D\uDEA1'," + "'ndemoji_1f6a1')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 608, " + "'','\uD83D\uDE9F'," + "'ndemoji_1f69f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 609, " + "'','\uD83D\uDEA0'," + "'ndemoji_1f6a0')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 610, " + "'','\uD83D\uDE9C'," + "'ndemoji_1f69c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 611, " + "'\uD83D\uDC88','\uE320'," + "'ndemoji_e320')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 612, " + "'\uD83D\uDE8F','\uE150'," + "'ndemoji_e150')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 613, " + "'\uD83C\uDFAB','\uE125'," + "'ndemoji_e125')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 614, " + "'','\uD83D\uDEA6'," + "'ndemoji_1f6a6')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 615, " + "'\uD83D\uDEA5','\uE14E'," + "'ndemoji_e14e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 616, " + "'\u26A0','\uE252'," + "'ndemoji_e252')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 617, " + "'\uD83D\uDEA7','\uE137'," + "'ndemoji_e137')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 618, " + "'\uD83D\uDD30','\uE209'," + "'ndemoji_e209')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 619, " + "'\u26FD','\uE03A'," + "'ndemoji_e03a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 620, " + "'','\uD83C\uDFEE'," + "'ndemoji_1f3ee')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 621, " + "'\uD83C\uDFB0','\uE133'," + "'ndemoji_e133')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 622, " + "'\u2668','\uE123'," + "'ndemoji_e123')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 623, " + "'','\uD83D\uDDFF'," + "'ndemoji_1f5ff')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 624, " + "'','\uD83C\uDFAA'," + "'ndemoji_1f3aa')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 625, " + "'','\uD83C\uDFAD'," + "'ndemoji_1f3ad')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 626, " + "'','\uD83D\uDCCD'," + "'ndemoji_1f4cd')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 627, " + "'','\uD83D\uDEA9'," + "'ndemoji_1f6a9')");
			// Ids 628 to 637 hold ios5 values made of two surrogate pairs, so length() returns 4
			// for these keys, twice that of a single pair; their standard values stay single
			// units.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 628, " + "'\uD83C\uDDEF\uD83C\uDDF5','\uE50B'," + "'ndemoji_e50b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 629, " + "'\uD83C\uDDF0\uD83C\uDDF7','\uE514'," + "'ndemoji_e514')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 630, " + "'\uD83C\uDDE9\uD83C\uDDEA','\uE50E'," + "'ndemoji_e50e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 631, " + "'\uD83C\uDDE8\uD83C\uDDF3','\uE513'," + "'ndemoji_e513')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 632, " + "'\uD83C\uDDFA\uD83C\uDDF8','\uE50C'," + "'ndemoji_e50c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 633, " + "'\uD83C\uDDEB\uD83C\uDDF7','\uE50D'," + "'ndemoji_e50d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 634, " + "'\uD83C\uDDEA\uD83C\uDDF8','\uE511'," + "'ndemoji_e511')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 635, " + "'\uD83C\uDDEE\uD83C\uDDF9','\uE50F'," + "'ndemoji_e50f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 636, " + "'\uD83C\uDDF7\uD83C\uDDFA','\uE512'," + "'ndemoji_e512')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 637, " + "'\uD83C\uDDEC\uD83C\uDDE7','\uE510'," + "'ndemoji_e510')");
			// Ids 638 to 647 start their ios5 value with an ASCII digit followed by unit 20E3, and
			// their standard units run E21C to E225 in id order. Under codeType 1 the order
			// changes: id 647's leading 0 sorts before id 638's leading 1.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 638, " + "'1\u20E3','\uE21C'," + "'ndemoji_e21c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 639, " + "'2\u20E3','\uE21D'," + "'ndemoji_e21d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 640, " + "'3\u20E3','\uE21E'," + "'ndemoji_e21e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 641, " + "'4\u20E3','\uE21F'," + "'ndemoji_e21f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 642, " + "'5\u20E3','\uE220'," + "'ndemoji_e220')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 643, " + "'6\u20E3','\uE221'," + "'ndemoji_e221')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 644, " + "'7\u20E3','\uE222'," + "'ndemoji_e222')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 645, " + "'8\u20E3','\uE223'," + "'ndemoji_e223')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 646, " + "'9\u20E3','\uE224'," + "'ndemoji_e224')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 647, " + "'0\u20E3','\uE225'," + "'ndemoji_e225')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 648, " + "'','\uD83D\uDD1F'," + "'ndemoji_1f51f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 649, " + "'','\uD83D\uDD22'," + "'ndemoji_1f522')");
			// With codeType 1 this is the first non-empty key of the map, since # is the lowest
			// first unit among the ios5 values; it maps to ndemoji_e210.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 650, " + "'#\u20E3','\uE210'," + "'ndemoji_e210')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 651, " + "'','\uD83D\uDD23'," + "'ndemoji_1f523')");
			// Ids 652 to 655 sort differently in each code map: codeType 2 gives 652, 653, 655,
			// 654 (E232, E233, E234, E235), while codeType 1 gives 655, 654, 652, 653 (27A1, 2B05,
			// 2B06, 2B07).
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 652, " + "'\u2B06','\uE232'," + "'ndemoji_e232')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 653, " + "'\u2B07','\uE233'," + "'ndemoji_e233')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 654, " + "'\u2B05','\uE235'," + "'ndemoji_e235')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 655, " + "'\u27A1','\uE234'," + "'ndemoji_e234')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 656, " + "'','\uD83D\uDD20'," + "'ndemoji_1f520')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 657, " + "'','\uD83D\uDD21'," + "'ndemoji_1f521')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 658, " + "'','\uD83D\uDD24'," + "'ndemoji_1f524')");
			// Ids 659 to 662 keep id order under codeType 2, their units running E236 to E239, but
			// under codeType 1 id 660's 2196 sorts ahead of id 659's 2197.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 659, " + "'\u2197','\uE236'," + "'ndemoji_e236')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 660, " + "'\u2196','\uE237'," + "'ndemoji_e237')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 661, " + "'\u2198','\uE238'," + "'ndemoji_e238')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 662, " + "'\u2199','\uE239'," + "'ndemoji_e239')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 663, " + "'','\u2194'," + "'ndemoji_2194')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 664, " + "'','\u2195'," + "'ndemoji_2195')");
			// Ids 665 and 672 carry the same standard value and file name. The id-keyed map keeps
			// both, while the standard-keyed and file-name-keyed maps hold a single entry for
			// them.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 665, " + "'','\uD83D\uDD04'," + "'ndemoji_1f504')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 666, " + "'\u25C0','\uE23B'," + "'ndemoji_e23b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 667, " + "'\u25B6','\uE23A'," + "'ndemoji_e23a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 668, " + "'','\uD83D\uDD3C'," + "'ndemoji_1f53c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 669, " + "'','\uD83D\uDD3D'," + "'ndemoji_1f53d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 670, " + "'','\u21A9'," + "'ndemoji_21a9')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 671, " + "'','\u21AA'," + "'ndemoji_21aa')");
			// Because the values match, the later put for id 672 writes the same file name that id
			// 665 put, so merging the two entries loses no file name.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 672, " + "'','\uD83D\uDD04'," + "'ndemoji_1f504')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 673, " + "'\u23EA','\uE23D'," + "'ndemoji_e23d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 674, " + "'\u23E9','\uE23C'," + "'ndemoji_e23c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 675, " + "'','\u23EB'," + "'ndemoji_23eb')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 676, " + "'','\u23EC'," + "'ndemoji_23ec')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 677, " + "'','\u2935'," + "'ndemoji_2935')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 678, " + "'','\u2934'," + "'ndemoji_2934')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 679, " + "'\uD83C\uDD97','\uE24D'," + "'ndemoji_e24d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 680, " + "'','\uD83D\uDD00'," + "'ndemoji_1f500')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 681, " + "'','\uD83D\uDD01'," + "'ndemoji_1f501')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 682, " + "'','\uD83D\uDD02'," + "'ndemoji_1f502')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 683, " + "'\uD83C\uDD95','\uE212'," + "'ndemoji_e212')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 684, " + "'\uD83C\uDD99','\uE213'," + "'ndemoji_e213')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 685, " + "'\uD83C\uDD92','\uE214'," + "'ndemoji_e214')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 686, " + "'','\uD83C\uDD93'," + "'ndemoji_1f193')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 687, " + "'','\uD83C\uDD96'," + "'ndemoji_1f196')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 688, " + "'\uD83D\uDCF6','\uE20B'," + "'ndemoji_e20b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 689, " + "'\uD83C\uDFA6','\uE507'," + "'ndemoji_e507')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 690, " + "'\uD83C\uDE01','\uE203'," + "'ndemoji_e203')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 691, " + "'\uD83C\uDE2F','\uE22C'," + "'ndemoji_e22c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 692, " + "'\uD83C\uDE33','\uE22B'," + "'ndemoji_e22b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 693, " + "'\uD83C\uDE35','\uE22A'," + "'ndemoji_e22a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 694, " + "'','\uD83C\uDE34'," + "'ndemoji_1f234')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 695, " + "'','\uD83C\uDE32'," + "'ndemoji_1f232')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 696, " + "'\uD83C\uDE50','\uE226'," + "'ndemoji_e226')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 697, " + "'\uD83C\uDE39','\uE227'," + "'ndemoji_e227')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 698, " + "'\uD83C\uDE3A','\uE22D'," + "'ndemoji_e22d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 699, " + "'\uD83C\uDE36','\uE215'," + "'ndemoji_e215')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 700, " + "'\uD83C\uDE1A','\uE216'," + "'ndemoji_e216')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 701, " + "'\uD83D\uDEBB','\uE151'," + "'ndemoji_e151')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 702, " + "'\uD83D\uDEB9','\uE138'," + "'ndemoji_e138')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 703, " + "'\uD83D\uDEBA','\uE139'," + "'ndemoji_e139')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 704, " + "'\uD83D\uDEBC','\uE13A'," + "'ndemoji_e13a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 705, " + "'\uD83D\uDEBE','\uE309'," + "'ndemoji_e309')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 706, " + "'','\uD83D\uDEB0'," + "'ndemoji_1f6b0')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 707, " + "'','\uD83D\uDEAE'," + "'ndemoji_1f6ae')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 708, " + "'\uD83C\uDD7F','\uE14F'," + "'ndemoji_e14f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 709, " + "'\u267F','\uE20A'," + "'ndemoji_e20a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 710, " + "'\uD83D\uDEAD','\uE208'," + "'ndemoji_e208')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 711, " + "'\uD83C\uDE37','\uE217'," + "'ndemoji_e217')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 712, " + "'\uD83C\uDE38','\uE218'," + "'ndemoji_e218')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 713, " + "'\uD83C\uDE02','\uE228'," + "'ndemoji_e228')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 714, " + "'','\u24C2'," + "'ndemoji_24c2')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 715, " + "'','\uD83D\uDEC2'," + "'ndemoji_1f6c2')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 716, " + "'','\uD83D\uDEC4'," + "'ndemoji_1f6c4')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 717, " + "'','\uD83D\uDEC5'," + "'ndemoji_1f6c5')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 718, " + "'','\uD83D\uDEC3'," + "'ndemoji_1f6c3')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 719, " + "'','\uD83C\uDE51'," + "'ndemoji_1f251')");
			// 3299 is the largest single unit among ios5 values, so under codeType 1 it is the
			// last key before the surrogate-pair keys begin.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 720, " + "'\u3299','\uE315'," + "'ndemoji_e315')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 721, " + "'\u3297','\uE30D'," + "'ndemoji_e30d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 722, " + "'','\uD83C\uDD91'," + "'ndemoji_1f191')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 723, " + "'','\uD83C\uDD98'," + "'ndemoji_1f198')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 724, " + "'\uD83C\uDD94','\uE229'," + "'ndemoji_e229')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 725, " + "'','\uD83D\uDEAB'," + "'ndemoji_1f6ab')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 726, " + "'\uD83D\uDD1E','\uE207'," + "'ndemoji_e207')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 727, " + "'','\uD83D\uDCF5'," + "'ndemoji_1f4f5')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 728, " + "'','\uD83D\uDEAF'," + "'ndemoji_1f6af')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 729, " + "'','\uD83D\uDEB1'," + "'ndemoji_1f6b1')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 730, " + "'','\uD83D\uDEB3'," + "'ndemoji_1f6b3')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 731, " + "'','\uD83D\uDEB7'," + "'ndemoji_1f6b7')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 732, " + "'','\uD83D\uDEB8'," + "'ndemoji_1f6b8')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 733, " + "'','\u26D4'," + "'ndemoji_26d4')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 734, " + "'\u2733','\uE206'," + "'ndemoji_e206')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 735, " + "'','\u2747'," + "'ndemoji_2747')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 736, " + "'','\u274E'," + "'ndemoji_274e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 737, " + "'','\u2705'," + "'ndemoji_2705')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 738, " + "'\u2734','\uE205'," + "'ndemoji_e205')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 739, " + "'\uD83D\uDC9F','\uE204'," + "'ndemoji_e204')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 740, " + "'\uD83C\uDD9A','\uE12E'," + "'ndemoji_e12e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 741, " + "'\uD83D\uDCF3','\uE250'," + "'ndemoji_e250')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 742, " + "'\uD83D\uDCF4','\uE251'," + "'ndemoji_e251')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 743, " + "'\uD83C\uDD70','\uE532'," + "'ndemoji_e532')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 744, " + "'\uD83C\uDD71','\uE533'," + "'ndemoji_e533')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 745, " + "'\uD83C\uDD8E','\uE534'," + "'ndemoji_e534')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 746, " + "'\uD83C\uDD7E','\uE535'," + "'ndemoji_e535')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 747, " + "'','\uD83D\uDCA0'," + "'ndemoji_1f4a0')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 748, " + "'\u27BF','\uE211'," + "'ndemoji_e211')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 749, " + "'','\u267B'," + "'ndemoji_267b')");
			// Ids 750 to 762 keep id order in both code maps: ios5 runs 2648 to 2653 and then
			// 26CE, and standard runs E23F to E24B without a break.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 750, " + "'\u2648','\uE23F'," + "'ndemoji_e23f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 751, " + "'\u2649','\uE240'," + "'ndemoji_e240')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 752, " + "'\u264A','\uE241'," + "'ndemoji_e241')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 753, " + "'\u264B','\uE242'," + "'ndemoji_e242')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 754, " + "'\u264C','\uE243'," + "'ndemoji_e243')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 755, " + "'\u264D','\uE244'," + "'ndemoji_e244')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 756, " + "'\u264E','\uE245'," + "'ndemoji_e245')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 757, " + "'\u264F','\uE246'," + "'ndemoji_e246')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 758, " + "'\u2650','\uE247'," + "'ndemoji_e247')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 759, " + "'\u2651','\uE248'," + "'ndemoji_e248')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 760, " + "'\u2652','\uE249'," + "'ndemoji_e249')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 761, " + "'\u2653','\uE24A'," + "'ndemoji_e24a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 762, " + "'\u26CE','\uE24B'," + "'ndemoji_e24b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 763, " + "'\uD83D\uDD2F','\uE23E'," + "'ndemoji_e23e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 764, " + "'\uD83C\uDFE7','\uE154'," + "'ndemoji_e154')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 765, " + "'\uD83D\uDCB9','\uE14A'," + "'ndemoji_e14a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 766, " + "'','\uD83D\uDCB2'," + "'ndemoji_1f4b2')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 767, " + "'\uD83D\uDCB1','\uE149'," + "'ndemoji_e149')");
			// 00A9 is the lowest single unit among ios5 values, so under codeType 1 it comes right
			// after the ten digit-led keys, followed by id 769's 00AE.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 768, " + "'\u00A9','\uE24E'," + "'ndemoji_e24e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 769, " + "'\u00AE','\uE24F'," + "'ndemoji_e24f')");
			// Its standard unit E537 is the highest in that column, so ndemoji_e537 is the value
			// under the standard-keyed map's lastKey.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 770, " + "'\u2122','\uE537'," + "'ndemoji_e537')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 771, " + "'\u303D','\uE12C'," + "'ndemoji_e12c')");
			// 3030 is the highest of the standard column's single units below the surrogate range,
			// so under codeType 2 it sorts last among them, just before the first surrogate-pair
			// key.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 772, " + "'','\u3030'," + "'ndemoji_3030')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 773, " + "'\uD83D\uDD1D','\uE24C'," + "'ndemoji_e24c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 774, " + "'','\uD83D\uDD1A'," + "'ndemoji_1f51a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 775, " + "'','\uD83D\uDD19'," + "'ndemoji_1f519')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 776, " + "'','\uD83D\uDD1B'," + "'ndemoji_1f51b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 777, " + "'','\uD83D\uDD1C'," + "'ndemoji_1f51c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 778, " + "'\u274C','\uE333'," + "'ndemoji_e333')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 779, " + "'\u2B55','\uE332'," + "'ndemoji_e332')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 780, " + "'\u2757','\uE021'," + "'ndemoji_e021')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 781, " + "'\u2753','\uE020'," + "'ndemoji_e020')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 782, " + "'\u2755','\uE337'," + "'ndemoji_e337')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 783, " + "'\u2754','\uE336'," + "'ndemoji_e336')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 784, " + "'','\uD83D\uDD03'," + "'ndemoji_1f503')");
			// From id 785 to 796 rows alternate between the two shapes; under codeType 2 the
			// empty-ios5 rows, whose keys start with a surrogate unit, sort ahead of their
			// E000-range neighbours.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 785, " + "'\uD83D\uDD5B','\uE02F'," + "'ndemoji_e02f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 786, " + "'','\uD83D\uDD67'," + "'ndemoji_1f567')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 787, " + "'\uD83D\uDD50','\uE024'," + "'ndemoji_e024')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 788, " + "'','\uD83D\uDD5C'," + "'ndemoji_1f55c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 789, " + "'\uD83D\uDD51','\uE025'," + "'ndemoji_e025')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 790, " + "'','\uD83D\uDD5D'," + "'ndemoji_1f55d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 791, " + "'\uD83D\uDD52','\uE026'," + "'ndemoji_e026')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 792, " + "'','\uD83D\uDD5E'," + "'ndemoji_1f55e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 793, " + "'\uD83D\uDD53','\uE027'," + "'ndemoji_e027')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 794, " + "'','\uD83D\uDD5F'," + "'ndemoji_1f55f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 795, " + "'\uD83D\uDD54','\uE028'," + "'ndemoji_e028')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 796, " + "'','\uD83D\uDD60'," + "'ndemoji_1f560')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 797, " + "'\uD83D\uDD55','\uE029'," + "'ndemoji_e029')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 798, " + "'\uD83D\uDD56','\uE02A'," + "'ndemoji_e02a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 799, " + "'\uD83D\uDD57','\uE02B'," + "'ndemoji_e02b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 800, " + "'\uD83D\uDD58','\uE02C'," + "'ndemoji_e02c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 801, " + "'\uD83D\uDD59','\uE02D'," + "'ndemoji_e02d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 802, " + "'\uD83D\uDD5A','\uE02E'," + "'ndemoji_e02e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 803, " + "'','\uD83D\uDD61'," + "'ndemoji_1f561')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 804, " + "'','\uD83D\uDD62'," + "'ndemoji_1f562')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 805, " + "'','\uD83D\uDD63'," + "'ndemoji_1f563')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 806, " + "'','\uD83D\uDD64'," + "'ndemoji_1f564')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 807, " + "'','\uD83D\uDD65'," + "'ndemoji_1f565')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 808, " + "'','\uD83D\uDD66'," + "'ndemoji_1f566')");
			// Ids 809 to 812 are single-unit empty-ios5 rows in the 27xx range; under codeType 2
			// they interleave purely by unit value with ids such as 737 (2705) and 819 (2714).
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 809, " + "'','\u2716'," + "'ndemoji_2716')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 810, " + "'','\u2795'," + "'ndemoji_2795')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 811, " + "'','\u2796'," + "'ndemoji_2796')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 812, " + "'','\u2797'," + "'ndemoji_2797')");
			// Ids 813 to 816 have single-unit ios5 values 2660, 2665, 2663 and 2666, so under
			// codeType 1 their order becomes 813, 815, 814, 816.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 813, " + "'\u2660','\uE20E'," + "'ndemoji_e20e')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 814, " + "'\u2665','\uE20C'," + "'ndemoji_e20c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 815, " + "'\u2663','\uE20F'," + "'ndemoji_e20f')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 816, " + "'\u2666','\uE20D'," + "'ndemoji_e20d')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 817, " + "'','\uD83D\uDCAE'," + "'ndemoji_1f4ae')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 818, " + "'','\uD83D\uDCAF'," + "'ndemoji_1f4af')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 819, " + "'','\u2714'," + "'ndemoji_2714')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 820, " + "'','\u2611'," + "'ndemoji_2611')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 821, " + "'','\uD83D\uDD18'," + "'ndemoji_1f518')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 822, " + "'','\uD83D\uDD17'," + "'ndemoji_1f517')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 823, " + "'','\u27B0'," + "'ndemoji_27b0')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 824, " + "'\uD83D\uDD31','\uE031'," + "'ndemoji_e031')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 825, " + "'\uD83D\uDD32','\uE21A'," + "'ndemoji_e21a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 826, " + "'\uD83D\uDD33','\uE21B'," + "'ndemoji_e21b')");
			// Ids 827 to 832 sit in the 25xx range, so under codeType 2 they sort as 25AA, 25AB,
			// 25FB, 25FC, 25FD, 25FE, which is ids 831, 832, 828, 827, 830, 829.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 827, " + "'','\u25FC'," + "'ndemoji_25fc')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 828, " + "'','\u25FB'," + "'ndemoji_25fb')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 829, " + "'','\u25FE'," + "'ndemoji_25fe')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 830, " + "'','\u25FD'," + "'ndemoji_25fd')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 831, " + "'','\u25AA'," + "'ndemoji_25aa')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 832, " + "'','\u25AB'," + "'ndemoji_25ab')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 833, " + "'','\uD83D\uDD3A'," + "'ndemoji_1f53a')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 834, " + "'','\u2B1C'," + "'ndemoji_2b1c')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 835, " + "'','\u2B1B'," + "'ndemoji_2b1b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 836, " + "'','\u26AB'," + "'ndemoji_26ab')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 837, " + "'','\u26AA'," + "'ndemoji_26aa')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 838, " + "'\uD83D\uDD34','\uE219'," + "'ndemoji_e219')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 839, " + "'','\uD83D\uDD35'," + "'ndemoji_1f535')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 840, " + "'','\uD83D\uDD3B'," + "'ndemoji_1f53b')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 841, " + "'','\uD83D\uDD36'," + "'ndemoji_1f536')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 842, " + "'','\uD83D\uDD37'," + "'ndemoji_1f537')");
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 843, " + "'','\uD83D\uDD38'," + "'ndemoji_1f538')");
			// The final row. As the highest id with an empty ios5 value, it is the one left under
			// the empty key when codeType 1 is used; a row appended after it with an empty ios5
			// value would take over that role.
			db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES  ( 844, " + "'','\uD83D\uDD39'," + "'ndemoji_1f539')");
			// Reached only if every insert above succeeded; it marks the transaction so that
			// endTransaction commits instead of rolling back.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// A failed insert is printed and swallowed, and the method returns normally either
			// way, so a caller learns whether seeding worked only by checking the table, for
			// instance with isHasEmojiData.
			e.printStackTrace();
		} finally {
			// endTransaction runs on both paths: it commits when the success mark was set and
			// rolls back otherwise. It comes before close, which ends the connection the
			// transaction belongs to.
			db.endTransaction();
			// Closing here means the next data call opens the database again through the helper.
			if (db != null) {
				db.close();
			}
		}
	}
}
