/*
 * Paged response wrapper holding interest tag entries with total and pagesize counts.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.InterestTagBean;

import java.util.List;

/**
 * 兴趣标签
 */
public class InterestTagJsonBean extends BaseJsonBean {
	public List<InterestTagBean> list;
	public int total = 0;
	public int pagesize = 0;
}
