/*
 * Fetches one page of a board's topic list through TopicAdo.getTopicList, passing seven filter and
 * paging fields, and gives the reply to a listener. Callers chain the setters they need and
 * setListener before execution. doInBackground reads the fields and keeps the reply in result, and
 * onPostExecute passes it on.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.ForumTopicJsonBean;

/**
 * 版块的主题列表
 */
public class TopicTask extends MyBaseTask {

	private ForumTopicJsonBean result;
	private TopicLoadListener listener;
	private int bid;
	private int classify;
	private int ztid;
	private int parentid;
	private int orders;
	/**
	 * The first page is the default; every other unset parameter, total included, is sent as 0.
	 */
	private int pageindex = 1;
	private int total;

	public TopicTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			listener.onOver(result);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// Any Exception or Error leaves result null, and onOver then receives that null.
		try {
			result = TopicAdo.getTopicList(bid, classify, ztid, parentid, orders, pageindex, total);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public TopicTask setClassify(int classify) {
		this.classify = classify;
		return this;
	}

	public TopicTask setBid(int bid) {
		this.bid = bid;
		return this;
	}

	public TopicTask setPageindex(int pageindex) {
		this.pageindex = pageindex;
		return this;
	}

	public TopicTask setZtid(int ztid) {
		this.ztid = ztid;
		return this;
	}

	public TopicTask setParentid(int parentid) {
		this.parentid = parentid;
		return this;
	}

	public TopicTask setOrders(int orders) {
		this.orders = orders;
		return this;
	}

	public TopicTask setTotal(int total) {
		this.total = total;
		return this;
	}

	public TopicTask setListener(TopicLoadListener listener) {
		this.listener = listener;
		return this;
	}

	public interface TopicLoadListener {
		public void onOver(ForumTopicJsonBean result);
	}
}
