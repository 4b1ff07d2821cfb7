/*
 * Fetches one page of a forum's points log with BwEditAdo.getRankLog(bid, pageindex, pagesize) and
 * passes the bean to the listener. setParams must run first, or all three ints are sent as 0. If
 * the call throws, result stays null and that null is what onPostExecute delivers.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TbidRankLogListJsonBean;

/**
 * 版块积分记录
 */
public class FroumIntegralTask extends MyBaseTask {

	private TbidRankLogListJsonBean result;
	private FroumIntegralListener listener;
	private int bid;
	private int pageindex;
	private int pagesize;

	public FroumIntegralTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		// With no listener set, the fetched page is dropped.
		if (listener != null) {
			listener.onOver(result);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			result = BwEditAdo.getRankLog(bid, pageindex, pagesize);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * The values are stored exactly as given, with no checks.
	 */
	public FroumIntegralTask setParams(int bid, int pageindex, int pagesize) {
		this.bid = bid;
		this.pageindex = pageindex;
		this.pagesize = pagesize;
		return this;
	}

	public FroumIntegralTask setListener(FroumIntegralListener listener) {
		this.listener = listener;
		return this;
	}

	public interface FroumIntegralListener {
		public void onOver(TbidRankLogListJsonBean result);
	}
}
