/*
 * Search response holding one page of UserBean results in alist, with the paging counts inherited
 * from BasePageBean.
 */
package com.solrano.friendlib.pagebean;

import com.solrano.friendlib.bean.UserBean;

import java.util.List;

/**
 * { "errortype": 0,"page":"当前页数","pagesize":每页最大条数,"total":100,
 * "alist":[ { "loginid": ,"nick":"","signname":"","img":"" }, ,..... ] }
 */
public class FriendSearchPageBean extends BasePageBean {
	public List<UserBean> alist;
}
