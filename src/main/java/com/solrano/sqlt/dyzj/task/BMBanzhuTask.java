/*
 * Removes a manager through BwEditAdo.removeManager with bid, userid, reason, type and typeid,
 * then passes the reply to the listener. The constructor forwards taskid to MyBaseTask. Call
 * setParams before exec, because doInBackground reads all five fields. A throw from removeManager
 * is swallowed and the listener then gets null.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 罢免版主或删除嘉宾: type 为版主类别, typeid 1 版主 2 嘉宾
 */
public class BMBanzhuTask extends MyBaseTask {

	private BaseJsonBean result;
	private BMBanzhuListener listener;
	private int bid;
	private int userid;
	private String reason;
	private int type;
	private int typeid;

	public BMBanzhuTask(Activity act, int taskid) {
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
			result = BwEditAdo.removeManager(bid, userid, reason, type, typeid);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public BMBanzhuTask setParams(int bid, int userid, String reason, int type, int typeid) {
		this.bid = bid;
		this.userid = userid;
		this.reason = reason;
		this.type = type;
		this.typeid = typeid;
		return this;
	}

	public BMBanzhuTask setListener(BMBanzhuListener listener) {
		this.listener = listener;
		return this;
	}

	public interface BMBanzhuListener {
		public void onOver(BaseJsonBean result);
	}
}
