/*
 * Asks BwEditAdo.restoreTopic to bring topic topicid in forum bid back from the recycle bin, and
 * reports the bean to the listener. Both ids come from setParams and default to 0. If the request
 * throws, result stays null and the listener receives null, so callers should check for null
 * before reading the status.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * Restores a topic from the forum's recycle bin (BanWuManageAct).
 */
public class RecoverTopicTask extends MyBaseTask {
	private int bid;
	private int topicid;
	private BaseJsonBean result;
	private RecoverTopicListener listener;

	public RecoverTopicTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			result = BwEditAdo.restoreTopic(bid, topicid);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			listener.onOver(result);
		}
	}

	public RecoverTopicTask setParams(int _bid, int _topicid) {
		bid = _bid;
		topicid = _topicid;
		return this;
	}

	public RecoverTopicTask setListener(RecoverTopicListener _listener) {
		listener = _listener;
		return this;
	}

	public interface RecoverTopicListener {
		public void onOver(BaseJsonBean result);
	}
}
