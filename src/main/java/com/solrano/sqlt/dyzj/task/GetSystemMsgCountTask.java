/*
 * Asks UserAdo for the system-message count of the user in UserBean.userid and passes the
 * BaseJsonBean to GetSystemMsgCountListener.
 */
package com.solrano.sqlt.dyzj.task;

import android.content.Context;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class GetSystemMsgCountTask extends MyBaseTask {
	private Context context;
	BaseJsonBean result;
	GetSystemMsgCountListener listener;


	public GetSystemMsgCountTask(Context context) {
		super(context);
		this.context = context;
	}
	

	@Override
	protected String doInBackground(String... params) {
		try {
			// The user id is read from UserBean at the time doInBackground runs, and this result
			// is not passed to initBaseResult.
			result = UserAdo.GetSystemMsgCount(UserBean.userid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null result, as after an exception, means the listener is never called.
		if(this.result!=null){
			listener.onOver(this.result);
		}
	}
	
	public GetSystemMsgCountTask setListener(GetSystemMsgCountListener listener) {
		this.listener = listener;
		return this;
	}
	public interface GetSystemMsgCountListener {
		public void onOver(BaseJsonBean result);
	}
}
