/*
 * Reply list response holding reply groups, a total count and the canmanage permission int.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TopicRlyBean;

import java.util.List;

/**
 * 回复列表
 */
public class TopicRlyJsonBean extends BaseJsonBean {
	public List<TopicRlyBean> list;
	public int total = 0;
	public int canmanage = 0;//可管理
}
