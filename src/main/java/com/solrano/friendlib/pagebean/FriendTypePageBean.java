/*
 * Response holding one page of FriendTypeBean entries in alist, alongside the inherited status and
 * paging fields.
 */
package com.solrano.friendlib.pagebean;

import com.solrano.friendlib.bean.FriendTypeBean;

import java.util.List;

/**
 * {"page":"当前页数","pagesize":[每页最大条数],"total":100,"errortype"：0， "msg":"",
 * "alist":[ { "loginid":123, "typeid":1, "typename":"" },...... ] }
 */
public class FriendTypePageBean extends BasePageBean {
	public List<FriendTypeBean> alist;
}
