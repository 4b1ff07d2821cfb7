/*
 * Serializable base of the friend and blacklist beans, holding the other user's id, nickname,
 * avatar, sex and signature.
 */
package com.solrano.friendlib.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
	private static final long serialVersionUID = 6384489272195739459L;
	// 好友id
	public int friuserid;
	// 呢称
	public String frinick = "";
	// 头像
	public String img = "";
	// 0-女，1-男
	public int sex;
	// 修改签名
	public String signname = "";
}
