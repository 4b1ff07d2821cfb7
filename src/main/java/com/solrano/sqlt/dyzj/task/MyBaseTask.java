/*
 * Shared base for the app's background tasks, built on the common Task class. Subclasses hand
 * their parsed response to initBaseResult during doInBackground. After execution, if that response
 * reports a positive result, its msgcount is stored in BaseApplication and passed to setMsg on
 * four activity classes.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.content.Context;

import com.solrano.common.task.Task;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.sqlt.dyzj.BaseApplication;
import com.solrano.sqlt.dyzj.DefaultFistPageAct;
import com.solrano.sqlt.dyzj.DefaultNewAct;
import com.solrano.sqlt.dyzj.FilterAct;
import com.solrano.sqlt.dyzj.HomeAct;
import com.solrano.sqlt.dyzj.util.SystemUtil;

public class MyBaseTask extends Task {

	/**
	 * Stays null until a subclass calls initBaseResult; while it is null, the count update is
	 * skipped.
	 */
	private BaseJsonBean baseResult;

	public MyBaseTask(Activity act) {
		super(act);
	}

	public MyBaseTask(Activity act, int taskid) {
		super(act, taskid);
	}

	public MyBaseTask(Context context, int taskid) {
		super(context, taskid);
	}

	public MyBaseTask(Context context) {
		super(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	
			// Any exception from the count updates is logged and swallowed, so subclasses that
			// call super first still reach their listener code.
			try {
				if (baseResult != null && baseResult.result > 0) {
					BaseApplication.msgCount = baseResult.msgcount;
					DefaultNewAct.setMsg(baseResult.msgcount);
					DefaultFistPageAct.setMsg(baseResult.msgcount);
					HomeAct.setMsg(baseResult.msgcount);
					FilterAct.setMsg(baseResult.msgcount);
				}
			} catch (Exception e) {
				SystemUtil.customerLog(e);
			}
	}

	@Override
	protected String doInBackground(String... params) {
		return super.doInBackground(params);
	}

	protected void initBaseResult(BaseJsonBean baseResult) {
		this.baseResult = baseResult;
	}

}
