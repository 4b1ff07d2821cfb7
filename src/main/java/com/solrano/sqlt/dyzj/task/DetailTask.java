/*
 * Loads a topic and, when that succeeds, a page of its replies, and combines both into one
 * TotalTopicBean for the listener. Chain the setters before exec, because doInBackground reads
 * every field. A successful topic is also written to the local topic table before the replies are
 * requested.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ReplyAdo;
import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.db.DBTopic;
import com.solrano.lexunbbs.jsonbean.TopicJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyJsonBean;
import com.solrano.sqlt.dyzj.bean.TotalTopicBean;

/**
 * 帖子详情: 主题内容和第一页回复一起读取
 */
public class DetailTask extends MyBaseTask {

	private TotalTopicBean result;
	private DetailLoadListener listener;
	private int topicid;
	/**
	 * isall, isa, npp, ipp and page default to 1. pagesize, ordertype and islouzhu stay 0 unless
	 * set.
	 */
	private int isall = 1;
	private int isa = 1;
	private int npp = 1;
	private int ipp = 1;
	private int page = 1;
	private int pagesize;
	private int ordertype;
	private int islouzhu;

	public DetailTask(Activity act) {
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
			TopicJsonBean topic = TopicAdo.getTopicDetail(topicid, 0, isall, isa, npp, ipp);
			initBaseResult(topic);
			TopicRlyJsonBean rly = null;
			// If getTopicDetail returns null, reading topic.result throws and is swallowed, so the
			// listener gets null rather than a bean. Replies are fetched only when result is 1;
			// otherwise rly stays null and the bean carries the topic with no replies.
			if (topic.result == 1) {
				// 浏览历史: 我的列表 typeid 4 从本地话题表 innertype 4 读出
				new DBTopic(mContext).insert(0, 4, topic.topicinfo);
				// The local insert has already run by this point, so if this call throws, result
				// stays null even though the insert happened.
				rly = ReplyAdo.getReplyList(topicid, 0, page, pagesize, ordertype, islouzhu);
			}
			result = new TotalTopicBean(topic, rly);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public DetailTask setTopicid(int topicid) {
		this.topicid = topicid;
		return this;
	}

	public DetailTask setIpp(int ipp) {
		this.ipp = ipp;
		return this;
	}

	public DetailTask setIsall(int isall) {
		this.isall = isall;
		return this;
	}

	public DetailTask setIsa(int isa) {
		this.isa = isa;
		return this;
	}

	public DetailTask setNpp(int npp) {
		this.npp = npp;
		return this;
	}

	public DetailTask setPage(int page) {
		this.page = page;
		return this;
	}

	public DetailTask setPagesize(int pagesize) {
		this.pagesize = pagesize;
		return this;
	}

	public DetailTask setOrdertype(int ordertype) {
		this.ordertype = ordertype;
		return this;
	}

	public DetailTask setIslouzhu(int islouzhu) {
		this.islouzhu = islouzhu;
		return this;
	}

	public DetailTask setListener(DetailLoadListener listener) {
		this.listener = listener;
		return this;
	}

	public interface DetailLoadListener {
		public void onOver(TotalTopicBean info);
	}
}
