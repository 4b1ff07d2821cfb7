/*
 * One recommended app as parsed from JSON: display name, package name, icon and download address,
 * all as strings.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 应用列表项
 */
public class ClientListBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String title = "";//应用名字
	public String pkgname = "";//包名
	public String ico = "";//图标
	public String downurl = "";//下载地址
}
