/*
 * Paged response holding a list of log entries with total, page and pagesize counts.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TbLogBean;

import java.util.List;

/**
 * 版务日志
 */
public class TbLogJsonBean extends BaseJsonBean {
	public List<TbLogBean> list;
	public int total = 0;
	public int page = 0;
	public int pagesize = 0;
}
