/*
 * Reads a forum's settings with BwEditAdo.getForumSet(bid) and hands the bean to the listener. bid
 * must be set through setBid before the run, or 0 is requested. If the call throws, result stays
 * null.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TbidInfoJsonBean;

/**
 * 版块设置
 */
public class GetForumSetDataTask extends MyBaseTask {

	private TbidInfoJsonBean result;
	private GetForumSetDataListener listener;
	private int bid;

	public GetForumSetDataTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		// With no listener set, the settings are fetched and then discarded.
		if (listener != null) {
			listener.onOver(result);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			result = BwEditAdo.getForumSet(bid);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public GetForumSetDataTask setBid(int bid) {
		this.bid = bid;
		return this;
	}

	public GetForumSetDataTask setListener(GetForumSetDataListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetForumSetDataListener {
		public void onOver(TbidInfoJsonBean result);
	}
}
