/*
 * Loads one page of replies for topic topicid on board bid through ReplyAdo.getReplyList and hands
 * the page to a listener. Each setter returns this, so a caller chains the ones it needs, then
 * setListener, then runs the task. doInBackground reads all six fields in one call and stores the
 * reply in result for onPostExecute.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ReplyAdo;
import com.solrano.lexunbbs.jsonbean.TopicRlyJsonBean;

/**
 * 回复列表: ordertype 1 倒序, islouzhu 1 只看楼主
 */
public class TopicReplyTask extends MyBaseTask {

	private TopicRlyJsonBean result;
	private TopicReplyLoadOver listener;
	private int topicid;
	private int bid;
	/**
	 * Pages start at 1, and 1 is sent when setPageindex is never called; pagesize, ordertype and
	 * islouzhu fall back to 0.
	 */
	private int pageindex = 1;
	private int pagesize;
	private int ordertype;
	private int islouzhu;

	public TopicReplyTask(Activity act) {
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
		// Exceptions and Errors are swallowed, and the listener then receives null.
		try {
			result = ReplyAdo.getReplyList(topicid, bid, pageindex, pagesize, ordertype, islouzhu);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public TopicReplyTask setPageindex(int pageindex) {
		this.pageindex = pageindex;
		return this;
	}

	public TopicReplyTask setTopicid(int topicid) {
		this.topicid = topicid;
		return this;
	}

	public TopicReplyTask setPagesize(int pagesize) {
		this.pagesize = pagesize;
		return this;
	}

	public TopicReplyTask setBid(int bid) {
		this.bid = bid;
		return this;
	}

	public TopicReplyTask setOrdertype(int ordertype) {
		this.ordertype = ordertype;
		return this;
	}

	public TopicReplyTask setIslouzhu(int islouzhu) {
		this.islouzhu = islouzhu;
		return this;
	}

	public TopicReplyTask setListener(TopicReplyLoadOver listener) {
		this.listener = listener;
		return this;
	}

	public interface TopicReplyLoadOver {
		public void onOver(TopicRlyJsonBean result);
	}
}
