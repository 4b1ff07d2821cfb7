/*
 * Fetches topics for a circle's front page with ForumAdo.getFPTopicList and, on success, stamps a
 * per-circle load time under a key chosen by typeid. typeid starts at 1 and pageindex at 1, so a
 * caller that sets only cnid and paging gets the first page of type 1. The two setParams overloads
 * share the paging fields: the longer one stores the filter and then delegates to the shorter.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.sqlt.dyzj.util.SystemConfig;

/**
 * 圈子首页主题: typeid 1 轮显 2 分类筛选 3 底部列表; 1 和 3 读取成功时记下时间
 */
public class GetFPToicListTask extends MyBaseTask {

	private TopicListJsonBean result;
	private GetFPToicListListener listener;
	private int cnid;
	/**
	 * Per the class note, 1 is the rotating display, 2 a filtered category list and 3 the bottom
	 * list.
	 */
	private int typeid = 1;
	private int argumentid;
	private String argumentvalue = "";
	private int pageindex = 1;
	private int pagesize;
	private int total;

	public GetFPToicListTask(Activity act) {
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
			result = ForumAdo.getFPTopicList(typeid, cnid, argumentid, argumentvalue, pageindex, pagesize, total);
			initBaseResult(result);
			// Type 2 never writes a timestamp; any other typeid writes one when result is 1.
			if (result.result == 1 && typeid != 2) {
				// Typeid 1 uses the POST prefix and every other stamped typeid uses the
				// BOTTOM_TOPICS one, so typeid 3 with cnid 5 writes
				// CIRCLE_LIST_BOTTOM_TOPICS_LAST_RECORD_TIME_5.
				SystemConfig.putLong(mContext, (typeid == 1 ? "CIRCLE_LIST_POST_LAST_RECORD_TIME_"
						: "CIRCLE_LIST_BOTTOM_TOPICS_LAST_RECORD_TIME_") + cnid, System.currentTimeMillis());
			}
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public GetFPToicListTask setCnid(int cnid) {
		this.cnid = cnid;
		return this;
	}

	public GetFPToicListTask setTypeid(int typeid) {
		this.typeid = typeid;
		return this;
	}

	public GetFPToicListTask setParams(int argumentid, String argumentvalue, int pageindex, int pagesize, int total) {
		this.argumentid = argumentid;
		this.argumentvalue = argumentvalue;
		// Delegating keeps the paging assignments in one place.
		return setParams(pageindex, pagesize, total);
	}

	/**
	 * When only this overload is used, argumentid and argumentvalue keep their defaults of 0 and
	 * "".
	 */
	public GetFPToicListTask setParams(int pageindex, int pagesize, int total) {
		this.pageindex = pageindex;
		this.pagesize = pagesize;
		this.total = total;
		return this;
	}

	public GetFPToicListTask setListener(GetFPToicListListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetFPToicListListener {
		public void onOver(TopicListJsonBean result);
	}
}
