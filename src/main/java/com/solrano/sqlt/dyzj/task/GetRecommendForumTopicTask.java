/*
 * Pages through HotSubjectJsonBean items from RecommendAdo.getTopicSubjectList using typeid, page,
 * pagesize and total, and passes each page to GetRecommendForumTopicTaskListener. The setters
 * chain and must be called before the task runs. onPostExecute syncs the task's total from the
 * response and writes the requested page size into the result before notifying the listener.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.RecommendAdo;
import com.solrano.lexunbbs.jsonbean.HotSubjectJsonBean;

public class GetRecommendForumTopicTask extends MyBaseTask {
    /**
     * A task built without setPageindex or setPagesize requests page 1 of 10 items.
     */
    private int page = 1;
    private int pagesize = 10;
    private int total;
    private int typeid;
    private HotSubjectJsonBean result;
    private GetRecommendForumTopicTaskListener listener;
    private Activity act;

    public GetRecommendForumTopicTask(Activity _act) {
        super(_act);
        act = _act;
    }

    public GetRecommendForumTopicTask setTypeid(int _typeid) {
        typeid = _typeid;
        return this;
    }

    public GetRecommendForumTopicTask setPageindex(int _page) {
        page = _page;
        return this;
    }

    public GetRecommendForumTopicTask setPagesize(int _pagesize) {
        pagesize = _pagesize;
        return this;
    }

    public GetRecommendForumTopicTask setTotal(int _total) {
        total = _total;
        return this;
    }

    @Override
    protected void onPostExecute(String _result) {
        super.onPostExecute(_result);
        // Both writes are skipped when the fetch failed and result is null; the listener is then
        // called with null.
        if (result != null) {
            total = result.total;
            // The requested pagesize replaces the response's value, e.g. a request for 15 items
            // shows pagesize 15 to the listener.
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
        // An exception only prints its stack trace, so result remains null.
        try {
            result = RecommendAdo.getTopicSubjectList(typeid, page, pagesize, total);
            initBaseResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public GetRecommendForumTopicTask setListener(GetRecommendForumTopicTaskListener _listener) {
        listener = _listener;
        return this;
    }

    public interface GetRecommendForumTopicTaskListener {
        public void onOver(HotSubjectJsonBean result);

    }
}
