/*
 * Forum and circle queries and edits. Every method builds a query string and hands it to AdoHttp,
 * and every method except addLastestVisitForum returns the parsed bean, carrying errortype on
 * failure. Names and free text are encoded; ids and paging numbers are appended as they are.
 */
package com.solrano.lexunbbs.ado;

import android.app.Activity;

import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.FavforumJsonBean;
import com.solrano.lexunbbs.jsonbean.ForumJsonBean;
import com.solrano.lexunbbs.jsonbean.ForumMenuJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidOnlineJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicClassJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.lexunbbs.jsonbean.ZtJsonBean;

/**
 * 版块/圈子: 分类、专题、导航、我的圈子、圈子首页、在线用户、搜索
 */
public class ForumAdo {
	/** 版块的主题分类 */
	public static TopicClassJsonBean getForumClassList(int forumid) {
		// forumid is sent under the key bid.
		return AdoHttp.get("forum/class", "bid=" + forumid, TopicClassJsonBean.class);
	}

	/** 版块的专题 */
	public static ZtJsonBean getZtList(int forumid) {
		return AdoHttp.get("forum/zt", "bid=" + forumid, ZtJsonBean.class);
	}

	/** 同一分类下的版块 */
	public static ForumJsonBean getNavigator(int cid, int bid, String bname) {
		return AdoHttp.get("forum/navigator", "cid=" + cid + "&bid=" + bid + "&bname=" + AdoHttp.enc(bname), ForumJsonBean.class);
	}

	/** 按地区找本地版块, 版块id在result里(0 没有) */
	public static BaseJsonBean getBidByArea(String provinceAdr, String cityAdr, String arearAdr) {
		// Each of the three address parts is encoded separately before they are joined.
		return AdoHttp.get("forum/area", "province=" + AdoHttp.enc(provinceAdr) + "&city=" + AdoHttp.enc(cityAdr) + "&area="
				+ AdoHttp.enc(arearAdr), BaseJsonBean.class);
	}

	/** 记一次最近访问的版块 */
	public static void addLastestVisitForum(ForumBean bean, int userid, Activity act) {
		// Only bean.bid is read, so bean must not be null. The HttpUtil result is dropped, and
		// nothing reports whether the visit was recorded.
		AdoHttp.request("forum/visit", "bid=" + bean.bid + "&userid=" + userid);
	}

	/** 我加入的圈子 */
	public static FavforumJsonBean getMyForum(int sid) {
		return AdoHttp.get("forum/my", "sid=" + sid, FavforumJsonBean.class);
	}

	/** 加入(type 1)/退出(2)圈子, 3 查询是否已加入(result>0 已加入) */
	public static BaseJsonBean editFavForum(int bid, String bname, int type) {
		// One call covers joining, leaving and the membership query, and bname is encoded and sent
		// for every type.
		return AdoHttp.get("forum/fav", "bid=" + bid + "&bname=" + AdoHttp.enc(bname) + "&type=" + type, BaseJsonBean.class);
	}

	/** 论坛的版块分类 */
	public static TopicClassJsonBean getCircleClassList() {
		return AdoHttp.get("forum/classes", "", TopicClassJsonBean.class);
	}

	/** 版块列表: typeid 0 分类cid下的 1 最新 2 最热 5 我加入的 */
	public static ForumJsonBean getForumList(int typeid, int cid, int p) {
		// cid is always sent, whatever typeid is given.
		return AdoHttp.get("forum/list", "typeid=" + typeid + "&cid=" + cid + "&p=" + p, ForumJsonBean.class);
	}

	/** 搜索版块 */
	public static ForumJsonBean searchForum(String key, int p) {
		return AdoHttp.get("search/forum", "key=" + AdoHttp.enc(key) + "&p=" + p, ForumJsonBean.class);
	}

	/** 圈子首页菜单 */
	public static ForumMenuJsonBean getFPMenuList(int cnid) {
		return AdoHttp.get("circle/menu", "cnid=" + cnid, ForumMenuJsonBean.class);
	}

	/** 圈子首页主题: typeid 1 轮显 2 分类筛选(argumentid/argumentvalue) 3 底部列表 */
	public static TopicListJsonBean getFPTopicList(int typeid, int cnid, int argumentid, String argumentvalue, int p,
			int pagesize, int total) {
		// argumentvalue is encoded and sent for every typeid, and total is passed back to the
		// server with each page.
		return AdoHttp.get("circle/topics", "typeid=" + typeid + "&cnid=" + cnid + "&argumentid=" + argumentid
				+ "&argumentvalue=" + AdoHttp.enc(argumentvalue) + "&p=" + p + "&pagesize=" + pagesize + "&total=" + total,
				TopicListJsonBean.class);
	}

	/** 添加论坛名人: 用户id、说明和图片地址 */
	public static BaseJsonBean addFamous(int bid, int userid, String description, String picurl) {
		// description and picurl are both encoded; picurl is a URL string, not an uploaded file.
		return AdoHttp.get("forum/famous", "bid=" + bid + "&userid=" + userid + "&description=" + AdoHttp.enc(description)
				+ "&picurl=" + AdoHttp.enc(picurl), BaseJsonBean.class);
	}

	/** 版块在线用户 */
	public static TbidOnlineJsonBean getOnlineList(int bid, int p, int pagesize) {
		// Uses the same p and pagesize paging as the other list calls.
		return AdoHttp.get("forum/online", "bid=" + bid + "&p=" + p + "&pagesize=" + pagesize, TbidOnlineJsonBean.class);
	}
}
