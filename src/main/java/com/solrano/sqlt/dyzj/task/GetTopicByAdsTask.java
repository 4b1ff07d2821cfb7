/*
 * Looks up forum data by province, city and area through ForumAdo.getBidByArea and returns the
 * BaseJsonBean to GetTopicByAdsListener. The three address strings are set together with
 * setParams. The listener is optional, and errors are swallowed, so it can receive null.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class GetTopicByAdsTask extends MyBaseTask {
	private Context context;
	/**
	 * The address parts default to empty strings, so a task run without setParams sends three
	 * empty values rather than nulls.
	 */
	private String provinceAdr = "";
	private String cityAdr = "";
	private String arearAdr = "";
	private BaseJsonBean result;
	private GetTopicByAdsListener listener;

	public GetTopicByAdsTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Error and Exception are both caught and ignored, leaving result null.
		try {
			result = ForumAdo.getBidByArea(provinceAdr, cityAdr, arearAdr);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {

		}

		return null;
	}

	public GetTopicByAdsTask setContext(Context _context) {
		context = _context;
		return this;
	}

	public GetTopicByAdsTask setParams(String _provinceAdr, String _cityAdr,
			String _arearAdr) {
		provinceAdr = _provinceAdr;
		cityAdr = _cityAdr;
		arearAdr = _arearAdr;
		return this;
	}

	public GetTopicByAdsTask setListener(GetTopicByAdsListener _listener) {
		listener = _listener;
		return this;
	}

	public interface GetTopicByAdsListener {
		public void onOver(BaseJsonBean result);
	}
}
