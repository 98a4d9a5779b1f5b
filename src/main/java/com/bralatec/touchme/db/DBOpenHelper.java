/*
 * Opens the touchme_db SQLite database and defines its single drwableIcon table. The table holds
 * icons as PNG blobs keyed by a slot number in iconNum, and nothing enforces one row per iconNum.
 */
package com.bralatec.touchme.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper{

	private static final String TAG = "DBOpenHelper";
	private static final String DB_NAME = "touchme_db";
	/**
	 * Raising this runs onUpgrade, which drops and recreates the table, so every stored icon is
	 * lost.
	 */
	private static final int DB_VERSION = 3;
	
	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		Log.i(TAG,"\ufffd\ufffd\ufffd\ufffdDBOpenHelper\ufffd\ufffd\ufffd\ucdfd\ufffd\ufffd");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG,"\ufffd\ufffd\ufffd\ufffdonCreate\ufffd\ufffd\ufffd\ufffd");
		String createTableString = "create table drwableIcon(id integer primary key autoincrement, "
				+"drawable Blob , iconNum integer)";
		db.execSQL(createTableString);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG,"\ufffd\ufffd\ufffd\ufffdonUpgrade\ufffd\ufffd\ufffd\ufffd");
        String sql = "drop table if exists drwableIcon";
        db.execSQL(sql);
        onCreate(db);
	}
}
