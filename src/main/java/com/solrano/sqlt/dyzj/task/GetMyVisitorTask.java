/*
 * Fetches a MyVisitorJsonBean for the user id from setparam in doInBackground and passes it to
 * GetMyVisitorListener.onOver in onPostExecute.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.MyVisitorJsonBean;

public class GetMyVisitorTask extends MyBaseTask {
	private GetMyVisitorListener listener;
	private MyVisitorJsonBean result;
	private int userid;

	public GetMyVisitorTask(Activity act) {
		super(act);
	}

	public GetMyVisitorTask(Activity act, int taskid) {
		super(act, taskid);
	}

	@Override
	protected String doInBackground(String... params) {
		// An exception prints its stack trace and leaves result null, which the listener then
		// receives.
		try {
			result = UserAdo.GetMyVisitor(userid);
			initBaseResult(result);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Requires setListener beforehand, since listener is dereferenced without a check.
		listener.onOver(this.result);
	}

	public GetMyVisitorTask setparam(int userid) {
		this.userid=userid;
		return this;
	}
	public GetMyVisitorTask setListener(GetMyVisitorListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetMyVisitorListener {
		public void onOver(MyVisitorJsonBean result);
	}


}
