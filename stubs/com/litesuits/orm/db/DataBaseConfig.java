// Stand-in for LiteOrm's DataBaseConfig (not served): where LiteOrm keeps its store.
package com.litesuits.orm.db;

import android.content.Context;

public class DataBaseConfig {
	public final Context context;
	public final String dbName;
	public boolean debugged;
	/**
	 * The stub's LiteOrm never reads this value, while the real one upgrades the database when the
	 * version changes.
	 */
	public int dbVersion = 1;
	public Object onUpdateListener;

	public DataBaseConfig(Context context, String dbName) {
		this.context = context.getApplicationContext();
		this.dbName = dbName;
	}
}
