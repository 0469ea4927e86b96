/*
 * Opens the one database file that holds the favourites table, the timed SMS table and four other
 * tables. It passes schema creation and upgrades on to each table class's static hooks.
 */
package com.nd.old.mms.database;

import android.content.Context;
import android.database.sqlite.PluginDBHelper;
import android.database.sqlite.SQLiteDatabase;

public class SmsSQLiteOpenHelper extends PluginDBHelper{
	private static final String DB_NAME = "ndcontacts.db";
	private static final int DB_VERSION = 4;
	private final Context mContext;

	public SmsSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version, false);
		mContext = context;
	}

	public SmsSQLiteOpenHelper(Context context) {
		// This constructor fixes the file name and version, so every table class that builds its
		// helper this way shares ndcontacts.db at version 4.
		this(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All tables are created in this one call, so a new table class has to be added here and
		// in onUpgrade.
		SmsFavoritesBoxDb.onCreateTable(db);
		TimeSendSmsDb.onCreateTable(db);
		ConvBgDb.onCreateTable(db);
		BackgroundImageDb.onCreateTable(db);
		QuickDialDb.onCreateTable(db);
		EmojiDb.onCreateTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each class gets the same old and new versions and handles its own migration. For the two
		// table classes shown, the hook does nothing.
		SmsFavoritesBoxDb.onUpgrade(db, oldVersion, newVersion);
		TimeSendSmsDb.onUpgrade(db, oldVersion, newVersion);
		ConvBgDb.onUpgrade(db, oldVersion, newVersion);
		BackgroundImageDb.onUpgrade(db, oldVersion, newVersion);
        QuickDialDb.onUpgrade(db, oldVersion, newVersion);
		EmojiDb.onUpgrade(db, oldVersion, newVersion);
	}
}
