/*
 * Asks the server through UserAdo.existsNewRly, off the main thread, whether there are new
 * replies, and passes the returned BaseJsonBean to the listener. The bean also goes to
 * initBaseResult, so MyBaseTask can update the message count.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

// 获取话题信息 
public class GetTopicMsgTask extends MyBaseTask {

	private BaseJsonBean result;
	private GetTopicMsgListener listener;

	public GetTopicMsgTask(Activity act) {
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

		// If the call throws, the Error or Exception is discarded and result stays null for the
		// listener.
		try {
			result = UserAdo.existsNewRly();
			initBaseResult(result);
		} catch (Error e) {

		} catch (Exception e) {

		}

		return null;
	}

	public GetTopicMsgTask setListener(GetTopicMsgListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetTopicMsgListener {
		public void onOver(BaseJsonBean result);
	}
}
