/*
 * Asks ClientAdo.getShareText for the share text of shareType and passes on only its msg string.
 * shareType comes from setShareType and is read in doInBackground. The string reaches the listener
 * through the result field during onPostExecute.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 读取分享码(在msg里), 失败时给监听null
 */
public class ShareAppTask extends MyBaseTask {

	private String result;
	private ShareAppTaskListener listener;
	private int shareType;

	public ShareAppTask(Activity act) {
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
			BaseJsonBean bean = ClientAdo.getShareText(shareType);
			initBaseResult(bean);
			// Only a bean whose result equals 1 counts as success. Any other value leaves result
			// null, and so does a null bean, which makes this line throw.
			if (bean.result == 1) {
				result = bean.msg;
			}
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public ShareAppTask setShareType(int shareType) {
		this.shareType = shareType;
		return this;
	}

	public ShareAppTask setListener(ShareAppTaskListener listener) {
		this.listener = listener;
		return this;
	}

	public interface ShareAppTaskListener {
		public void onOver(String result);
	}
}
