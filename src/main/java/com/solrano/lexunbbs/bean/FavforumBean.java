/*
 * Joined forum record holding bid and bname, both with default empty values.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 收藏的版块
 */
public class FavforumBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int bid = 0;//版块id
	public String bname = "";//版块名字
}
