/*
 * Forum category bean; cid defaults to 0 and classname to an empty string.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 论坛分类
 */
public class CircleClassBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int cid = 0;//分类id, -1/-2/-3 为固定项
	public String classname = "";//分类名字
}
