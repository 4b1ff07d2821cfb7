/*
 * Loads a notice page through UserAdo.GetJCtuisong on a worker thread and delivers it to the
 * listener only when a non-null page came back. It takes a Context and never calls initBaseResult,
 * so the message-count update in MyBaseTask does not run for it.
 */
package com.solrano.sqlt.dyzj.task;

import android.content.Context;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.TopicNoticePageBean;

public class GetTopicNoticeTask extends MyBaseTask {

	TopicNoticePageBean result;
	GetTopicNoticeListener listener;
	private Context context;

	public GetTopicNoticeTask(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			result = UserAdo.GetJCtuisong();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A failed or empty load invokes nothing, and the listener is not told.
		if (this.result != null) {
			listener.onOver(this.result);
		}
	}

	public GetTopicNoticeTask setListener(GetTopicNoticeListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetTopicNoticeListener {
		public void onOver(TopicNoticePageBean notice);
	}
}
