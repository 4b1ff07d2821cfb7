/*
 * Lazily created singleton SQLiteOpenHelper for the forum database, built on the application
 * context so no activity is held. onCreate creates the DBTopic table and the circle-menu table
 * through throwaway table objects. onUpgrade does nothing, so raising VERSION alone changes no
 * schema.
 */
package com.solrano.lexunbbs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 论坛本地数据库
 */
public class SQLAdapter extends SQLiteOpenHelper {
	private static final String DBNAME = "lexunbbs.db";
	private static final int VERSION = 1;
	private static SQLAdapter instance;

	private SQLAdapter(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	public static synchronized SQLAdapter getInstance(Context context) {
		if (instance == null) {
			instance = new SQLAdapter(context.getApplicationContext());
		}
		return instance;
	}

	public SQLiteDatabase getWriteDatabase() {
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		new DBTopic(null).createTable(db);
		new DBXinquCircleMenu(null).createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
