/*
 * Response shape shared by every MessageOperate request; stat and list start null until filled.
 */
package com.solrano.msglib.bean;

import java.util.List;

/**
 * 私信接口的返回：errortype>0 出错，msg 为提示；stat 为会话统计，list 为一页私信
 */
public class MessagePageBean {
	public int errortype;
	public String msg;
	public int page;
	public int total;
	public List<FriendMsgStatBean> stat;
	public List<InboxBean> list;
}
