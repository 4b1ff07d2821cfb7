package com.solrano.msglib.bean;

/**
 * 一个会话（与某位好友）的未读统计
 */
public class FriendMsgStatBean {
	// 对方用户id
	public int senderid;
	// 对方昵称
	public String sendername;
	// 对方头像
	public String userface;
	// 未读条数
	public int newmsgcount;
}
