/*
 * Fetches a QtClassJsonBean from TopicAdo.getQtClassList for the bid and topicid passed to
 * setparam and gives it to GetQtClassListener.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.QtClassJsonBean;

public class GetQtClassTask extends MyBaseTask{
	private int bid;
	private GetQtClassListener listener;
	private QtClassJsonBean result;
	private int topicid;

	public GetQtClassTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... params) {
		// An exception prints its stack trace and leaves result null.
		try {
			result = TopicAdo.getQtClassList(bid, topicid);
			initBaseResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The listener runs only when a result arrived, so a failed fetch produces no callback at
		// all; when it does run, setListener must already have been called.
		if(this.result != null){
			listener.onOver(this.result);
		}
	}

	public GetQtClassTask setparam(int bid,int topicid) {
		this.bid=bid;
		this.topicid=topicid;
		return this;
	}
	public GetQtClassTask setListener(GetQtClassListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetQtClassListener {
		public void onOver(QtClassJsonBean result);
		
	}
}
