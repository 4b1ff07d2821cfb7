/*
 * Fetches a topic's editable content through TopicAdo.editContent on a worker thread and hands it
 * to a listener when the task finishes, along with context the caller supplied. Callers chain the
 * setters for topic id, item position, topic bean, list activity and listener before starting the
 * task, because doInBackground reads topicid when it runs. The fetched bean also goes to
 * initBaseResult, so the shared post-execute step in MyBaseTask can read its message count.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.content.Context;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.TopicContentEditJsonBean;
import com.solrano.sqlt.dyzj.MyListAct;

public class GetTopicDetailTask extends MyBaseTask {

    private TopicContentEditJsonBean result;
    private TopicBean info;
    private int topicid;//话题id
    private int itemPos;
    private GetTopicDetailListener listener;
    private MyListAct myAct;
    private Activity act;

    private Context context;
    public GetTopicDetailTask(Activity _act) {
        super(_act);
        this.act = _act;
        this.context = _act;
    }

    @Override
    protected void onPostExecute(String _result) {
        // The base post-step runs first, so the message count is pushed before the listener sees
        // the result.
        super.onPostExecute(_result);
        if (listener != null) {
            // info, itemPos and myAct are passed through unchanged; result is null if the fetch
            // threw before assigning it.
            listener.onOver(result,info,itemPos,myAct);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            result = TopicAdo.editContent(topicid);
            initBaseResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    
    public GetTopicDetailTask setMyAct(MyListAct _myAct){
    	myAct=_myAct;
    	return this;
    }
    
    public GetTopicDetailTask setTopicid(int _topicid){
    	topicid=_topicid;
    	return this;
    }
    
    public GetTopicDetailTask setTopicInfo(TopicBean _info){
    	info=_info;
    	return this;
    }
    
    public GetTopicDetailTask setTopicItemPos(int _itemPos){
    	itemPos=_itemPos;
    	return this;
    }
    
    
    public GetTopicDetailTask setListener(GetTopicDetailListener _listener){
    	listener = _listener;
    	return this;
    }
    
    public interface GetTopicDetailListener{
    	public void onOver(TopicContentEditJsonBean result,TopicBean info,int itemPos,MyListAct myAct);
    }
}
