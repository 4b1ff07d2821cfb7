package com.solrano.lexunbbs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛用户信息
 */
public class UserBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int userid = 0;
	public String nick = "";//昵称
	public long stone = 0;//乐币
	public int viprank = 0;//VIP等级
	public String vipimage = "";//VIP徽章
	public String rankstr = "";//等级
	public String manager = "";//职务
	/**
	 * The medal list and role both start null; check them before use.
	 */
	public List<String> medallist;//勋章
	public String facebig = "";//大头像
	public UserRoleBean role;//权限
}
