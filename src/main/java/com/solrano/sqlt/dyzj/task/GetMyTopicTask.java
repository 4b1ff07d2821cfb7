/*
 * Loads a list of the user's topics for one type and hands it to a GetMyTopicListener. Callers set
 * typeid, page, pagesize, userid and the listener through chained setters, then run the task.
 * doInBackground fills the result field, and onPostExecute passes that field to onOver rather than
 * its own String argument, which is always null. Type 4 is served from DBTopic instead of UserAdo.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.db.DBTopic;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;

public class GetMyTopicTask extends MyBaseTask{
	private int typeid=0;
	private int page;
	private int pagesize;
	private int userid;
	private Context context;
	private TopicListJsonBean result;
	private GetMyTopicListener listener;
	public GetMyTopicTask(Activity act) {
		super(act);
		context = act;
	}
	public GetMyTopicTask setTypeid(int value){
		typeid=value;
		return this;
	}
	public GetMyTopicTask setPage(int value){
		page=value;
		return this;
	}
	public GetMyTopicTask setPagesize(int value){
		pagesize=value;
		return this;
	}
	public GetMyTopicTask setUserid(int value){
		userid=value;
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
		// Type 5 is rewritten to 3 before the branch, so a task set to 5 requests the same list as
		// type 3; the field itself is changed.
		if(typeid==5){
			typeid=3;
		}
		if(typeid==4){
		    // type 4 is read from the local topic database
		    DBTopic db = new DBTopic(context);
		    result = new TopicListJsonBean();
		    result.result = 1;
		    result.list = db.get(0, 4);
		    System.out.println(result.list.size());
		}else{
			result=UserAdo.getUserTopicList(typeid,page,pagesize, userid);
			initBaseResult(result);	

		}
		return null;
	}
	public GetMyTopicTask setListener(GetMyTopicListener _listener) {
	    listener=_listener;
	    return this;
    }
	public interface GetMyTopicListener{
	    public void onOver(TopicListJsonBean result);
    }

	
}
