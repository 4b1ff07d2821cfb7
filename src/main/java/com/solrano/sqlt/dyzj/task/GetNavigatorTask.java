/*
 * Requests a ForumJsonBean from ForumAdo.getNavigator using the cid, bid and bname given to
 * setParams, then reports it to GetNavigatorListener. The value reaches the listener through the
 * result field, because doInBackground returns null.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.ForumJsonBean;

public class GetNavigatorTask extends MyBaseTask {
	private int cid;
	private int bid;
	/**
	 * bname starts as an empty string, so a task run without setParams sends cid 0, bid 0 and "".
	 */
	private String bname = "";
	private ForumJsonBean result;
	private GetNavigatorListener listener;

	public GetNavigatorTask(Activity act) {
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
		// Both Error and Exception are caught and discarded, so after a failure result stays null
		// and the listener gets null.
		try {

			result = ForumAdo.getNavigator(cid, bid, bname);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {

		}

		return null;
	}

	public GetNavigatorTask setParams(int _cid, int _bid, String _bname) {
		cid = _cid;
		bid = _bid;
		bname = _bname;
		return this;
	}

	public GetNavigatorTask setListener(GetNavigatorListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetNavigatorListener {
		public void onOver(ForumJsonBean result);
	}
}
