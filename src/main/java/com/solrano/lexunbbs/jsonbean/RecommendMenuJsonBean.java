/*
 * Response wrapper listing recommended menu entries with the shared result fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.RecommendMenuBean;

import java.util.List;

/**
 * 精品推荐菜单
 */
public class RecommendMenuJsonBean extends BaseJsonBean {
	public List<RecommendMenuBean> list;
}
