/*
 * Submits a forum celebrity entry (bid, userid, description, picurl) through ForumAdo.addFamous
 * and passes the reply to the listener when done. setParams must run before exec, because
 * doInBackground reads those fields. doInBackground returns null, and the reply is carried by
 * result. If addFamous throws, the failure is swallowed and the listener receives null.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 添加论坛名人 (DialogBoxAddFamous, from BanWuManageAct)
 */
public class AddFamousTask extends MyBaseTask {
	private BaseJsonBean result;
	private AddFamousListener listener;
	private int bid;
	private int userid;
	private String description;
	private String picurl;

	public AddFamousTask(Activity act) {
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
			result = ForumAdo.addFamous(bid, userid, description, picurl);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public AddFamousTask setParams(int bid, int userid, String description, String picurl) {
		this.bid = bid;
		this.userid = userid;
		this.description = description;
		this.picurl = picurl;
		return this;
	}

	public AddFamousTask setListener(AddFamousListener listener) {
		this.listener = listener;
		return this;
	}

	public interface AddFamousListener {
		public void onOver(BaseJsonBean result);
	}
}
