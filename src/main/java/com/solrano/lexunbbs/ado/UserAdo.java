/*
 * Current-user and user-profile calls, each a single AdoHttp.get to a user/, msg/ or topic/ page.
 * Several calls, such as getStone, existsNewRly and GetJCtuisong, name no user in their query. The
 * count and new-reply checks return only the base bean, with their values in its fields.
 */
package com.solrano.lexunbbs.ado;

import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.FocusFriendDynamicJsonBean;
import com.solrano.lexunbbs.jsonbean.MyVisitorJsonBean;
import com.solrano.lexunbbs.jsonbean.MyVisitortoJsonBean;
import com.solrano.lexunbbs.jsonbean.ReplyMsgJsonBean;
import com.solrano.lexunbbs.jsonbean.StoneJsonBean;
import com.solrano.lexunbbs.jsonbean.SystemMsgJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicNoticePageBean;
import com.solrano.lexunbbs.jsonbean.UserJsonBean;
import com.solrano.sqlt.dyzj.bean.SignBean;

/**
 * 用户: 资料、乐币、我的帖子、访客、消息、签到、动态、私信
 */
public class UserAdo {
	/** 当前用户的乐币 */
	public static StoneJsonBean getStone() {
		// Sends an empty query string.
		return AdoHttp.get("user/stone", "", StoneJsonBean.class);
	}

	/** 用户的帖子: typeid 1发表的 2回复过的 3收藏的 */
	public static TopicListJsonBean getUserTopicList(int typeid, int page, int pagesize, int userid) {
		// page goes out as p, followed by pagesize and the user whose topics are listed.
		return AdoHttp.get("user/topics", "typeid=" + typeid + "&p=" + page + "&pagesize=" + pagesize + "&userid=" + userid,
				TopicListJsonBean.class);
	}

	/** 谁访问了我的空间 */
	public static MyVisitorJsonBean GetMyVisitor(int userid) {
		return AdoHttp.get("user/visitors", "userid=" + userid, MyVisitorJsonBean.class);
	}

	/** 我访问过的空间 */
	public static MyVisitortoJsonBean GetMyVisiTo(int userid) {
		return AdoHttp.get("user/visited", "userid=" + userid, MyVisitortoJsonBean.class);
	}

	/** 回帖通知(读后记为已读) */
	public static ReplyMsgJsonBean GetReplyMsg(int userid) {
		return AdoHttp.get("msg/reply", "userid=" + userid, ReplyMsgJsonBean.class);
	}

	/** 未读回帖通知数(count) */
	public static BaseJsonBean GetReplyMsgCount(int userid) {
		return AdoHttp.get("msg/replycount", "userid=" + userid, BaseJsonBean.class);
	}

	/** 系统消息 */
	public static SystemMsgJsonBean GetSystemMsg(int page) {
		// Only the page number is sent, with no userid, unlike the count call below.
		return AdoHttp.get("msg/system", "p=" + page, SystemMsgJsonBean.class);
	}

	/** 未读系统消息数(count) */
	public static BaseJsonBean GetSystemMsgCount(int userid) {
		return AdoHttp.get("msg/systemcount", "userid=" + userid, BaseJsonBean.class);
	}

	/** 是否有新回复: result 新回复数, msgcount 全部未读消息数 */
	public static BaseJsonBean existsNewRly() {
		return AdoHttp.get("msg/newrly", "", BaseJsonBean.class);
	}

	/** 精彩推送 */
	public static TopicNoticePageBean GetJCtuisong() {
		return AdoHttp.get("topic/push", "", TopicNoticePageBean.class);
	}

	/** 用户资料, 看别人时记一次访问 */
	public static UserJsonBean getUserInfo(int userid) {
		// The query has the same form whether userid is the current user or someone else.
		return AdoHttp.get("user/info", "userid=" + userid, UserJsonBean.class);
	}

	/** 在加入的圈子里签到 */
	public static SignBean signIn(String md5key) {
		// md5key is encoded and sent as key, and the result parses into SignBean from another
		// package.
		return AdoHttp.get("user/sign", "key=" + AdoHttp.enc(md5key), SignBean.class);
	}

	/** 我关注的人的动态 */
	public static FocusFriendDynamicJsonBean getFriendDynamic(int userid, int p) {
		// Paged by p alone; no pagesize is sent.
		return AdoHttp.get("user/dynamic", "userid=" + userid + "&p=" + p, FocusFriendDynamicJsonBean.class);
	}
}
