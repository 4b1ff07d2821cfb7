/*
 * Response wrapper listing category entries with the shared fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.QtClassBean;

import java.util.List;

/**
 * 强帖分类
 */
public class QtClassJsonBean extends BaseJsonBean {
	public List<QtClassBean> list;
}
