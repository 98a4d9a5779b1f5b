package com.igexin.push.core.c;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for the push SDK's interface of a table owner: a creates, b loads and c saves its rows.
 */
public interface a {

	void a(SQLiteDatabase database);

	void b(SQLiteDatabase database);

	void c(SQLiteDatabase database);
}
