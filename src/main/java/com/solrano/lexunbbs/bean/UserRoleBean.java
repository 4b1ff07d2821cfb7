/*
 * Serializable set of int role switches for a user, plus the cid and bid fields. Every field
 * defaults to zero.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 用户权限
 */
public class UserRoleBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int cjgly = 0;//超级管理员
	public int ltgly = 0;//论坛管理员
	public int zfb = 0;//正分版
	public int ffb = 0;//副分版
	public int bz = 0;//版主
	public int cid = 0;
	public int bid = 0;
}
