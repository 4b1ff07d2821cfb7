/*
 * Update-check response; downurl and md5 start empty rather than null.
 */
package com.solrano.friendlib.pagebean;

/**
 * { "newversion": 2,"md5":"版本md5值","downurl":"下载地址" }
 */
public class SoftUpdatePageBean extends BasePageBean{
	public int newversion;
	public String downurl = "";
	public String md5 = "";
}
