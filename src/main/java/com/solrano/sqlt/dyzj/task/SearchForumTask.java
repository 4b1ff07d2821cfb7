/*
 * Searches forums by name with ForumAdo.searchForum(key, page) and reports the bean to the
 * listener. key is null and page is 0 until setParams runs, and neither is checked or trimmed
 * here. A thrown request leaves result null for the listener.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.ForumJsonBean;

/**
 * Searches forums by name (SearchAct type 1).
 */
public class SearchForumTask extends MyBaseTask {
	private String key;
	private int page;
	private ForumJsonBean result;
	private SearchForumListener listener;

	public SearchForumTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			result = ForumAdo.searchForum(key, page);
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

	public SearchForumTask setParams(String _key, int _page) {
		key = _key;
		page = _page;
		return this;
	}

	public SearchForumTask setListener(SearchForumListener _listener) {
		listener = _listener;
		return this;
	}

	public interface SearchForumListener {
		public void onOver(ForumJsonBean result);
	}
}
