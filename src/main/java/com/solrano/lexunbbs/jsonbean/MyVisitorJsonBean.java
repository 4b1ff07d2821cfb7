/*
 * Response wrapper listing visitor entries with the shared fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.MyVisitorBean;

import java.util.List;

/**
 * 访客
 */
public class MyVisitorJsonBean extends BaseJsonBean {
	public List<MyVisitorBean> list;
}
