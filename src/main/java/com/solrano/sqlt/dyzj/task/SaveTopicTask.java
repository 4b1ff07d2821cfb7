/*
 * Sends an edited title and content for topic topicid through TopicAdo.saveContent and hands the
 * reply bean to the listener. title and content start as null and are passed as given, so
 * setParams should supply both before the task runs.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * Saves an edited topic's title and content (MyListAct, BwManageAct).
 */
public class SaveTopicTask extends MyBaseTask {
	private int topicid;
	private String title;
	private String content;
	private BaseJsonBean result;
	private SaveTopicListener listener;

	public SaveTopicTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// An exception here leaves result null, and onPostExecute passes that null on.
			result = TopicAdo.saveContent(topicid, title, content);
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

	public SaveTopicTask setParams(int _topicid, String _title, String _content) {
		topicid = _topicid;
		title = _title;
		content = _content;
		return this;
	}

	public SaveTopicTask setListener(SaveTopicListener _listener) {
		listener = _listener;
		return this;
	}

	public interface SaveTopicListener {
		public void onOver(BaseJsonBean result);
	}
}
