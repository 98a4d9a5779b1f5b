package com.igexin.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for the Getui push SDK's entry point. No push server is reached; initialize opens the
 * SDK's own settings database and loads the saved push settings from it.
 */
public class PushManager {

	private static PushManager instance;

	private SQLiteDatabase database;

	public static PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		if (database != null) {
			database.close();
		}
		database = context.openOrCreateDatabase("pushsdk.db", Context.MODE_PRIVATE, null);
		database.execSQL("create table if not exists config (id integer primary key, value)");
		com.igexin.a.a.b.d.c().a(database);
		com.igexin.push.core.g.D = context.getPackageName();
		com.igexin.push.core.g.ac = context.getDir("ext", Context.MODE_PRIVATE).getAbsolutePath();
		com.igexin.push.a.a.a().b();
	}
}
