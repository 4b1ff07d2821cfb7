/*
 * Response wrapper carrying the board navigation list with the shared fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ForumBean;

import java.util.List;

/**
 * 版块导航
 */
public class ForumJsonBean extends BaseJsonBean {
	public List<ForumBean> list;
}
