package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 私信, 会话列表时为一个会话(最后一条及未读数)
 */
public class MsgBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int id = 0;
	public int senderid = 0;//发送人
	public String sendername = "";
	public String userface = "";//发送人头像
	public int receiveid = 0;//接收人
	public String content = "";
	public long writetime = 0;//发送时间(毫秒)
	public int newmsgcount = 0;//未读数
}
