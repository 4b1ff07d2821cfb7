/*
 * Caches the hot circle menu in a local SQLite table reached through the shared SQLAdapter
 * singleton, whose onCreate builds this table. insert replaces the whole table in one transaction
 * and stamps every row with the same insert time. getList reads all rows back into beans, and
 * getLastUpdateTimme reads that stamp so callers can judge how old the cache is. Errors are
 * logged, not thrown, so callers get an empty list or 0 on failure.
 */
package com.solrano.lexunbbs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunbbs.LogUtil;
import com.solrano.lexunbbs.bean.XinqquCircleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门星趣圈菜单缓存
 */
public class DBXinquCircleMenu extends DBBase {
	/**
	 * May be null when the object is built only to run createTable, as SQLAdapter.onCreate does;
	 * the other methods need a real context to reach the database.
	 */
	private Context context;
	public static final String TABLENAME = "t_xinqu_circle_menu";
	public static final String USERCOUNT = "usercount";
	public static final String BID = "bid";
	public static final String BNAME = "bname";
	public static final String ICO = "ico";
	public static final String CIRCLEID = "circleid";
	public static final String CHANNELID = "channelid";
	public static final String CREATEDATE = "createdate";

	public DBXinquCircleMenu(Context context) {
		super(TABLENAME);
		this.context = context;
	}

	@Override
	protected void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + " (" + USERCOUNT + " INTEGER," + BID + " INTEGER,"
				+ BNAME + " VARCHAR," + ICO + " VARCHAR," + CIRCLEID + " INTEGER," + CHANNELID + " INTEGER,"
				+ CREATEDATE + " BIGINT);");
	}

	/**
	 * 替换缓存, 记下插入时间
	 */
	public void insert(List<XinqquCircleBean> list) {
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		long now = System.currentTimeMillis();
		db.beginTransaction();
		try {
			// Clearing before inserting makes the cache a full replacement; if anything throws,
			// the transaction is never marked successful and endTransaction rolls back the delete
			// too.
			db.delete(TABLENAME, null, null);
			// A null list throws here inside the try, so the error is logged and the old cache
			// stays in place.
			for (XinqquCircleBean bean : list) {
				ContentValues cv = new ContentValues();
				cv.put(USERCOUNT, bean.usercount);
				cv.put(BID, bean.bid);
				cv.put(BNAME, bean.bname);
				cv.put(ICO, bean.ico);
				cv.put(CIRCLEID, bean.circleid);
				cv.put(CHANNELID, bean.channelid);
				// One timestamp is shared by every row, so any single row gives the last update
				// time.
				cv.put(CREATEDATE, now);
				db.insert(TABLENAME, null, cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.writeLog(TABLENAME + "-insert error:" + e.toString());
		} finally {
			db.endTransaction();
		}
	}

	public List<XinqquCircleBean> getList() {
		List<XinqquCircleBean> list = new ArrayList<XinqquCircleBean>();
		Cursor c = null;
		try {
			// No ORDER BY is given, so rows come back in whatever order SQLite returns them.
			c = SQLAdapter.getInstance(context).getReadableDatabase().query(TABLENAME, null, null, null, null, null, null);
			while (c.moveToNext()) {
				XinqquCircleBean bean = new XinqquCircleBean();
				bean.usercount = c.getInt(c.getColumnIndexOrThrow(USERCOUNT));
				bean.bid = c.getInt(c.getColumnIndexOrThrow(BID));
				bean.bname = c.getString(c.getColumnIndexOrThrow(BNAME));
				bean.ico = c.getString(c.getColumnIndexOrThrow(ICO));
				bean.circleid = c.getInt(c.getColumnIndexOrThrow(CIRCLEID));
				bean.channelid = c.getInt(c.getColumnIndexOrThrow(CHANNELID));
				list.add(bean);
			}
		} catch (Exception e) {
			LogUtil.writeLog(TABLENAME + "-select error:" + e.toString());
		} finally {
			if (c != null) c.close();
		}
		return list;
	}

	/**
	 * 上次更新时间(毫秒), 没有数据时为0
	 */
	public long getLastUpdateTimme() {
		long time = 0;
		Cursor c = null;
		try {
			// The limit of "1" is enough because all rows share the insert time; on an empty table
			// moveToFirst fails and 0 is returned.
			c = SQLAdapter.getInstance(context).getReadableDatabase().query(TABLENAME, new String[] { CREATEDATE }, null,
					null, null, null, null, "1");
			if (c.moveToFirst()) {
				time = c.getLong(0);
			}
		} catch (Exception e) {
			LogUtil.writeLog(TABLENAME + "-select error:" + e.toString());
		} finally {
			if (c != null) c.close();
		}
		return time;
	}
}
