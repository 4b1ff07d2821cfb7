/*
 * Black-list page response; SyncBlackList replaces stored entries only when alist is non-null.
 */
package com.solrano.friendlib.pagebean;

import com.solrano.friendlib.bean.FriendBlackBean;

import java.util.List;

/**
 * { "errortype": 0,"page":"当前页数","pagesize":每页最大条数,"total":[总条数],
 * "alist":[ 黑名单对象 ] }
 */
public class BlackListPageBean extends BasePageBean {
	public List<FriendBlackBean> alist;
}
