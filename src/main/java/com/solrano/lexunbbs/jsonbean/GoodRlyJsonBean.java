/*
 * Paged response wrapper holding a list of reply entries with total and pagesize counts.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.GoodRlyBean;

import java.util.List;

/**
 * 趣味回复
 */
public class GoodRlyJsonBean extends BaseJsonBean {
	public List<GoodRlyBean> list;
	public int total = 0;
	public int pagesize = 0;
}
