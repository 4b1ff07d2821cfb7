/*
 * Sends a moderator appointment for bid, userid and type through BwEditAdo.addBanzhu and hands the
 * reply to the listener. Call setParams before exec, because doInBackground reads those fields.
 * The reply travels through the result field, not the returned string. If addBanzhu throws, the
 * Error or Exception is swallowed and the listener receives null.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 任命版主, type 1 版主 2 实习版主
 */
public class AddBzTask extends MyBaseTask {

	private BaseJsonBean result;
	private AddBzListener listener;
	private int bid;
	private int userid;
	private int type;

	public AddBzTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		// With no listener set, the reply is dropped.
		if (listener != null) {
			listener.onOver(result);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			result = BwEditAdo.addBanzhu(bid, userid, type);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public AddBzTask setParams(int bid, int userid, int type) {
		this.bid = bid;
		this.userid = userid;
		this.type = type;
		return this;
	}

	public AddBzTask setListener(AddBzListener listener) {
		this.listener = listener;
		return this;
	}

	public interface AddBzListener {
		public void onOver(BaseJsonBean result);
	}
}
