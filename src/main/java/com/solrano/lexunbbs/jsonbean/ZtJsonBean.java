/*
 * Response wrapper listing a board's special topics with the shared fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ZtBean;

import java.util.List;

/**
 * 版块的专题
 */
public class ZtJsonBean extends BaseJsonBean {
	public List<ZtBean> list;
}
