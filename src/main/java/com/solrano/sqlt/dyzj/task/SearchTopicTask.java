/*
 * Searches topics inside forum bid with TopicAdo.searchTopic(bid, key, page, total) and passes the
 * bean to the listener. All four values come from setParams, and key is null until then. total is
 * forwarded as supplied.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;

/**
 * Searches topic titles inside one forum (SearchAct type 2).
 */
public class SearchTopicTask extends MyBaseTask {
	private int bid;
	private String key;
	private int page;
	private int total;
	private TopicListJsonBean result;
	private SearchTopicListener listener;

	public SearchTopicTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// If this throws, result stays null and the listener receives null.
			result = TopicAdo.searchTopic(bid, key, page, total);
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

	public SearchTopicTask setParams(int _bid, String _key, int _page, int _total) {
		bid = _bid;
		key = _key;
		page = _page;
		total = _total;
		return this;
	}

	public SearchTopicTask setListener(SearchTopicListener _listener) {
		listener = _listener;
		return this;
	}

	public interface SearchTopicListener {
		public void onOver(TopicListJsonBean result);
	}
}
