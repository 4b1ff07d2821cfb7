/*
 * Loads the forums the current session has joined, sending the id from SystemUtil.getSid(mContext)
 * to ForumAdo.getMyForum, and hands the bean to the listener. No parameters are set on the task,
 * but mContext must be available when doInBackground runs. A thrown call leaves result null.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.FavforumJsonBean;
import com.solrano.sqlt.dyzj.util.SystemUtil;

/**
 * 我加入的圈子
 */
public class GetMyForumTask extends MyBaseTask {

	private FavforumJsonBean result;
	private GetMyForumListener listener;

	public GetMyForumTask(Activity act) {
		super(act);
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
			result = ForumAdo.getMyForum(SystemUtil.getSid(mContext));
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public GetMyForumTask setListener(GetMyForumListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetMyForumListener {
		public void onOver(FavforumJsonBean result);
	}
}
