/*
 * Loads a topic's detail through TopicAdo.getTopicDetail on a worker thread and gives the bean to
 * the listener. The topic and board ids must be set before execution. The four values isall, isa,
 * npp and ipp default to 1 and are passed through unchanged when their setters are used.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.TopicJsonBean;

public class PageOverTask extends MyBaseTask {

	private TopicJsonBean result;
	private DetailLoadListener listener;
	private int topicid;
	private int bid;
	private int isall= 1;
	private int isa = 1;
	private int npp = 1;
	private int ipp = 1;
	public PageOverTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Both ids must be positive; otherwise no request is made and the listener receives null.
		if (topicid > 0 && bid > 0) {
			try {
				result = TopicAdo.getTopicDetail(topicid, bid, isall, isa,
						npp, ipp);
				initBaseResult(result);
			} catch (Error e) {

			} catch (Exception e) {
				// An Error is discarded silently while an Exception is printed; either way, result
				// stays null if the call threw.
				e.printStackTrace();
			}
		}

		return null;
	}

	
	public PageOverTask setTopicid(int topicid) {
		this.topicid = topicid;
		return this;
	}
	
	public PageOverTask setBid(int bid) {
		this.bid = bid;
		return this;
	}
	public PageOverTask setIsall(int isall) {
		this.isall = isall;
		return this;
	}
	public PageOverTask setIsa(int isa) {
		this.isa = isa;
		return this;
	}
	public PageOverTask setNpp(int npp) {
		this.npp = npp;
		return this;
	}
	public PageOverTask setIpp(int ipp) {
		this.ipp = ipp;
		return this;
	}
	public PageOverTask setListener(DetailLoadListener _listener) {
		listener = _listener;
		return this;
	}

	public interface DetailLoadListener {
		public void onOver(TopicJsonBean result);
	}
}
