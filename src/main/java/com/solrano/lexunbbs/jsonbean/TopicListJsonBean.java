/*
 * Paged response wrapper holding topic entries with total and pagesize counts.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TopicBean;

import java.util.List;

/**
 * 主题列表
 */
public class TopicListJsonBean extends BaseJsonBean {
	public List<TopicBean> list;
	public int total = 0;
	public int pagesize = 0;
}
