/*
 * Response wrapper adding one config object to the shared result fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ClientConfigBean;

/**
 * 客户端配置
 */
public class ClientConfigJsonBean extends BaseJsonBean {
	public ClientConfigBean info;
}
