/*
 * One featured reply with the topic it belongs to, the reply text, and the replier's nickname and
 * avatar.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 趣味回复
 */
public class GoodRlyBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int id = 0;//主题id
	public String title = "";//主题
	public String content = "";//回复内容
	public String rlynick = "";//回复人
	public String userface = "";//头像
}
