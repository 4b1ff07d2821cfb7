/*
 * Response wrapper whose clientmenulist holds the circle home menu entries.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ForumMenuBean;

import java.util.List;

/**
 * 圈子首页菜单
 */
public class ForumMenuJsonBean extends BaseJsonBean {
	public List<ForumMenuBean> clientmenulist;
}
