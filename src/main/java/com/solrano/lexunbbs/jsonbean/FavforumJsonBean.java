/*
 * Response wrapper carrying a list of favourite-board entries alongside the shared fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.FavforumBean;

import java.util.List;

/**
 * 我收藏的版块
 */
public class FavforumJsonBean extends BaseJsonBean {
	public List<FavforumBean> list;
}
