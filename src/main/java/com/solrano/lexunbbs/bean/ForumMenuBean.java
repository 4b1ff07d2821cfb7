package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 版块扩展功能菜单列表
 *
 */
public class ForumMenuBean implements Serializable{
	/**
	 * The fixed serialVersionUID lets serialized menus survive compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	public int id = 0;//id
	public String title = "";//菜单名字
	public String ico = "";//图片地址
	public String description = "";//功能介绍
	public int type = 0;//类型
	public int cd = 0;//CD
	public int argumentid = 0;//参数id
	public String argumentvalue = "";//参数
}
