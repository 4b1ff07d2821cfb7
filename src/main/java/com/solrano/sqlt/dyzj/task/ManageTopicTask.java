/*
 * Sends one moderation action on topic topicid in forum bid through BzEditAdo.manageTopic and
 * reports the bean to the listener. typeid selects the action and value carries its argument, as
 * listed in the class note. This class passes both through without checking them.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BzEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * Moderates one topic (BwManageAct): typeid 1 good, 2 top, 3 bottom, 4 lock, 5 freeze (value
 * 0/1), 6 delete, 7 into a special (value ztid), 8 into a category (value qtcid).
 */
public class ManageTopicTask extends MyBaseTask {
	private int bid;
	private int topicid;
	private int typeid;
	private int value;
	private BaseJsonBean result;
	private ManageTopicListener listener;

	public ManageTopicTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// For example, freezing topic 77 in forum 3 is setParams(3, 77, 5, 1), which is sent
			// here as manageTopic(3, 77, 5, 1).
			result = BzEditAdo.manageTopic(bid, topicid, typeid, value);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		// A request that throws leaves result null for the listener.
		if (listener != null) {
			listener.onOver(result);
		}
	}

	public ManageTopicTask setParams(int _bid, int _topicid, int _typeid, int _value) {
		bid = _bid;
		topicid = _topicid;
		typeid = _typeid;
		value = _value;
		return this;
	}

	public ManageTopicTask setListener(ManageTopicListener _listener) {
		listener = _listener;
		return this;
	}

	public interface ManageTopicListener {
		public void onOver(BaseJsonBean result);
	}
}
