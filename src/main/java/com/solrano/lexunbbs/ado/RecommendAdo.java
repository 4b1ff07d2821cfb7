/*
 * Recommendation lists fetched through AdoHttp.get. The three paged lists share one query builder,
 * and the menu call sends no parameters.
 */
package com.solrano.lexunbbs.ado;

import com.solrano.lexunbbs.jsonbean.GoodRlyJsonBean;
import com.solrano.lexunbbs.jsonbean.HotSubjectJsonBean;
import com.solrano.lexunbbs.jsonbean.InterestTagJsonBean;
import com.solrano.lexunbbs.jsonbean.RecommendMenuJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;

/**
 * 精品推荐: 菜单、兴趣标签、热门话题、趣味回复、推荐主题
 */
public class RecommendAdo {
	/** 兴趣标签 */
	public static InterestTagJsonBean getInterestTagList(int typeid, int page, int pagesize, int total) {
		// This relies on paging, so the argument order must stay typeid, page, pagesize, total.
		return AdoHttp.get("recommend/tags", paging(typeid, page, pagesize, total), InterestTagJsonBean.class);
	}

	/** 热门话题 */
	public static HotSubjectJsonBean getTopicSubjectList(int typeid, int page, int pagesize, int total) {
		return AdoHttp.get("recommend/subjects", paging(typeid, page, pagesize, total), HotSubjectJsonBean.class);
	}

	/** 趣味(精华)回复 */
	public static GoodRlyJsonBean getGoodRly(int typeid, int page, int pagesize, int total) {
		return AdoHttp.get("recommend/goodrly", paging(typeid, page, pagesize, total), GoodRlyJsonBean.class);
	}

	/** 推荐菜单 */
	public static RecommendMenuJsonBean getRecommendMenu() {
		return AdoHttp.get("recommend/menu", "", RecommendMenuJsonBean.class);
	}

	/** 推荐主题: 按话题subjectid、标签tag, 或按type/typeid */
	public static TopicListJsonBean getRecommendTopicList(int type, int typeid, int subjectid, String tag, int p, int total) {
		// Only this list sends tag text (encoded), and it sends no pagesize.
		return AdoHttp.get("recommend/topics", "type=" + type + "&typeid=" + typeid + "&subjectid=" + subjectid + "&tag="
				+ AdoHttp.enc(tag) + "&p=" + p + "&total=" + total, TopicListJsonBean.class);
	}

	/**
	 * Builds the shared paging query; page is sent under the key p. For example, typeid 2, page 1,
	 * pagesize 20 and total 0 give typeid=2&p=1&pagesize=20&total=0.
	 */
	private static String paging(int typeid, int page, int pagesize, int total) {
		return "typeid=" + typeid + "&p=" + page + "&pagesize=" + pagesize + "&total=" + total;
	}
}
