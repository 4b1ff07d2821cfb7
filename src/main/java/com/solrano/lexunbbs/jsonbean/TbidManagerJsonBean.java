/*
 * Paged response holding manager and guest entries with total, page and pagesize counts.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TbidManagerBean;

import java.util.List;

/**
 * 版主/嘉宾列表
 */
public class TbidManagerJsonBean extends BaseJsonBean {
	public List<TbidManagerBean> list;
	public int total = 0;
	public int page = 0;
	public int pagesize = 0;
}
