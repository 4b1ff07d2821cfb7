/*
 * Fetches a ReplyMsgJsonBean for the user id from setparam and delivers it to
 * GetReplyMsgListener.onOver when the task finishes.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.ReplyMsgJsonBean;

public class GetReplyMsgTask extends MyBaseTask {
	private GetReplyMsgListener listener;
	private ReplyMsgJsonBean result;
	private int userid;

	public GetReplyMsgTask(Activity act) {
		super(act);
	}

	public GetReplyMsgTask(Activity act, int taskid) {
		super(act, taskid);
	}

	@Override
	protected String doInBackground(String... params) {
		// An exception prints its stack trace and leaves result null.
		try {
			result = UserAdo.GetReplyMsg(userid);
			initBaseResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// onOver runs even when result is null, so the listener must handle null and must be set
		// beforehand.
		listener.onOver(this.result);
	}

	public GetReplyMsgTask setparam(int userid) {
		this.userid=userid;
		return this;
	}
	public GetReplyMsgTask setListener(GetReplyMsgListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetReplyMsgListener {
		public void onOver(ReplyMsgJsonBean result);
	}

}
