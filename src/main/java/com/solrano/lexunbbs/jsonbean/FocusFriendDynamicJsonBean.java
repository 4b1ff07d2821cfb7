/*
 * Paged response wrapper holding a list of reply-message entries plus the total, p and pagesize
 * counts.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ReplyMsgBean;

import java.util.List;

/**
 * 好友动态
 */
public class FocusFriendDynamicJsonBean extends BaseJsonBean {
	public List<ReplyMsgBean> list;
	public int total = 0;
	public int p = 0;
	public int pagesize = 0;
}
