/*
 * Retrieves a TopicListJsonBean through BwEditAdo.restoreTopicList, filtered by a search string, a
 * search type and a bid, one page at a time, and hands it to GetRecoverTopicListListener. All
 * inputs come from a single setParams call, and the listener is optional.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;

public class GetRecoverTopicListTask extends MyBaseTask {
	private int bid;
	private String searchstr;
	private int seatchtype;
	/**
	 * Page 1 of 10 is requested unless setParams supplies other values; searchstr stays null until
	 * setParams runs.
	 */
	private int pageindex = 1;
	private int pagesize = 10;
	private TopicListJsonBean result;
	private GetRecoverTopicListListener listener;
	private Activity act;

	public GetRecoverTopicListTask(Activity act ) {
		super(act);
		this.act = act;
	}


	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if(listener!=null){
			Log.v("HXYTASK", "onPostExecute"+result);
			listener.onOver(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// The arguments follow setParams order (searchstr, seatchtype, bid, pageindex,
			// pagesize), not field order. Error and Exception are dropped, leaving result null.
			result = BwEditAdo.restoreTopicList(searchstr, seatchtype, bid,
					pageindex, pagesize);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {

		}

		return null;
	}

	public GetRecoverTopicListTask setParams(String _searchstr,int _seatchtype,int _bid,int _pageindex,int _pagesize){
		bid = _bid;
		searchstr = _searchstr;
		seatchtype = _seatchtype;
		pageindex = _pageindex;
		pagesize = _pagesize;
		return this;
	}

	public GetRecoverTopicListTask setListener(GetRecoverTopicListListener _listener) {
		listener=_listener;
		return this;
	}

	public interface GetRecoverTopicListListener{
		public void onOver(TopicListJsonBean result);
	}

}
