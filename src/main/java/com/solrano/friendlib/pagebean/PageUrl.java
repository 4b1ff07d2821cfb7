/*
 * Central table of the fixed server endpoints that request code passes to HttpUtil.get.
 * SyncFriendDataOperate reads FriendListPage and BlackListPage, and the other entries name further
 * friend, update, feedback, flag and photo requests.
 */
package com.solrano.friendlib.pagebean;

/**
 * Every member is a public static final String literal, which makes it a compile-time constant
 * that the compiler copies into each class using it. Changing a URL therefore means rebuilding the
 * callers as well.
 */
public class PageUrl {

	/** 升级页面 */
	public final static String SoftUpdatePage = "http://clienterror.friendapp.example/update.aspx";

	/** 好友首页 */
	public final static String FriendListPage = "http://c.friendapp.example/cfriend/friendlist.aspx";

	/** 用户搜索页 */
	public final static String FriendSearchPage = "http://c.friendapp.example/cfriend/search.aspx";

	/** 用户详情页 */
	public final static String UserInfoSearchPage = "http://c.friendapp.example/cfriend/userinfo.aspx";

	/** 修改签名 */
	public final static String EditSignNamePage = "http://c.friendapp.example/cfriend/editsignname.aspx";

	/** 返回好友详情 */
	public final static String FriendDetailPage = "http://c.friendapp.example/cfriend/frienddetail.aspx";

	/** 新增关注 */
	public final static String AddFriendPage = "http://c.friendapp.example/cfriend/addfriend.aspx";

	/** 有问题的添加关注 */
	public final static String AddFriendWithAnswerPage = "http://c.friendapp.example/cfriend/addfriend_withanswer.aspx";

	/** 取消关注 */
	public final static String DeleteFriendPage = "http://c.friendapp.example/cfriend/deletefriend.aspx";

	/** 好友备注 */
	public final static String EditFriendPage = "http://c.friendapp.example/cfriend/editfriend.aspx";

	/** 黑名单 */
	public final static String AddOrDelBlackPage = "http://c.friendapp.example/cfriend/black.aspx";

	/** 关注 */
	public final static String AcceptFriendPage = "http://c.friendapp.example/cfriend/accept.aspx";

	/** 反馈 */
	public final static String AddFeedbackPage = "http://c.friendapp.example/clogin/lxnote.aspx";

	/** 是否标记页面 */
	public final static String InitFlagPage = "http://c.friendapp.example/cfriend/initflag.aspx";

	/** 返回黑名单列表 */
	public final static String BlackListPage = "http://c.friendapp.example/cfriend/blacklist.aspx";

	/** 获取相册相片链接 */
	public final static String PhotoImgPage = "http://www.albumsite.example/interface/album?inner=1";

}
