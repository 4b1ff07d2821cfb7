/*
 * Opens the friend cache database file, creating all five tables from DBFriend's statements the
 * first time and rebuilding them when the schema version changes.
 */
package com.solrano.friendlib.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String TAG = "friend CreateDB";

	public static final String DATABASE_NAME = "solrano_sqlt_lexunfriend.db";

	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which drops every
	 * table together with its cached rows.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "--------onCreate Friend database---------");

		// No table refers to another, so the order of creation does not matter.
		db.execSQL(DBFriend.GetCreateFriendTableSql());
		db.execSQL(DBFriend.GetCreateTempFriendTableSql());
		db.execSQL(DBFriend.GetCreateBlackTableSql());
		db.execSQL(DBFriend.GetCreateGroupTableSql());
		db.execSQL(DBFriend.GetCreateMyInfoTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops all five tables, discarding every cached row, and then recreates them empty
		// through onCreate. IF EXISTS keeps a missing table from failing the upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + DBFriend.FriendColumns.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "
				+ DBFriend.TempFriendColumns.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "
				+ DBFriend.FriendTypeColumns.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "
				+ DBFriend.FriendBlackColumns.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + DBFriend.MyInfoColumns.TABLE_NAME);
		onCreate(db);
	}
}
