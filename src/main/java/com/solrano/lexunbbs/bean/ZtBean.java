/*
 * Serializable id-and-name pair for one special topic.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 专题
 */
public class ZtBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int ztid = 0;
	public String ztname = "";
}
