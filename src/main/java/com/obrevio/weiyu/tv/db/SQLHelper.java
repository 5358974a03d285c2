/*
 * Opens the database file named by DB_NAME at schema version 1. onCreate adds no tables, and
 * onUpgrade, which runs only when VERSION is raised above the file's stored version, changes
 * nothing.
 */
package com.obrevio.weiyu.tv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's own SQLite database (opened on demand, closed when the app ends). */
public class SQLHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "xjnttv.db";
	public static final int VERSION = 1;

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
