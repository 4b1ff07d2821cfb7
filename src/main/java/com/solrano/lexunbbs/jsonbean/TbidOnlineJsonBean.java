/*
 * Paged response holding online user entries with total, page and pagesize counts.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TbidOnlineBean;

import java.util.List;

/**
 * 在线用户
 */
public class TbidOnlineJsonBean extends BaseJsonBean {
	public List<TbidOnlineBean> list;
	public int total = 0;
	public int page = 0;
	public int pagesize = 0;
}
