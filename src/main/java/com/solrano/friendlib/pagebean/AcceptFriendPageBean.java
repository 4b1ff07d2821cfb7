/*
 * Response carrying the followed user's id and a FriendBean with their data.
 */
package com.solrano.friendlib.pagebean;

import com.solrano.friendlib.bean.FriendBean;

public class AcceptFriendPageBean extends BasePageBean {

	/**
	 * 关注loginid
	 */
	public int friuserid;
	/**
	 * 好友数据
	 */
	public FriendBean info;

}
