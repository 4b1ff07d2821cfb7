package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 动态/提醒的内容片段
 */
public class FocusFriendDynamicConrentBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Picks how msg and url are shown. Codes not listed here get no special meaning.
	 */
	public int parttype = 0;//1文字 2网址 10帖子 11版块 100用户 101小字
	public String msg = "";
	public String url = "";
}
