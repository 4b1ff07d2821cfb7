/*
 * Response wrapper listing a board's categories as CircleClassBean entries.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.CircleClassBean;

import java.util.List;

/**
 * 版块的分类
 */
public class TopicClassJsonBean extends BaseJsonBean {
	public List<CircleClassBean> list;
}
