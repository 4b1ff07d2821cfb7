/*
 * Serializable profile row for one manager or guest, holding user id, nickname, introduction,
 * images, rank and creation date. The type field is documented as 1-4, but the class itself
 * enforces no range.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 版主/嘉宾
 */
public class TbidManagerBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int userid = 0;
	public String nick = "";
	public String memo = "";//介绍
	public String say = "";
	public String vipimage = "";
	public String userheadimg = "";
	public int type = 0;//1-4
	public String rank = "";
	public String credate = "";
}
