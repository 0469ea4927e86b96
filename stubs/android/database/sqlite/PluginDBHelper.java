package android.database.sqlite;

import android.content.Context;

/**
 * Stand-in for the plug-in host program's database helper (in the host it opens the plug-in's
 * database through the host). Standalone, an SQLiteOpenHelper on the app's own context does
 * the work and hands creation and upgrades to the subclass.
 */
public abstract class PluginDBHelper {

	private final SQLiteOpenHelper mHelper;

	public PluginDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, boolean dynamicMode) {
		mHelper = new SQLiteOpenHelper(context, name, factory, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				PluginDBHelper.this.onCreate(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				PluginDBHelper.this.onUpgrade(db, oldVersion, newVersion);
			}
		};
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public SQLiteDatabase getReadableDatabase() {
		return mHelper.getReadableDatabase();
	}

	public SQLiteDatabase getWritableDatabase() {
		return mHelper.getWritableDatabase();
	}
}
