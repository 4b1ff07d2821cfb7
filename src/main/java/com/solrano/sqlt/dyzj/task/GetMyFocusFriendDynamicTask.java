/*
 * Fetches one page of activity from the people userid follows via UserAdo.getFriendDynamic and
 * delivers it through GetMyFriendDynamicListener, an interface declared in GetMyFriendDynamicTask.
 * pageindex starts at 1, so setparam matters mostly for userid, which is 0 until set.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.FocusFriendDynamicJsonBean;
import com.solrano.sqlt.dyzj.task.GetMyFriendDynamicTask.GetMyFriendDynamicListener;

/**
 * 我关注的人的动态, 分页
 */
public class GetMyFocusFriendDynamicTask extends MyBaseTask {

	private FocusFriendDynamicJsonBean result;
	private GetMyFriendDynamicListener listener;
	private int userid;
	private int pageindex = 1;

	public GetMyFocusFriendDynamicTask(Activity act, int taskid) {
		super(act, taskid);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			listener.onOver(result);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// An exception leaves result null, and the listener then receives that null.
			result = UserAdo.getFriendDynamic(userid, pageindex);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public GetMyFocusFriendDynamicTask setparam(int userid, int pageindex) {
		this.userid = userid;
		this.pageindex = pageindex;
		return this;
	}

	public GetMyFocusFriendDynamicTask setListener(GetMyFriendDynamicListener listener) {
		this.listener = listener;
		return this;
	}
}
