/*
 * Response wrapper listing reply notification entries with the shared fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ReplyMsgBean;

import java.util.List;

/**
 * 回帖通知
 */
public class ReplyMsgJsonBean extends BaseJsonBean {
	public List<ReplyMsgBean> list;
}
