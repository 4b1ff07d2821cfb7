/*
 * Marks or unmarks reply rid of topic topicid as a featured reply through ReplyAdo.setReplyGood,
 * passing flag through unchanged. setParams fills the fields that doInBackground reads. The reply
 * is kept in result and given to the listener by onPostExecute.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ReplyAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 设置(flag 1)/取消(0)精华回复
 */
public class SetRlyGoodTask extends MyBaseTask {

	private BaseJsonBean result;
	private SetRlyGoodOverListener listener;
	private int topicid;
	private long rid;
	private int flag;

	public SetRlyGoodTask(Activity act) {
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
		// Failures of the Exception or Error kind are swallowed, and the listener then gets null.
		try {
			result = ReplyAdo.setReplyGood(topicid, rid, flag);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public SetRlyGoodTask setParams(int topicid, long rid, int flag) {
		this.topicid = topicid;
		this.rid = rid;
		this.flag = flag;
		return this;
	}

	public SetRlyGoodTask setListener(SetRlyGoodOverListener listener) {
		this.listener = listener;
		return this;
	}

	public interface SetRlyGoodOverListener {
		public void onOver(BaseJsonBean result);
	}
}
