/*
 * Paged response holding board score log entries with total, page and pagesize counts.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TbidRankLogBean;

import java.util.List;

/**
 * 版块积分记录
 */
public class TbidRankLogListJsonBean extends BaseJsonBean {
	public List<TbidRankLogBean> list;
	public int total = 0;
	public int page = 0;
	public int pagesize = 0;
}
