/*
 * Sets one forum switch through BwEditAdo.setForumSwitch(bid, value, typeid) and hands the reply
 * bean to the listener. typeid picks the switch and value gives its new setting, and both are
 * passed through unchanged. The constructor also takes a taskid and hands it to MyBaseTask.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 版块开关
 */
public class SetFroumKaiGuanTask extends MyBaseTask {

	private BaseJsonBean result;
	private SetFroumKaiGuanListener listener;
	private int bid;
	private int value;
	private int typeid;

	public SetFroumKaiGuanTask(Activity act, int taskid) {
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
			// If this throws, result stays null and the listener receives null.
			result = BwEditAdo.setForumSwitch(bid, value, typeid);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public SetFroumKaiGuanTask setParams(int bid, int value, int typeid) {
		this.bid = bid;
		this.value = value;
		this.typeid = typeid;
		return this;
	}

	public SetFroumKaiGuanTask setListener(SetFroumKaiGuanListener listener) {
		this.listener = listener;
		return this;
	}

	public interface SetFroumKaiGuanListener {
		public void onOver(BaseJsonBean result);
	}
}
