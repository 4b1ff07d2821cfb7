/*
 * Moderator-side forum admin calls, each a single AdoHttp.get to a bw/ page, so every method
 * returns a bean and none returns null. Integer arguments go into the query as they are, while
 * every String argument passes through AdoHttp.enc first.
 */
package com.solrano.lexunbbs.ado;

import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TbLogJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidInfoJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidManagerJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidRankLogListJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;

/**
 * 版务: 回收站、版块设置、版主和嘉宾、日志、积分
 */
public class BwEditAdo {
	/** 回收站里的主题, seatchtype 1 按标题 2 按作者 */
	public static TopicListJsonBean restoreTopicList(String searchstr, int seatchtype, int bid, int pageindex, int pagesize) {
		// The parameter seatchtype is sent under the key searchtype, and pageindex is sent as p.
		return AdoHttp.get("bw/recycle", "searchstr=" + AdoHttp.enc(searchstr) + "&searchtype=" + seatchtype + "&bid=" + bid
				+ "&p=" + pageindex + "&pagesize=" + pagesize, TopicListJsonBean.class);
	}

	/** 恢复被删除的主题 */
	public static BaseJsonBean restoreTopic(int bid, int topicid) {
		// Returns only the base bean; success is errortype 0.
		return AdoHttp.get("bw/restore", "bid=" + bid + "&topicid=" + topicid, BaseJsonBean.class);
	}

	/** 版块设置 */
	public static TbidInfoJsonBean getForumSet(int bid) {
		return AdoHttp.get("bw/setinfo", "bid=" + bid, TbidInfoJsonBean.class);
	}

	/** 版块开关: typeid 1logo 2宣言 3在线 4圈子(btype) 5匿名 6非本圈发帖 7手动注册 8超链接 9回复在下方 10非本圈回复 */
	public static BaseJsonBean setForumSwitch(int bid, int value, int typeid) {
		// One endpoint handles every switch: typeid picks the setting and value its new state. For
		// example, bid 3, value 1 and typeid 5 send bid=3&value=1&typeid=5.
		return AdoHttp.get("bw/switch", "bid=" + bid + "&value=" + value + "&typeid=" + typeid, BaseJsonBean.class);
	}

	/** 发帖最少字数 */
	public static BaseJsonBean setForumTextnum(int bid, int textnum) {
		return AdoHttp.get("bw/textnum", "bid=" + bid + "&textnum=" + textnum, BaseJsonBean.class);
	}

	/** 论坛宣言 */
	public static BaseJsonBean setForumSay(int bid, String say) {
		return AdoHttp.get("bw/say", "bid=" + bid + "&say=" + AdoHttp.enc(say), BaseJsonBean.class);
	}

	/** 论坛logo: op 1 设置 2 清除 */
	public static BaseJsonBean setForumLogo(int bid, int op, String url) {
		// url is encoded and sent even when op is 2.
		return AdoHttp.get("bw/logo", "bid=" + bid + "&op=" + op + "&url=" + AdoHttp.enc(url), BaseJsonBean.class);
	}

	/** 版主(typeid 1)或嘉宾(2)列表 */
	public static TbidManagerJsonBean getManagerList(int bid, int p, int pagesize, int typeid) {
		// typeid selects managers or guests, and paging uses p and pagesize.
		return AdoHttp.get("bw/managers", "bid=" + bid + "&p=" + p + "&pagesize=" + pagesize + "&typeid=" + typeid,
				TbidManagerJsonBean.class);
	}

	/** 有版务日志的管理者 */
	public static TbidManagerJsonBean getLogUserList(int bid) {
		return AdoHttp.get("bw/logusers", "bid=" + bid, TbidManagerJsonBean.class);
	}

	/** 版务日志, userid 0 为全部 */
	public static TbLogJsonBean getLogList(int bid, int userid, int type, int p, int pagesize) {
		return AdoHttp.get("bw/logs", "bid=" + bid + "&userid=" + userid + "&type=" + type + "&p=" + p + "&pagesize=" + pagesize,
				TbLogJsonBean.class);
	}

	/** 版块每日积分 */
	public static TbidRankLogListJsonBean getRankLog(int bid, int p, int pagesize) {
		// Paging uses the same p and pagesize pair as the other list calls here.
		return AdoHttp.get("bw/ranklog", "bid=" + bid + "&p=" + p + "&pagesize=" + pagesize, TbidRankLogListJsonBean.class);
	}

	/** 任命版主, type 1-4 */
	public static BaseJsonBean addBanzhu(int bid, int userid, int type) {
		// type goes out as given, with no range check here.
		return AdoHttp.get("bw/addbz", "bid=" + bid + "&userid=" + userid + "&type=" + type, BaseJsonBean.class);
	}

	/** 添加嘉宾 */
	public static BaseJsonBean addGuest(int bid, int userid, String memo) {
		return AdoHttp.get("bw/addguest", "bid=" + bid + "&userid=" + userid + "&memo=" + AdoHttp.enc(memo), BaseJsonBean.class);
	}

	/** 罢免版主或移除嘉宾 */
	public static BaseJsonBean removeManager(int bid, int userid, String reason, int type, int typeid) {
		// Both type and typeid are sent, and reason is encoded like the other free text.
		return AdoHttp.get("bw/remove", "bid=" + bid + "&userid=" + userid + "&reason=" + AdoHttp.enc(reason) + "&type=" + type
				+ "&typeid=" + typeid, BaseJsonBean.class);
	}
}
