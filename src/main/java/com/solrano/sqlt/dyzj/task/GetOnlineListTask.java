/*
 * Loads one page of a forum's online members through ForumAdo.getOnlineList(bid, page, pagesize)
 * and hands the bean to the listener. All three values come from setParams and default to 0.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.TbidOnlineJsonBean;

/**
 * Loads a forum's online members (FromDataStatisticsAct).
 */
public class GetOnlineListTask extends MyBaseTask {
	private int bid;
	private int page;
	private int pagesize;
	private TbidOnlineJsonBean result;
	private GetOnlineListListener listener;

	public GetOnlineListTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// If this throws, result stays null and the listener receives null.
			result = ForumAdo.getOnlineList(bid, page, pagesize);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			listener.onOver(result);
		}
	}

	/**
	 * The values are stored exactly as given, with no range checks.
	 */
	public GetOnlineListTask setParams(int _bid, int _page, int _pagesize) {
		bid = _bid;
		page = _page;
		pagesize = _pagesize;
		return this;
	}

	public GetOnlineListTask setListener(GetOnlineListListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetOnlineListListener {
		public void onOver(TbidOnlineJsonBean result);
	}
}
