/*
 * Reply operations on topics, each a single AdoHttp.get to a reply/ page that returns a bean whose
 * errortype is 0 on success. Reply ids are longs, while topic and forum ids are ints.
 */
package com.solrano.lexunbbs.ado;

import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyMoreJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyResultJsonBean;

/**
 * 回复: 回帖、回复列表、隐藏楼层、最佳答案、删除、精华
 */
public class ReplyAdo {
	/** 回帖, quoterid 引用的回复(0 不引用) */
	public static TopicRlyResultJsonBean doReply(int topicid, int bid, int fid, String content, long quoterid, String userip) {
		// content and userip are encoded, while quoterid goes in as a plain number.
		return AdoHttp.get("reply/post", "topicid=" + topicid + "&bid=" + bid + "&fid=" + fid + "&content=" + AdoHttp.enc(content)
				+ "&quoterid=" + quoterid + "&userip=" + AdoHttp.enc(userip), TopicRlyResultJsonBean.class);
	}

	/** 回复列表: ordertype 1 倒序, islouzhu 1 只看楼主 */
	public static TopicRlyJsonBean getReplyList(int topicid, int bid, int pageindex, int pagesize, int ordertype, int islouzhu) {
		// pageindex is sent under the key p, and the two flags pass through unchanged.
		return AdoHttp.get("reply/list", "topicid=" + topicid + "&bid=" + bid + "&p=" + pageindex + "&pagesize=" + pagesize
				+ "&ordertype=" + ordertype + "&islouzhu=" + islouzhu, TopicRlyJsonBean.class);
	}

	/** 一个回复中间被折叠的楼层 */
	public static TopicRlyMoreJsonBean getHideFloor(int bid, int topicid, long rlyid) {
		return AdoHttp.get("reply/floors", "bid=" + bid + "&topicid=" + topicid + "&rlyid=" + rlyid, TopicRlyMoreJsonBean.class);
	}

	/** 提问帖设最佳答案并给悬赏 */
	public static TopicRlyResultJsonBean setBest(int topicid, long rlyid, long score) {
		// score is sent as a long next to the topic id and reply id.
		return AdoHttp.get("reply/best", "topicid=" + topicid + "&rlyid=" + rlyid + "&score=" + score,
				TopicRlyResultJsonBean.class);
	}

	/** 删除回复 */
	public static BaseJsonBean deleteReply(int topicid, long rid) {
		return AdoHttp.get("reply/delete", "topicid=" + topicid + "&rid=" + rid, BaseJsonBean.class);
	}

	/** 设置/取消精华回复, flag 1 设置 */
	public static BaseJsonBean setReplyGood(int topicid, long rid, int flag) {
		// flag goes out as given, so the caller picks set or clear.
		return AdoHttp.get("reply/good", "topicid=" + topicid + "&rid=" + rid + "&flag=" + flag, BaseJsonBean.class);
	}
}
