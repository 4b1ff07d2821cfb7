/*
 * Serializable summary of one online user, holding id, nickname, head image and VIP image, which
 * default to zero or empty.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 在线用户
 */
public class TbidOnlineBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int userid = 0;
	public String nick = "";
	public String userheadimg = "";
	public String vipimage = "";
}
