/*
 * Response wrapper adding a list of client entries to the shared result fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ClientListBean;

import java.util.List;

/**
 * 应用列表
 */
public class ClientListJsonBean extends BaseJsonBean {
	public List<ClientListBean> list;
}
