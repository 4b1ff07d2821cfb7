/*
 * Loads a user's profile through UserAdo.getUserInfo for the id given to setUserid and passes it
 * to the listener after execution. The bean also goes to initBaseResult, so MyBaseTask refreshes
 * the message count from it.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.UserJsonBean;

// 获取用户信息
public class ReadSignatureTask extends MyBaseTask {

	private UserJsonBean result;
	private ReadSignatureListener listener;
	private int userid;
	@SuppressWarnings("unused")
	private Context context;

	public ReadSignatureTask(Activity act) {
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
		result = UserAdo.getUserInfo(userid);
		initBaseResult(result);
		return null;
	}

	/**
	 * userid stays 0 if this setter is not called before execution.
	 */
	public ReadSignatureTask setUserid(int _userid) {
		userid = _userid;
		return this;
	}

	public ReadSignatureTask setListener(ReadSignatureListener _listener) {
		listener = _listener;
		return this;
	}

	public interface ReadSignatureListener {
		public void onOver(UserJsonBean result);
	}
}
