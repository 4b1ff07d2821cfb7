/*
 * Adds a topic, given by topicid and title, to favourites through TopicAdo.addFav and reports the
 * reply to the listener. doInBackground reads the fields that setParams sets, so they must be set
 * before exec. A throw from addFav is swallowed and leaves result null for the listener.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 收藏主题
 */
public class AddFavTask extends MyBaseTask {

	private BaseJsonBean result;
	private AddFavListener listener;
	private int topicid;
	private String title;

	public AddFavTask(Activity act) {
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
			result = TopicAdo.addFav(topicid, title);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public AddFavTask setParams(int topicid, String title) {
		this.topicid = topicid;
		this.title = title;
		return this;
	}

	public AddFavTask setListener(AddFavListener listener) {
		this.listener = listener;
		return this;
	}

	public interface AddFavListener {
		public void onOver(BaseJsonBean result);
	}
}
