/*
 * Sends a sign-in request with md5key through UserAdo.signIn and delivers the SignBean reply to a
 * listener. setMd5Key should come before execution, because an unset key is passed as null. The
 * reply goes from doInBackground to onPostExecute through result, and it stays null if the call
 * throws.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.sqlt.dyzj.bean.SignBean;

/**
 * 签到
 */
public class SignInTask extends MyBaseTask {

	private SignBean result;
	private SignInTaskListener listener;
	private String md5key;

	public SignInTask(Activity act) {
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
			result = UserAdo.signIn(md5key);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public SignInTask setMd5Key(String md5key) {
		this.md5key = md5key;
		return this;
	}

	public SignInTask setListener(SignInTaskListener listener) {
		this.listener = listener;
		return this;
	}

	public interface SignInTaskListener {
		public void onOver(SignBean result);
	}
}
