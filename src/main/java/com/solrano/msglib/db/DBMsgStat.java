/*
 * SQLiteOpenHelper over its own database file, separate from the forum database, holding one row
 * per (userid, senderid) pair. saveMsgStat replaces one user's rows in a transaction and stores
 * each entry's list index in pos. getMsgStatList reads the rows back ordered by pos, and msgRead
 * zeroes one row's unread count. Each method closes the database when it finishes.
 */
package com.solrano.msglib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrano.msglib.bean.FriendMsgStatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地会话统计：每个登录用户(userid)与每位好友(senderid)一行，保存服务器最近一次返回的会话列表及未读数
 */
public class DBMsgStat extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "solrano_msglib.db";
	private static final int DATABASE_VERSION = 1;
	public static final String TABLE_NAME = "msgstat";

	public DBMsgStat(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because of the composite primary key, a repeated senderid in one saved list makes
		// db.insert fail for the later entry; insert returns -1 instead of throwing, so the
		// remaining entries are still saved.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (userid INTEGER, senderid INTEGER, sendername TEXT,"
				+ " userface TEXT, newmsgcount INTEGER, pos INTEGER, PRIMARY KEY (userid, senderid))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all saved stats; they are rebuilt on the next successful
		// saveMsgStat.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/** 会话已读：未读数清零 */
	public void msgRead(int userid, int senderid) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("newmsgcount", 0);
		db.update(TABLE_NAME, values, "userid=? AND senderid=?",
				new String[] { "" + userid, "" + senderid });
		db.close();
	}

	/** 用服务器返回的会话列表替换该用户的本地列表 */
	public void saveMsgStat(int userid, List<FriendMsgStatBean> list) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Deleting first removes conversations missing from the new list; if anything throws
			// before setTransactionSuccessful, endTransaction rolls the delete back.
			db.delete(TABLE_NAME, "userid=?", new String[] { "" + userid });
			// A null list skips the loop, so the user's rows are simply cleared.
			for (int i = 0; list != null && i < list.size(); i++) {
				FriendMsgStatBean bean = list.get(i);
				ContentValues values = new ContentValues();
				values.put("userid", userid);
				values.put("senderid", bean.senderid);
				values.put("sendername", bean.sendername);
				values.put("userface", bean.userface);
				values.put("newmsgcount", bean.newmsgcount);
				// pos keeps the list order, so the third entry gets pos 2.
				values.put("pos", i);
				db.insert(TABLE_NAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/** 该用户的本地会话列表，按服务器给出的顺序 */
	public List<FriendMsgStatBean> getMsgStatList(int userid) {
		List<FriendMsgStatBean> list = new ArrayList<FriendMsgStatBean>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(TABLE_NAME, new String[] { "senderid", "sendername", "userface", "newmsgcount" },
				"userid=?", new String[] { "" + userid }, null, null, "pos");
		while (c.moveToNext()) {
			FriendMsgStatBean bean = new FriendMsgStatBean();
			bean.senderid = c.getInt(0);
			bean.sendername = c.getString(1);
			bean.userface = c.getString(2);
			bean.newmsgcount = c.getInt(3);
			list.add(bean);
		}
		c.close();
		db.close();
		return list;
	}
}
