/*
 * Response wrapper whose circlehotlist holds entries of the same bean type that DBXinquCircleMenu
 * caches.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.XinqquCircleBean;

import java.util.List;

/**
 * 热门星趣圈
 */
public class XinqquCircleJsonBean extends BaseJsonBean {
	public List<XinqquCircleBean> circlehotlist;
}
