/*
 * Fetches the middle menu for circle cnid and records when it last loaded successfully. The
 * timestamp key is a fixed prefix plus cnid, so each circle keeps its own time.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.ForumMenuJsonBean;
import com.solrano.sqlt.dyzj.util.SystemConfig;

/**
 * 圈子首页中部菜单, 读取成功时记下时间(CIRCLE_LIST_MENU_LAST_RECORD_TIME_cnid)
 */
public class GetFPMenuListTask extends MyBaseTask {

	private ForumMenuJsonBean result;
	private GetFPMenuListener listener;
	private int cnid;

	public GetFPMenuListTask(Activity act) {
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
			result = ForumAdo.getFPMenuList(cnid);
			initBaseResult(result);
			// The time is stored only when the reply's result field is 1. If getFPMenuList
			// returned null, this dereference throws, the throw is caught below, and nothing is
			// stored.
			if (result.result == 1) {
				// For cnid 12 the key becomes CIRCLE_LIST_MENU_LAST_RECORD_TIME_12, and it holds
				// the current time in milliseconds.
				SystemConfig.putLong(mContext, "CIRCLE_LIST_MENU_LAST_RECORD_TIME_" + cnid, System.currentTimeMillis());
			}
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * If this is never called, cnid stays 0, and 0 also becomes the suffix of the timestamp key.
	 */
	public GetFPMenuListTask setCnid(int cnid) {
		this.cnid = cnid;
		return this;
	}

	public GetFPMenuListTask setListener(GetFPMenuListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetFPMenuListener {
		public void onOver(ForumMenuJsonBean result);
	}
}
