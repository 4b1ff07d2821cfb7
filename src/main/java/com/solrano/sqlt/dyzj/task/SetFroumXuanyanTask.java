/*
 * Saves the declaration text say for board bid through BwEditAdo.setForumSay and hands the reply
 * to a listener. doInBackground reads bid and say from fields, so setParams has to come before
 * execution. The reply reaches onPostExecute through the result field, not through the returned
 * string, which is always null.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 论坛宣言
 */
public class SetFroumXuanyanTask extends MyBaseTask {

	private BaseJsonBean result;
	private SetFroumXuanyanListener listener;
	private int bid;
	private String say;

	public SetFroumXuanyanTask(Activity act) {
		super(act);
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
		// A thrown Exception or Error is dropped, which leaves result null for the listener.
		try {
			result = BwEditAdo.setForumSay(bid, say);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public SetFroumXuanyanTask setParams(int bid, String say) {
		this.bid = bid;
		this.say = say;
		return this;
	}

	public SetFroumXuanyanTask setListener(SetFroumXuanyanListener listener) {
		this.listener = listener;
		return this;
	}

	public interface SetFroumXuanyanListener {
		public void onOver(BaseJsonBean result);
	}
}
