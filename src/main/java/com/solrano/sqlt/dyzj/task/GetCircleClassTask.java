/*
 * Loads the forum category list with ForumAdo.getCircleClassList, which takes no parameters, and
 * hands the bean to the listener from onPostExecute. Only setListener needs calling before the
 * task runs.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.TopicClassJsonBean;

/**
 * Loads the forum categories (MoreAct).
 */
public class GetCircleClassTask extends MyBaseTask {
	private TopicClassJsonBean result;
	private GetCircleClassListener listener;

	public GetCircleClassTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			result = ForumAdo.getCircleClassList();
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		// A load that threw arrives here with result still null, so listeners must handle null.
		if (listener != null) {
			listener.onOver(result);
		}
	}

	public GetCircleClassTask setListener(GetCircleClassListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetCircleClassListener {
		public void onOver(TopicClassJsonBean result);
	}
}
