/*
 * Serializable friend group record: owning user id, group id, group name and a count of valid
 * members.
 */
package com.solrano.friendlib.bean;

import java.io.Serializable;

/**
 * 好友组bean
 * 
 */
public class FriendTypeBean implements Serializable {
	private static final long serialVersionUID = -446105788360750648L;
	// 用户id
	public int userid;
	// 组id
	public int typeid;
	// 组名
	public String typename;
	// 组有效数目
	public int nums;
}
