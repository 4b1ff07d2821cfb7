/*
 * Abstract base for local tables that stores the table name and makes subclasses build their
 * table, with an optional index hook that does nothing by default.
 */
package com.solrano.lexunbbs.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据表基类, 表由SQLAdapter创建
 */
public abstract class DBBase {
	protected String tableName;

	public DBBase(String tableName) {
		this.tableName = tableName;
	}

	protected abstract void createTable(SQLiteDatabase db);

	protected void createIndex(SQLiteDatabase db) {
	}
}
