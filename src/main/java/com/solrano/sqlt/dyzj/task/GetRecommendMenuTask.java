/*
 * Fetches the featured menu with the parameterless RecommendAdo.getRecommendMenu and hands the
 * bean to the listener. Only setListener is needed before running. When the request throws, result
 * is left null and the listener gets null.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.RecommendAdo;
import com.solrano.lexunbbs.jsonbean.RecommendMenuJsonBean;

/**
 * Loads the featured-picks menu (RecommendAct).
 */
public class GetRecommendMenuTask extends MyBaseTask {
	private RecommendMenuJsonBean result;
	private GetRecommendMenuListener listener;

	public GetRecommendMenuTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			result = RecommendAdo.getRecommendMenu();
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

	public GetRecommendMenuTask setListener(GetRecommendMenuListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetRecommendMenuListener {
		public void onOver(RecommendMenuJsonBean result);
	}
}
