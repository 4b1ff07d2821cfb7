/*
 * Loads the special-topic list for one forum through ForumAdo.getZtList on a worker thread and
 * returns it to the listener. setForumid must be called before execution; with the default of 0,
 * no request is made and the listener receives null.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.ZtJsonBean;

// 获取专题信息task
public class GetTopicZitTask extends MyBaseTask {

	private ZtJsonBean result;
	private GetTopicZitListener listener;
	private int forumid = 0;

	public GetTopicZitTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Only positive forum ids are sent; 0 or a negative id skips the call entirely.
		if (forumid > 0) {
			try {
				result = ForumAdo.getZtList(forumid);
				// Registering the bean lets MyBaseTask update the unread message count after
				// execution.
				initBaseResult(result);
			} catch (Error e) {

			} catch (Exception e) {

			}
		}

		return null;
	}

	public GetTopicZitTask setForumid(int _forumid) {
		forumid = _forumid;
		return this;
	}

	public GetTopicZitTask setListener(GetTopicZitListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetTopicZitListener {
		public void onOver(ZtJsonBean result);
	}
}
