package com.solrano.lexunbbs.ado;

import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.FileListAllJsonBean;
import com.solrano.lexunbbs.jsonbean.ForumTopicJsonBean;
import com.solrano.lexunbbs.jsonbean.QtClassJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicContentEditJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicVoteJsonBean;

/**
 * 主题: 列表、详情、附件、发帖、投票、收藏、搜索
 */
public class TopicAdo {
	/** 版块的主题列表, 第一页带版块信息和当前用户权限 */
	public static ForumTopicJsonBean getTopicList(int bid, int classify, int ztid, int parentid, int orders, int pageindex,
			int total) {
		return AdoHttp.get("topic/list", "bid=" + bid + "&classify=" + classify + "&ztid=" + ztid + "&parentid=" + parentid
				+ "&orders=" + orders + "&p=" + pageindex + "&total=" + total, ForumTopicJsonBean.class);
	}

	/** 主题详情, npp 内容页 */
	public static TopicJsonBean getTopicDetail(int topicid, int bid, int isall, int isa, int npp, int ipp) {
		return AdoHttp.get("topic/detail", "topicid=" + topicid + "&bid=" + bid + "&isall=" + isall + "&isa=" + isa + "&npp=" + npp
				+ "&ipp=" + ipp, TopicJsonBean.class);
	}

	/** 主题的全部附件/图片 */
	public static FileListAllJsonBean getTopicAllFile(int bid, int id) {
		return AdoHttp.get("topic/files", "bid=" + bid + "&topicid=" + id, FileListAllJsonBean.class);
	}

	/** 推入总坛的强帖分类 */
	public static QtClassJsonBean getQtClassList(int bid, int topicid) {
		return AdoHttp.get("topic/qtclass", "bid=" + bid + "&topicid=" + topicid, QtClassJsonBean.class);
	}

	/** 取自己主题的标题和内容来编辑 */
	public static TopicContentEditJsonBean editContent(int topicid) {
		return AdoHttp.get("topic/edit", "topicid=" + topicid, TopicContentEditJsonBean.class);
	}

	/** 普通帖 */
	public static BaseJsonBean postTopic(int forumid, int cid, String title, String content, int topictype, int subjectid,
			int classid) {
		return post(forumid, cid, title, content, "&topictype=" + topictype + "&subjectid=" + subjectid + "&classid=" + classid);
	}

	/** 带附件的帖子, 各项以逗号结尾 */
	public static BaseJsonBean postTopic(int forumid, int cid, String title, String content, String filetitles,
			String prevpaths, String actpaths, String filesizes, String fileexts, String exids, int topictype, int subjectid,
			int classid) {
		return post(forumid, cid, title, content, "&filetitles=" + AdoHttp.enc(filetitles) + "&prevpaths="
				+ AdoHttp.enc(prevpaths) + "&actpaths=" + AdoHttp.enc(actpaths) + "&filesizes=" + AdoHttp.enc(filesizes)
				+ "&fileexts=" + AdoHttp.enc(fileexts) + "&exids=" + AdoHttp.enc(exids) + "&topictype=" + topictype
				+ "&subjectid=" + subjectid + "&classid=" + classid);
	}

	/** 提问帖, score 悬赏 */
	public static BaseJsonBean postTopic(int forumid, String title, String content, long score) {
		return post(forumid, 7, title, content, "&score=" + score);
	}

	/** 派币帖: score 总数, rlyscore 每人, votenums 1仅本圈, voteContent 回复须含的内容 */
	public static BaseJsonBean postTopic(int forumid, String title, String content, long score, long rlyscore, int votenums,
			String voteContent) {
		return post(forumid, 8, title, content, "&score=" + score + "&rlyscore=" + rlyscore + "&votenums=" + votenums
				+ "&votecontent=" + AdoHttp.enc(voteContent));
	}

	/** 隐藏帖(cid 9, extra 隐藏内容) 或 投票帖(cid 11, extra 投票项, 每行一项) */
	public static BaseJsonBean postTopic(int forumid, int cid, String title, String content, String extra) {
		return post(forumid, cid, title, content, (cid == 9 ? "&hidecontent=" : "&votecontent=") + AdoHttp.enc(extra));
	}

	private static BaseJsonBean post(int forumid, int cid, String title, String content, String more) {
		return AdoHttp.get("topic/post", "bid=" + forumid + "&cid=" + cid + "&title=" + AdoHttp.enc(title) + "&content="
				+ AdoHttp.enc(content) + more, BaseJsonBean.class);
	}

	/** 投票, itemids 逗号分隔 */
	public static TopicVoteJsonBean vote(int topicid, String itemids, int bid) {
		return AdoHttp.get("topic/vote", "topicid=" + topicid + "&itemids=" + AdoHttp.enc(itemids) + "&bid=" + bid,
				TopicVoteJsonBean.class);
	}

	/** 收藏主题 */
	public static BaseJsonBean addFav(int topicid, String title) {
		return AdoHttp.get("topic/fav", "topicid=" + topicid + "&title=" + AdoHttp.enc(title), BaseJsonBean.class);
	}

	/** 在版块内搜索主题(bid 0 为全站) */
	public static TopicListJsonBean searchTopic(int bid, String key, int p, int total) {
		return AdoHttp.get("search/topic", "bid=" + bid + "&key=" + AdoHttp.enc(key) + "&p=" + p + "&total=" + total,
				TopicListJsonBean.class);
	}
}
