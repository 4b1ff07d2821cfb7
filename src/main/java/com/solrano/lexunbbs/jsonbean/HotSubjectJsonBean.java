/*
 * Paged response wrapper holding hot subject entries with total and pagesize counts.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.HotSubjectBean;

import java.util.List;

/**
 * 热门话题
 */
public class HotSubjectJsonBean extends BaseJsonBean {
	public List<HotSubjectBean> list;
	public int total = 0;
	public int pagesize = 0;
}
