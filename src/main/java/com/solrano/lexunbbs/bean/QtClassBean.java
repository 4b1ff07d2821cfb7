/*
 * Serializable id-and-name pair for one category, with both fields starting at zero or empty.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 强帖分类
 */
public class QtClassBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int qtcid = 0;
	public String qtcname = "";
}
