/*
 * Response wrapper adding one board settings object to the shared fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TbidInfoBean;

/**
 * 版块设置
 */
public class TbidInfoJsonBean extends BaseJsonBean {
	public TbidInfoBean info;
}
