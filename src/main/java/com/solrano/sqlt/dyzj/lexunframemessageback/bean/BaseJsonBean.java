/*
 * Public fields default to 0, an empty string and 0, so an unfilled reply does not count as
 * success.
 */
package com.solrano.sqlt.dyzj.lexunframemessageback.bean;

/**
 * 错误报告接口返回
 */
public class BaseJsonBean {
	public int result = 0;//1成功
	public String msg = "";
	public int errortype = 0;
}
