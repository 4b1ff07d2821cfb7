package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.MsgBean;

import java.util.List;

/**
 * 私信列表/会话列表
 */
public class MsgJsonBean extends BaseJsonBean {
	public List<MsgBean> list;
	public int total = 0;
	public int p = 0;
	public int pagesize = 0;
}
