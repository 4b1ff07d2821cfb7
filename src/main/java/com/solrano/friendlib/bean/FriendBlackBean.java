/*
 * Blacklist entry: inherited user fields plus owner id, item number, activation time and sort key.
 */
package com.solrano.friendlib.bean;

/**
 * 黑名单bean
 * 
 */
public class FriendBlackBean extends UserBean {
	private static final long serialVersionUID = 6751088379672426057L;
	// 用户id
	public int userid;
	// 数据编号
	public int itemno;
	// 激活时间
	public long dateandtime;

	/** 检索排序关键字组 **/
	public String sortkey = "";
}
