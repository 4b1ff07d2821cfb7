/*
 * Paged response wrapper holding system messages as reply-message entries, plus total, p and
 * pagesize.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ReplyMsgBean;

import java.util.List;

/**
 * 系统消息
 */
public class SystemMsgJsonBean extends BaseJsonBean {
	public List<ReplyMsgBean> list;
	public int total = 0;
	public int p = 0;
	public int pagesize = 0;
}
