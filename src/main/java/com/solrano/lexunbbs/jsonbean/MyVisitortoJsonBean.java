/*
 * Response wrapper that reuses the visitor bean for spaces the user visited.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.MyVisitorBean;

import java.util.List;

/**
 * 我访问过的空间
 */
public class MyVisitortoJsonBean extends BaseJsonBean {
	public List<MyVisitorBean> list;
}
