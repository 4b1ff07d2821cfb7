/*
 * Fetches a MyVisitortoJsonBean for the user id given to setparam and delivers it to
 * GetMyVisitToListener.onOver when the task finishes.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.MyVisitortoJsonBean;

public class GetMyVisitToTask extends MyBaseTask {
	private GetMyVisitToListener listener;
	private MyVisitortoJsonBean result;
	private int userid;


	public GetMyVisitToTask(Activity act) {
		super(act);
	}

	public GetMyVisitToTask(Activity act, int taskid) {
		super(act, taskid);
	}

	@Override
	protected String doInBackground(String... params) {
		// Any exception is dropped without a trace, so after a failure result stays null and
		// onOver is still called with null.
		try {
			result = UserAdo.GetMyVisiTo(userid);
			initBaseResult(result);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// setListener must be called before the task runs, because listener is used here without a
		// null check.
		listener.onOver(this.result);
	}

	public GetMyVisitToTask setparam(int userid) {
		this.userid = userid;
		return this;
	}

	public GetMyVisitToTask setListener(GetMyVisitToListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetMyVisitToListener {
		public void onOver(MyVisitortoJsonBean result);
	}

}
