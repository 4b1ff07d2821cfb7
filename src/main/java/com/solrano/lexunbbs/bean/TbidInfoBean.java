/*
 * Serializable settings record for one board: a logo file, a declaration and a minimum post
 * length, followed by int switches such as the show* and allow* fields. Every field starts at zero
 * or empty.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 版块设置
 */
public class TbidInfoBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String logofile = "";//logo
	public String say = "";//宣言
	public int textnum = 0;//发帖最少字数
	public int showlogofile = 0;
	public int showsay = 0;
	public int showonline = 0;
	public int btype = 0;
	public int allownm = 0;
	public int allowwrite = 0;
	public int allowhand = 0;
	public int islink = 0;
	public int showrly = 0;
	public int allowrly = 0;
}
