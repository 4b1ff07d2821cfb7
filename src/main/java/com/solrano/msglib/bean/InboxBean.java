/*
 * Plain message record; MessageDetailAct joins content and content2 for the other party's rows.
 */
package com.solrano.msglib.bean;

/**
 * 一条私信
 */
public class InboxBean {
	public int msgid;
	// 发送者id
	public int senderid;
	// 发送时间（毫秒）
	public long writetime;
	public long writetime2;
	// 内容，过长时后半段在content2
	public String content;
	public String content2;
}
