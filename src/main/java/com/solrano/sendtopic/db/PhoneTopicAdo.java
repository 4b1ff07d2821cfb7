/*
 * Stores and reads a topic's attachment rows in DBHelper.ATTACHMENT_TABLE, keyed by the topicid
 * column. Each method opens its own database from the shared helper and closes it before
 * returning. values() is the one bean-to-column mapping used by both insert and update, so a new
 * column has to be added there and also in the cursor reads of getAttachmentList.
 */
package com.solrano.sendtopic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.sendtopic.bean.TopicAttachmentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子附件表，按帖子id(topicid)存取
 */
public class PhoneTopicAdo {
	/**
	 * One helper per instance; every method takes a fresh database from it and closes that
	 * database itself.
	 */
	private DBHelper helper;

	public PhoneTopicAdo(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * Leaves out id and topicid: insert adds topicid itself and update matches on id, so neither
	 * column is overwritten from the bean.
	 */
	private ContentValues values(TopicAttachmentBean bean) {
		ContentValues values = new ContentValues();
		values.put("localurl", bean.localurl);
		values.put("httpurl", bean.httpurl);
		values.put("httpprevurl", bean.httpprevurl);
		values.put("title", bean.title);
		values.put("exfiletype", bean.exfiletype);
		values.put("exrid", bean.exrid);
		values.put("filesize", bean.filesize);
		values.put("status", bean.status);
		values.put("addtime", bean.addtime);
		return values;
	}

	/** 保存帖子的附件，各附件的 id 设为新记录的id */
	public void insertTopicAttachmentList(long topicId, List<TopicAttachmentBean> list) {
		SQLiteDatabase db = helper.getWritableDatabase();
		for (TopicAttachmentBean bean : list) {
			ContentValues values = values(bean);
			values.put("topicid", topicId);
			// insert returns the new row id, or -1 on failure, and that value is stored in
			// bean.id, so the caller's beans are changed in place.
			bean.id = (int) db.insert(DBHelper.ATTACHMENT_TABLE, null, values);
		}
		db.close();
	}

	public void delAttachment(int topicId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every attachment of the topic; a topic with no rows deletes nothing and raises
		// no error.
		db.delete(DBHelper.ATTACHMENT_TABLE, "topicid=?", new String[] { "" + topicId });
		db.close();
	}

	/** 按 bean.id 更新附件（如上传后的地址和状态） */
	public void updateAttachment(TopicAttachmentBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Every mapped column is rewritten from the bean, so a null field in the bean clears that
		// column in the row.
		db.update(DBHelper.ATTACHMENT_TABLE, values(bean), "id=?", new String[] { "" + bean.id });
		db.close();
	}

	public List<TopicAttachmentBean> getAttachmentList(int topicId) {
		List<TopicAttachmentBean> list = new ArrayList<TopicAttachmentBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// A null column list selects all columns, which the getColumnIndex lookups below rely on;
		// ordering is by id ascending, and no match gives an empty list, not null.
		Cursor c = db.query(DBHelper.ATTACHMENT_TABLE, null, "topicid=?", new String[] { "" + topicId },
				null, null, "id");
		while (c.moveToNext()) {
			TopicAttachmentBean bean = new TopicAttachmentBean();
			bean.id = c.getInt(c.getColumnIndex("id"));
			bean.localurl = c.getString(c.getColumnIndex("localurl"));
			bean.httpurl = c.getString(c.getColumnIndex("httpurl"));
			bean.httpprevurl = c.getString(c.getColumnIndex("httpprevurl"));
			bean.title = c.getString(c.getColumnIndex("title"));
			bean.exfiletype = c.getString(c.getColumnIndex("exfiletype"));
			bean.exrid = c.getInt(c.getColumnIndex("exrid"));
			bean.filesize = c.getLong(c.getColumnIndex("filesize"));
			bean.status = c.getInt(c.getColumnIndex("status"));
			bean.addtime = c.getLong(c.getColumnIndex("addtime"));
			list.add(bean);
		}
		c.close();
		db.close();
		return list;
	}
}
