/*
 * Asks UserAdo for the reply-message count of the user in UserBean.userid and passes the
 * BaseJsonBean to GetReplyMsgCountListener.
 */
package com.solrano.sqlt.dyzj.task;

import android.content.Context;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class GetReplyMsgCountTask extends MyBaseTask {
	private Context context;
	BaseJsonBean result;
	GetReplyMsgCountListener listener;

	public GetReplyMsgCountTask(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// UserBean.userid is read when doInBackground runs, not when the task is built, and
			// here the result is not passed to initBaseResult.
			result = UserAdo.GetReplyMsgCount(UserBean.userid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// No callback happens when the fetch failed and result is null.
		if(this.result!=null){
			listener.onOver(this.result);
		}
		
	}

	public GetReplyMsgCountTask setListener(GetReplyMsgCountListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetReplyMsgCountListener {
		public void onOver(BaseJsonBean result);
	}

}
