/*
 * Single int field signalling whether a message was added, updated or deleted.
 */
package com.solrano.friendlib.bean;

public class MessageCallBackBean {
	/**
	 * 0-消息新，1-消息更新，2-消息删除
	 */
	public int type;
}
