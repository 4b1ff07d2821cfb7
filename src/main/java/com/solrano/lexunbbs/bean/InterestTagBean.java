/*
 * Serializable value holder carrying one tag string, which starts empty rather than null.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 兴趣标签
 */
public class InterestTagBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String tag = "";//标签
}
