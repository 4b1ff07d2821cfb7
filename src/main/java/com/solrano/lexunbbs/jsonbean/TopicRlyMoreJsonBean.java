/*
 * Response wrapper that returns collapsed floors in morelist.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.FloorBean;

import java.util.List;

/**
 * 被折叠的楼层
 */
public class TopicRlyMoreJsonBean extends BaseJsonBean {
	public List<FloorBean> morelist;
}
