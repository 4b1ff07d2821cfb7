/*
 * Pages through GoodRlyJsonBean items from RecommendAdo.getGoodRly using typeid, page, pagesize
 * and total, then delivers the page to GetQuWeiTopicTaskListener. The chained setters must run
 * before the task starts, since doInBackground reads the fields. After the fetch, onPostExecute
 * copies the response's total back into the task and stamps the requested page size onto the
 * result.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.RecommendAdo;
import com.solrano.lexunbbs.jsonbean.GoodRlyJsonBean;

public class GetQuWeiTopicTask extends MyBaseTask {
    /**
     * Without setPageindex and setPagesize, the request asks for page 1 with 10 items.
     */
    private int page = 1;
    private int pagesize = 10;
    private int total;
    private int typeid;
    private GoodRlyJsonBean result;
    private GetQuWeiTopicTaskListener listener;
    private Activity act;

    public GetQuWeiTopicTask(Activity _act) {
        super(_act);
        act = _act;
    }

    public GetQuWeiTopicTask setPageindex(int _page) {
        page = _page;
        return this;
    }

    public GetQuWeiTopicTask setTypeid(int _typeid) {
        typeid = _typeid;
        return this;
    }

    public GetQuWeiTopicTask setPagesize(int _pagesize) {
        pagesize = _pagesize;
        return this;
    }

    public GetQuWeiTopicTask setTotal(int _total) {
        total = _total;
        return this;
    }

    @Override
    protected void onPostExecute(String _result) {
        super.onPostExecute(_result);
        if (result != null) {
            total = result.total;
            // The result's pagesize is overwritten with the requested size, so a request for 20
            // items shows 20 to the listener whatever the response held; this happens only when
            // result is non-null.
            result.pagesize = pagesize;
        }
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
        try {
            result = RecommendAdo.getGoodRly(typeid, page, pagesize, total);
            initBaseResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public GetQuWeiTopicTask setListener(GetQuWeiTopicTaskListener _listener) {
        listener = _listener;
        return this;
    }

    public interface GetQuWeiTopicTaskListener {
        public void onOver(GoodRlyJsonBean result);
    }
}
