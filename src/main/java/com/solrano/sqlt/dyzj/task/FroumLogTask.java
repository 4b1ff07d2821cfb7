/*
 * Loads a page of forum moderation log entries through BwEditAdo.getLogList and reports the bean
 * to the listener. The filter is bid plus userid and type, and the paging is pageindex and
 * pagesize, all set together by setParams. A thrown error leaves result null, and the listener
 * receives that null.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TbLogJsonBean;

/**
 * 版务日志, userid 0 为全部
 */
public class FroumLogTask extends MyBaseTask {

	private TbLogJsonBean result;
	private FroumLogListener listener;
	private int bid;
	/**
	 * Per the class note, 0 asks for entries by every user rather than by one.
	 */
	private int userid;
	private int type;
	private int pageindex;
	private int pagesize;

	public FroumLogTask(Activity act) {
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
		try {
			result = BwEditAdo.getLogList(bid, userid, type, pageindex, pagesize);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * userid and type are both ints, so swapping them would compile but would query the wrong
	 * entries.
	 */
	public FroumLogTask setParams(int bid, int userid, int type, int pageindex, int pagesize) {
		this.bid = bid;
		this.userid = userid;
		this.type = type;
		this.pageindex = pageindex;
		this.pagesize = pagesize;
		return this;
	}

	public FroumLogTask setListener(FroumLogListener listener) {
		this.listener = listener;
		return this;
	}

	public interface FroumLogListener {
		public void onOver(TbLogJsonBean result);
	}
}
