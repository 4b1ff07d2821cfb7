/*
 * Loads a ClientConfigJsonBean from ClientAdo.getClientConfig for the sid given to setSid and
 * hands it to GetPricePackageListener.onOver once the task ends. The listener is optional: if none
 * is set, the result is neither logged nor delivered.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.lexunbbs.jsonbean.ClientConfigJsonBean;

/**
 * 获取套餐
 */
public class GetPricePackageTask extends MyBaseTask{
	private ClientConfigJsonBean result;
	private GetPricePackageListener listener;
	/**
	 * sid is 0 when setSid is never called.
	 */
	private int sid;
	private Activity act;
	public GetPricePackageTask(Activity act, int taskid) {
		super(act, taskid);
		this.act = act;
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if(listener!=null){
			Log.v("HXYTASK", "onPostExecute"+result);
			listener.onOver(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Error and Exception are both swallowed, so after a failure the listener receives null.
		try {

			result = ClientAdo.getClientConfig(sid);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {

		}
		return null;
	}
	public GetPricePackageTask setSid(int sid) {
		this.sid = sid;
		return this;
	}

	public GetPricePackageTask setListener(GetPricePackageListener listener) {
		this.listener = listener;
		return this;
	}
	public interface GetPricePackageListener {
		public void onOver(ClientConfigJsonBean result);
	}

}
