package com.solrano.friendlib.pagebean;

import com.solrano.friendlib.bean.FriendBean;
import com.solrano.friendlib.bean.MyInfoBean;

import java.util.List;

/**
 * { "errortype": 0,"page":"当前页数","pagesize":每页最大条数,"total":100, "alist":[
 * 
 * ] "myInfo":{ "loginid":123, "nick":"",...... }
 * 
 * }
 */
public class FriendListPageBean extends BasePageBean {
	/**
	 * 好友列表
	 */
	public List<FriendBean> alist;
	
	/**
	 * 我的个人信息
	 */
	public MyInfoBean myInfo;
}
