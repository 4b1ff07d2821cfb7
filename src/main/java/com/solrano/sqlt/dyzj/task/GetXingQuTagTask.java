/*
 * Fetches one page of interest tags for a type through RecommendAdo.getInterestTagList and hands
 * the page to the listener. The chained setters fix page, pagesize and total before execution.
 * After a non-null fetch, the task copies the server's total into its own field and stamps the
 * requested pagesize onto the result.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.RecommendAdo;
import com.solrano.lexunbbs.jsonbean.InterestTagJsonBean;

public class GetXingQuTagTask extends MyBaseTask {

	private InterestTagJsonBean result;
	private GetXingQuTagTaskListener listener;
	private int typeid;
	/**
	 * Without the setters, the request asks for page 1 with 10 items.
	 */
	private int page = 1;
	private int pagesize = 10;
	private int total;
	private Activity act;

	public GetXingQuTagTask(Activity _act) {
		super(_act);
		act = _act;
	}

	public GetXingQuTagTask setPageindex(int page) {
		this.page = page;
		return this;
	}

	public GetXingQuTagTask setTypeid(int typeid) {
		this.typeid = typeid;
		return this;
	}

	public GetXingQuTagTask setPagesize(int pagesize) {
		this.pagesize = pagesize;
		return this;
	}

	public GetXingQuTagTask setTotal(int total) {
		this.total =total;
		return this;
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if(result!=null){
			total = result.total;
			result.pagesize = pagesize;
		}
		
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
		try {
			// total is sent along with the paging values and is 0 unless setTotal was called.
			result = RecommendAdo.getInterestTagList(typeid, page, pagesize,total);
			initBaseResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public GetXingQuTagTask setListener(GetXingQuTagTaskListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetXingQuTagTaskListener {
		public void onOver(InterestTagJsonBean result);
	}
}
