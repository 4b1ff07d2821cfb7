/*
 * Marks reply rlyid as the best answer of topic topicid through ReplyAdo.setBest, passing stone as
 * the reward, and reports the TopicRlyResultJsonBean to the listener. rlyid and stone are long
 * while topicid is int, matching the setBest call.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.content.Context;

import com.solrano.lexunbbs.ado.ReplyAdo;
import com.solrano.lexunbbs.jsonbean.TopicRlyResultJsonBean;

/**
 * 提问帖设最佳答案, stone 为给出的悬赏
 */
public class SetBaseTask extends MyBaseTask {

	private TopicRlyResultJsonBean result;
	private SetBaseListener listener;
	private int topicid;
	private long rlyid;
	private long stone;

	public SetBaseTask(Activity act) {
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
			// A request that throws leaves result null for the listener.
			result = ReplyAdo.setBest(topicid, rlyid, stone);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Replaces mContext with the given context and returns this for chaining.
	 */
	public SetBaseTask setContext(Context context) {
		this.mContext = context;
		return this;
	}

	public SetBaseTask setParams(int topicid, long rlyid, long stone) {
		this.topicid = topicid;
		this.rlyid = rlyid;
		this.stone = stone;
		return this;
	}

	public SetBaseTask setListener(SetBaseListener listener) {
		this.listener = listener;
		return this;
	}

	public interface SetBaseListener {
		public void onOver(TopicRlyResultJsonBean bean);
	}
}
