package com.igexin.push.a;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for the push SDK's task that loads the settings through their owner.
 */
public class b implements com.igexin.a.a.b.d.Task {

	private final a owner;

	public b(a owner) {
		this.owner = owner;
	}

	@Override
	public void a(SQLiteDatabase database) {
		owner.b(database);
	}
}
