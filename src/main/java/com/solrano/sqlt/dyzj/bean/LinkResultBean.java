/*
 * Holds the id and title returned after a link is clicked.
 */
package com.solrano.sqlt.dyzj.bean;

/**
 * 链接点击反馈的数据
 */
public class LinkResultBean {
	public int id;
	public String title;

}
