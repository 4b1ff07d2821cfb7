/*
 * Deletes reply rid of topic topicid through ReplyAdo.deleteReply and hands the reply to the
 * listener. rid is a long while topicid is an int. Set both with setParams before exec. A throw
 * from deleteReply is swallowed, leaving result null for the listener.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ReplyAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 删除回复
 */
public class DeleteRlyTask extends MyBaseTask {

	private BaseJsonBean result;
	private DeleteRlyOverListener listener;
	private int topicid;
	private long rid;

	public DeleteRlyTask(Activity act) {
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
		try {
			result = ReplyAdo.deleteReply(topicid, rid);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public DeleteRlyTask setParams(int topicid, long rid) {
		this.topicid = topicid;
		this.rid = rid;
		return this;
	}

	public DeleteRlyTask setListener(DeleteRlyOverListener listener) {
		this.listener = listener;
		return this;
	}

	public interface DeleteRlyOverListener {
		public void onOver(BaseJsonBean result);
	}
}
