/*
 * Sends a logo change for board bid through BwEditAdo.setForumLogo and passes the server reply to
 * a listener. Callers chain setParams and setListener before running the task. doInBackground
 * keeps the reply in the result field, and onPostExecute hands that field to the listener; the
 * string doInBackground returns is always null.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 论坛logo: op 1 设置 2 清除
 */
public class SetFroumLogoTask extends MyBaseTask {

	private BaseJsonBean result;
	private SetFroumLogoListener listener;
	private int bid;
	private int op;
	private String url;

	public SetFroumLogoTask(Activity act) {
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
		// Any Exception or Error is swallowed, so result stays null and the listener receives null
		// instead of a reply.
		try {
			result = BwEditAdo.setForumLogo(bid, op, url);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public SetFroumLogoTask setParams(int bid, int op, String url) {
		this.bid = bid;
		this.op = op;
		this.url = url;
		return this;
	}

	public SetFroumLogoTask setListener(SetFroumLogoListener listener) {
		this.listener = listener;
		return this;
	}

	public interface SetFroumLogoListener {
		public void onOver(BaseJsonBean result);
	}
}
