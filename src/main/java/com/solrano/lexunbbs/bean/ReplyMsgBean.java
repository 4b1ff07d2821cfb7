/*
 * Plain data holder for a reply notice, with topic fields and act-prefixed user details.
 */
package com.solrano.lexunbbs.bean;

import java.util.List;

/**
 * 回复提醒
 *
 */
public class ReplyMsgBean {
	public int userid ;
	public int flag;	
	/**
	 * Left null until assigned, unlike the string fields.
	 */
	public List<FocusFriendDynamicConrentBean> contentlist ;
	public int topicid ;
	public String title = "";
	public int actuserid ;
	public String actnick = "";
	public String actheadimg = "";
	public String actcontent = "";//内容
	public String writetime = "";//时间
	public int rid ;//回复号
}
