/*
 * Loads a page of forums through ForumAdo.getForumList(typeid, cid, page) and passes the bean to
 * the listener. A call that throws leaves result null for the listener.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.ForumJsonBean;

/**
 * Loads the forums of a category, or the newest/hottest/joined ones by typeid (ForumListAct).
 */
public class GetForumListTask extends MyBaseTask {
	private int typeid;
	/**
	 * Sent along with typeid; per the class note, it names the category when one category's forums
	 * are listed.
	 */
	private int cid;
	private int page;
	private ForumJsonBean result;
	private GetForumListListener listener;

	public GetForumListTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			result = ForumAdo.getForumList(typeid, cid, page);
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
	 * Values never set through this method stay 0 and are sent as 0.
	 */
	public GetForumListTask setParams(int _typeid, int _cid, int _page) {
		typeid = _typeid;
		cid = _cid;
		page = _page;
		return this;
	}

	public GetForumListTask setListener(GetForumListListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetForumListListener {
		public void onOver(ForumJsonBean result);
	}
}
