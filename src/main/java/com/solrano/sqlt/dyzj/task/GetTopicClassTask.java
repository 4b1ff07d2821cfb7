/*
 * Loads the topic class list of one forum through ForumAdo.getForumClassList and reports it to
 * GetTopicClassListener.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.TopicClassJsonBean;

public class GetTopicClassTask extends MyBaseTask {
	private GetTopicClassListener listener;
	private int forumid = 0;
	private TopicClassJsonBean result;

	public GetTopicClassTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);

		// The listener is optional; without one, the result is neither logged nor delivered.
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
		// A forumid of 0 or below skips the request, so with the default 0 the listener still runs
		// and receives null.
		if (forumid > 0) {
			try {
				// Error and Exception thrown by the fetch are both dropped, which again leaves
				// result null.
				result = ForumAdo.getForumClassList(forumid);
				initBaseResult(result);
			} catch (Error e) {
			} catch (Exception e) {

			}
		}
		return null;
	}

	public GetTopicClassTask setForumid(int _forumid) {
		forumid = _forumid;
		return this;
	}

	public GetTopicClassTask setListener(GetTopicClassListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetTopicClassListener {
		public void onOver(TopicClassJsonBean result);
	}
}
