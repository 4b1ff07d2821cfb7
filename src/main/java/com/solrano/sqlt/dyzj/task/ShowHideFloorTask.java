/*
 * Loads the folded floors inside reply rlyid of topic topicid on board bid through
 * ReplyAdo.getHideFloor. Each setter returns this for chaining, and any field left unset is sent
 * as 0. doInBackground keeps the reply in result, and onPostExecute hands it to the listener.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ReplyAdo;
import com.solrano.lexunbbs.jsonbean.TopicRlyMoreJsonBean;

/**
 * 读取一个回复中间被折叠的楼层
 */
public class ShowHideFloorTask extends MyBaseTask {

	private TopicRlyMoreJsonBean result;
	private ShowHideFloorTaskListener listener;
	private int bid;
	private int topicid;
	private long rlyid;

	public ShowHideFloorTask(Activity act) {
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
		// An Exception or Error here is dropped, so onOver receives null.
		try {
			result = ReplyAdo.getHideFloor(bid, topicid, rlyid);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public ShowHideFloorTask setBid(int bid) {
		this.bid = bid;
		return this;
	}

	public ShowHideFloorTask setTopicid(int topicid) {
		this.topicid = topicid;
		return this;
	}

	public ShowHideFloorTask setRlyid(long rlyid) {
		this.rlyid = rlyid;
		return this;
	}

	public ShowHideFloorTask setListener(ShowHideFloorTaskListener listener) {
		this.listener = listener;
		return this;
	}

	public interface ShowHideFloorTaskListener {
		public void onOver(TopicRlyMoreJsonBean result);
	}
}
