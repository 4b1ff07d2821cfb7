/*
 * Fetches a page of recommended topics with RecommendAdo.getRecommendTopicList, filtered by type
 * and typeid, by a subject id or by a tag. Each criterion has its own chained setter, so callers
 * set only what their query needs. Unset ones stay 0, tag stays "", and pageindex starts at 1.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.RecommendAdo;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;

/**
 * 推荐主题: 按话题subjectid、标签tag, 或按type/typeid
 */
public class RecommendTopicTask extends MyBaseTask {

	private TopicListJsonBean result;
	private RecommendTopicTaskListener listener;
	private int type;
	private int typeid;
	private int subjectid;
	/**
	 * Starts as "" rather than null, so a query without a tag does not send null.
	 */
	private String tag = "";
	private int pageindex = 1;
	/**
	 * Forwarded to the request unchanged, next to pageindex.
	 */
	private int total;

	public RecommendTopicTask(Activity act) {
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
			// All six values are sent together every time; this class does not choose between the
			// criteria, so unset ones go out with their defaults. A thrown request leaves result
			// null for the listener.
			result = RecommendAdo.getRecommendTopicList(type, typeid, subjectid, tag, pageindex, total);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public RecommendTopicTask setType(int type) {
		this.type = type;
		return this;
	}

	public RecommendTopicTask setTypeid(int typeid) {
		this.typeid = typeid;
		return this;
	}

	public RecommendTopicTask setSubjectid(int subjectid) {
		this.subjectid = subjectid;
		return this;
	}

	public RecommendTopicTask setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public RecommendTopicTask setPageindex(int pageindex) {
		this.pageindex = pageindex;
		return this;
	}

	public RecommendTopicTask setTotal(int total) {
		this.total = total;
		return this;
	}

	public RecommendTopicTask setListener(RecommendTopicTaskListener listener) {
		this.listener = listener;
		return this;
	}

	public interface RecommendTopicTaskListener {
		public void onOver(TopicListJsonBean result);
	}
}
