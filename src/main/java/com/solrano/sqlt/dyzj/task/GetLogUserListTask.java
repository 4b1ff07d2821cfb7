/*
 * Loads the managers of forum bid that have moderation log entries, through
 * BwEditAdo.getLogUserList, and reports the bean to the listener. Its callback is named Onover,
 * not onOver as in the sibling tasks, so implementers must match that spelling.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TbidManagerJsonBean;

/**
 * 有版务日志的管理者
 */
public class GetLogUserListTask extends MyBaseTask {

	private TbidManagerJsonBean result;
	private GetLogUserListListener listener;
	private int bid;

	public GetLogUserListTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			listener.Onover(result);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// setParams must supply bid first; a call that throws leaves result null for the
			// listener.
			result = BwEditAdo.getLogUserList(bid);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public GetLogUserListTask setParams(int bid) {
		this.bid = bid;
		return this;
	}

	public GetLogUserListTask setListener(GetLogUserListListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetLogUserListListener {
		public void Onover(TbidManagerJsonBean result);
	}
}
