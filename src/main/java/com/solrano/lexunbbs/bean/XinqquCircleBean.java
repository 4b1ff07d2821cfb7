/*
 * Plain data holder for a circle's name, icon, member count and ids.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

public class XinqquCircleBean implements Serializable{
	
	public int usercount;//成员数
	public int bid;//主题id
	public String bname = "";//圈子名字
	public String ico = "";//图片地址
	public int circleid;
	public int channelid;
	
}
