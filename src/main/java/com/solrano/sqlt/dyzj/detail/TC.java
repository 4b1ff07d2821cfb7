/*
 * Constants for the navigation at the top of a topic body.
 */
package com.solrano.sqlt.dyzj.detail;

public class TC {
	/**
	 * 正文顶部的导航
	 * 
	 * 回答
	 */
	public static final int ANSWER = 1;
	/**
	 * 其他
	 */
	public static final int ELSE = 2;
}
