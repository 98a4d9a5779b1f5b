package com.igexin.push.a;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for the push SDK's task that saves the settings through their owner.
 */
public class c implements com.igexin.a.a.b.d.Task {

	private final a owner;

	public c(a owner) {
		this.owner = owner;
	}

	@Override
	public void a(SQLiteDatabase database) {
		owner.c(database);
	}
}
