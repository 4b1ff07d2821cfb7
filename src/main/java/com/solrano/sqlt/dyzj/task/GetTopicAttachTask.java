/*
 * Gets a FileListAllJsonBean of a topic's files from TopicAdo.getTopicAllFile using the bid and id
 * from setParams, and hands it to GetTopicAttachListener if one is set.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.FileListAllJsonBean;

public class GetTopicAttachTask extends MyBaseTask {
	private int bid;
	/**
	 * Both bid and id stay 0 unless setParams is called.
	 */
	private int id;
	private GetTopicAttachListener listener;
	private FileListAllJsonBean result;

	public GetTopicAttachTask(Activity act) {
		super(act);
	}

	public GetTopicAttachTask setParams(int _bid,int _id){
		bid = _bid;
		id = _id;
		return this;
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
		// There is no try/catch here, so an exception from getTopicAllFile or initBaseResult is
		// not caught in this method.
		result = TopicAdo.getTopicAllFile(bid, id);
		initBaseResult(result);
		return null;
	}

	public GetTopicAttachTask setListener(GetTopicAttachListener _listener) {
		listener=_listener;
		return this;
	}

	public interface GetTopicAttachListener{
		public void onOver(FileListAllJsonBean result);
	}
}
