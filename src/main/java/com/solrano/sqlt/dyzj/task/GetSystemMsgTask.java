/*
 * Loads one page of SystemMsgJsonBean from UserAdo.GetSystemMsg and passes it, null included, to
 * GetSystemMsgListener.onOver.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.content.Context;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.SystemMsgJsonBean;

public class GetSystemMsgTask extends MyBaseTask {
	private Context context;
	/**
	 * page is 0 until setparam sets it.
	 */
	int page;
	SystemMsgJsonBean result;
	GetSystemMsgListener listener;


	/**
	 * Only this constructor stores context; the Activity constructors leave the field null.
	 */
	public GetSystemMsgTask(Context context) {
		super(context);
		this.context = context;
	}

	public GetSystemMsgTask(Activity act) {
		super(act);
	}

	public GetSystemMsgTask(Activity act, int taskid) {
		super(act, taskid);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			result = UserAdo.GetSystemMsg(page);
			initBaseResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The listener is called without a check, so setListener must run first and onOver must
		// accept null after a failed fetch.
		listener.onOver(this.result);
	}

	public GetSystemMsgTask setparam(int page) {
		this.page = page;
		return this;
	}

	public GetSystemMsgTask setListener(GetSystemMsgListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetSystemMsgListener {
		public void onOver(SystemMsgJsonBean result);
	}

}
