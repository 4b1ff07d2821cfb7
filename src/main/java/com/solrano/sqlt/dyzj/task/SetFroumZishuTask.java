/*
 * Sets a board's minimum post length textnum through BwEditAdo.setForumTextnum and reports the
 * reply. doInBackground reads the fields that setParams fills, keeps the reply in result, and
 * onPostExecute passes it to the listener when one is set.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 发帖最少字数, 0 不限制
 */
public class SetFroumZishuTask extends MyBaseTask {

	private BaseJsonBean result;
	private SetFroumZishuListener listener;
	private int bid;
	private int textnum;

	public SetFroumZishuTask(Activity act) {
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
		// On any Exception or Error result stays null, and onOver still fires with null.
		try {
			result = BwEditAdo.setForumTextnum(bid, textnum);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public SetFroumZishuTask setParams(int bid, int textnum) {
		this.bid = bid;
		this.textnum = textnum;
		return this;
	}

	public SetFroumZishuTask setListener(SetFroumZishuListener listener) {
		this.listener = listener;
		return this;
	}

	public interface SetFroumZishuListener {
		public void onOver(BaseJsonBean result);
	}
}
