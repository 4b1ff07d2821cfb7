/*
 * Adds a guest (bid, userid, memo) through BwEditAdo.addGuest and reports the reply to the
 * listener. Its constructor forwards a taskid to MyBaseTask along with the activity. Set the
 * parameters before exec. If addGuest throws, the error is swallowed and the listener receives
 * null.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 添加特邀嘉宾
 */
public class AddJbTask extends MyBaseTask {

	private BaseJsonBean result;
	private AddJbJbListener listener;
	private int bid;
	private int userid;
	private String memo;

	public AddJbTask(Activity act, int taskid) {
		super(act, taskid);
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
			result = BwEditAdo.addGuest(bid, userid, memo);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public AddJbTask setParams(int bid, int userid, String memo) {
		this.bid = bid;
		this.userid = userid;
		this.memo = memo;
		return this;
	}

	public AddJbTask setListener(AddJbJbListener listener) {
		this.listener = listener;
		return this;
	}

	public interface AddJbJbListener {
		public void onOver(BaseJsonBean result);
	}
}
