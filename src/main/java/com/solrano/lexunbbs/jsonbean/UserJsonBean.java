/*
 * Response wrapper adding one user object to the shared fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.UserBean;

/**
 * 用户信息
 */
public class UserJsonBean extends BaseJsonBean {
	public UserBean user;
}
