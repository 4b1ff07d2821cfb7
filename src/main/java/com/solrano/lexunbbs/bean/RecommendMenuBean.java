/*
 * Serializable menu entry pairing a type and type id with icon, title and description strings, all
 * pre-initialised to zero or empty.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 推荐菜单
 */
public class RecommendMenuBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int type = 0;
	public int typeid = 0;
	public String ico = "";
	public String title = "";
	public String description = "";
}
