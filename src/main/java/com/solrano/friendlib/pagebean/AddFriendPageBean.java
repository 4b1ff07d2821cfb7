package com.solrano.friendlib.pagebean;

import com.solrano.friendlib.bean.FriendBean;

/**
 * {"itemno":收藏编号,
 * "flag":0,
 * "errortype":0,
 * "msg":"返回消息,erortype>0或者非0由msg确定"
 * }
 * */
public class AddFriendPageBean extends BasePageBean {
	/**
	 * 收藏编号
	 */
	public int itemno;

	/**
	 * 联乐好友标志 0无联乐,1有联乐
	 */
	public int flag;
	/**
	 * Friend data returned with the add result.
	 */
	public FriendBean info;
}
