/*
 * Creates the local SQLite database with a post table and an attachment table, linked by the
 * attachment's topicid column.
 */
package com.solrano.sendtopic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 发帖数据库：草稿/待发帖子表及其附件表
 */
public class DBHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "solrano_sendtopic.db";
	/**
	 * Raising this makes onUpgrade run on existing installs.
	 */
	private static final int DATABASE_VERSION = 1;
	public static final String TOPIC_TABLE = "draft_topic";
	public static final String ATTACHMENT_TABLE = "topic_attachment";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns follow TopicBean's fields; AUTOINCREMENT keeps ids from being reused after a
		// delete.
		db.execSQL("CREATE TABLE " + TOPIC_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, cid INTEGER,"
				+ " forumid INTEGER, topictype INTEGER, subjectid INTEGER, classid INTEGER, title TEXT,"
				+ " content TEXT, votecontent TEXT, hidecontent TEXT, score INTEGER, rlyscore INTEGER,"
				+ " votenums INTEGER, state INTEGER)");
		db.execSQL("CREATE TABLE " + ATTACHMENT_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " topicid INTEGER, localurl TEXT, httpurl TEXT, httpprevurl TEXT, title TEXT,"
				+ " exfiletype TEXT, exrid INTEGER, filesize INTEGER, status INTEGER, addtime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every stored draft and attachment is lost on upgrade, since both tables are dropped and
		// rebuilt empty.
		db.execSQL("DROP TABLE IF EXISTS " + TOPIC_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + ATTACHMENT_TABLE);
		onCreate(db);
	}
}
