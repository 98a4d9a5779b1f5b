package com.igexin.a.a.b;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for the push SDK's shared task executor. It runs each task at once, on the caller's
 * thread, against the SDK database that PushManager hands it.
 */
public class d {

	/** A piece of work on the SDK database */
	public interface Task {
		void a(SQLiteDatabase database);
	}

	private static d instance;

	private SQLiteDatabase database;

	public static d c() {
		if (instance == null) {
			instance = new d();
		}
		return instance;
	}

	public void a(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * The two flags are the SDK's scheduling hints; this stand-in has one way to run a task and
	 * does not read them. Before PushManager.initialize there is no database and nothing runs.
	 */
	public void a(Task task, boolean first, boolean second) {
		if (database != null) {
			task.a(database);
		}
	}
}
