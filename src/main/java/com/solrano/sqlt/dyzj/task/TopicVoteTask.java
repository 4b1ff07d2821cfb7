/*
 * Submits a vote on topic topicid in board bid with the chosen itemids through TopicAdo.vote and
 * reports the TopicVoteJsonBean reply. setParams supplies all three values in one call before
 * execution. The reply moves from doInBackground to onPostExecute through result.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.TopicVoteJsonBean;

/**
 * 投票, itemids 逗号分隔
 */
public class TopicVoteTask extends MyBaseTask {

	private TopicVoteJsonBean result;
	private TopicVoteListener listener;
	private int topicid;
	private String itemids;
	private int bid;

	public TopicVoteTask(Activity act) {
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
		// A thrown Exception or Error is swallowed, and the listener gets null.
		try {
			result = TopicAdo.vote(topicid, itemids, bid);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public TopicVoteTask setParams(int topicid, String itemids, int bid) {
		this.topicid = topicid;
		this.itemids = itemids;
		this.bid = bid;
		return this;
	}

	public TopicVoteTask setListener(TopicVoteListener listener) {
		this.listener = listener;
		return this;
	}

	public interface TopicVoteListener {
		public void onOver(TopicVoteJsonBean result);
	}
}
