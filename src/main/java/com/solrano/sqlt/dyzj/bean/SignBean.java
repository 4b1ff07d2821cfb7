/*
 * JSON result bean whose list carries the SignItemBean entries.
 */
package com.solrano.sqlt.dyzj.bean;

import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

import java.util.List;

public class SignBean extends BaseJsonBean {

	public List<SignItemBean> list;
}
