/*
 * Keeps draft and pending topics in DBHelper.TOPIC_TABLE. values() maps a TopicBean to columns for
 * insert and update, and read() maps a cursor row back, so both must change together when a column
 * is added. Each call opens a database from the helper and closes it before returning. Deleting a
 * draft also clears the rows that PhoneTopicAdo keeps in the attachment table under the same
 * topicid.
 */
package com.solrano.sendtopic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.sendtopic.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿/待发帖子表
 */
public class TopicDAO {
	private DBHelper helper;

	public TopicDAO(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * id is left out: the database assigns it on insert, and update uses it only in the where
	 * clause.
	 */
	private ContentValues values(TopicBean bean) {
		ContentValues values = new ContentValues();
		values.put("cid", bean.cid);
		values.put("forumid", bean.forumid);
		values.put("topictype", bean.topictype);
		values.put("subjectid", bean.subjectid);
		values.put("classid", bean.classid);
		values.put("title", bean.title);
		values.put("content", bean.content);
		values.put("votecontent", bean.voteContent);
		values.put("hidecontent", bean.hideContent);
		values.put("score", bean.score);
		values.put("rlyscore", bean.rlyscore);
		values.put("votenums", bean.votenums);
		values.put("state", bean.state);
		return values;
	}

	/** 新增草稿，返回其id（失败为 -1） */
	public long insertNewDraftTopic(TopicBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		long id = db.insert(DBHelper.TOPIC_TABLE, null, values(bean));
		db.close();
		return id;
	}

	/** 按 bean.id 更新草稿 */
	public boolean updateDraftTopic(TopicBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// update returns the number of matched rows; an id with no row gives 0 and so false.
		int n = db.update(DBHelper.TOPIC_TABLE, values(bean), "id=?", new String[] { "" + bean.id });
		db.close();
		return n > 0;
	}

	/** 删除草稿及其附件，返回删除的帖子数 */
	public int delNewDraftTopic(int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int n = db.delete(DBHelper.TOPIC_TABLE, "id=?", new String[] { "" + id });
		// Attachments are deleted whatever n is, so rows left by an already removed topic are
		// cleared as well; the returned count covers topic rows only.
		db.delete(DBHelper.ATTACHMENT_TABLE, "topicid=?", new String[] { "" + id });
		db.close();
		return n;
	}

	/** 按id取草稿，没有时为 null */
	public TopicBean getDraftTopicById(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(DBHelper.TOPIC_TABLE, null, "id=?", new String[] { "" + id }, null, null, null);
		// Only the first matching row is read; an empty cursor gives null.
		TopicBean bean = c.moveToFirst() ? read(c) : null;
		c.close();
		db.close();
		return bean;
	}

	/** 全部待发、发送失败及草稿的帖子，新的在前 */
	public List<TopicBean> getDraftTopicList() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(DBHelper.TOPIC_TABLE, null, null, null, null, null, "id DESC");
		List<TopicBean> list = new ArrayList<TopicBean>();
		while (c.moveToNext()) {
			list.add(read(c));
		}
		c.close();
		db.close();
		return list;
	}

	/**
	 * Reads the cursor's current row; each column is looked up by name, so the query must select
	 * all columns, as both callers do by passing null.
	 */
	private TopicBean read(Cursor c) {
		TopicBean bean = new TopicBean();
		bean.id = c.getInt(c.getColumnIndex("id"));
		bean.cid = c.getInt(c.getColumnIndex("cid"));
		bean.forumid = c.getInt(c.getColumnIndex("forumid"));
		bean.topictype = c.getInt(c.getColumnIndex("topictype"));
		bean.subjectid = c.getInt(c.getColumnIndex("subjectid"));
		bean.classid = c.getInt(c.getColumnIndex("classid"));
		bean.title = c.getString(c.getColumnIndex("title"));
		bean.content = c.getString(c.getColumnIndex("content"));
		bean.voteContent = c.getString(c.getColumnIndex("votecontent"));
		bean.hideContent = c.getString(c.getColumnIndex("hidecontent"));
		bean.score = c.getLong(c.getColumnIndex("score"));
		bean.rlyscore = c.getInt(c.getColumnIndex("rlyscore"));
		bean.votenums = c.getInt(c.getColumnIndex("votenums"));
		bean.state = c.getInt(c.getColumnIndex("state"));
		return bean;
	}

	/** 发送中、发送失败及草稿的帖子数（发送成功的不算） */
	public int isExistSenddingOrDarft() {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Counts rows whose state differs from 2 and returns that count cast to int, not a
		// boolean.
		long n = DatabaseUtils.queryNumEntries(db, DBHelper.TOPIC_TABLE, "state<>?", new String[] { "2" });
		db.close();
		return (int) n;
	}
}
