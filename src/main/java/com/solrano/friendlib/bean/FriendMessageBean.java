/*
 * Serializable friend-operation message pairing a user id and friend id with a type flag and an
 * attached FriendBean.
 */
package com.solrano.friendlib.bean;

import java.io.Serializable;

/**
 * 好友操作消息
 * 
 */
public class FriendMessageBean implements Serializable {
	private static final long serialVersionUID = 7514594836570203797L;
	// 用户id
	public int userid;
	// 好友id
	public int friuserid;
	// 类型，0-同意，1-需要验证
	public int type;
	// 信息体
	public FriendBean info;
}
