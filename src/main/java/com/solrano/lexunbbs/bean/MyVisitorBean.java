/*
 * Serializable record of one visitor entry, holding a numeric id plus nickname and time strings
 * that default to zero or empty.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 访客
 */
public class MyVisitorBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int visitid = 0;//访客id
	public String visitnick = "";//访客昵称
	public String ontime = "";//时间
}
