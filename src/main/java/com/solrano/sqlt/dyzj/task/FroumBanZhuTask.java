/*
 * Fetches one page of a forum's manager list through BwEditAdo.getManagerList and hands the parsed
 * bean to the listener. Callers set bid, paging and typeid through setParams before running. If
 * getManagerList throws, result stays null and the listener receives null.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TbidManagerJsonBean;

/**
 * 版主(typeid 1)或嘉宾(2)列表
 */
public class FroumBanZhuTask extends MyBaseTask {

	private TbidManagerJsonBean result;
	private FroumBanZhuListener listener;
	private int bid;
	private int pageindex;
	private int pagesize;
	/**
	 * Picks the kind of list; per the class note, 1 is moderators and 2 is guests. It is passed
	 * through unchanged.
	 */
	private int typeid;

	public FroumBanZhuTask(Activity act) {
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
			result = BwEditAdo.getManagerList(bid, pageindex, pagesize, typeid);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * All four values go straight to getManagerList, and none is range-checked here.
	 */
	public FroumBanZhuTask setParams(int bid, int pageindex, int pagesize, int typeid) {
		this.bid = bid;
		this.pageindex = pageindex;
		this.pagesize = pagesize;
		this.typeid = typeid;
		return this;
	}

	public FroumBanZhuTask setListener(FroumBanZhuListener listener) {
		this.listener = listener;
		return this;
	}

	public interface FroumBanZhuListener {
		public void onOver(TbidManagerJsonBean result);
	}
}
