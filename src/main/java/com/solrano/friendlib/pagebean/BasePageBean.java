/*
 * Shared status and paging fields: errortype stops friend-list paging, and total bounds it.
 */
package com.solrano.friendlib.pagebean;

/**
 * {"errortype": 0,"msg":"返回消息"}
 * 
 * */
public class BasePageBean {
	/**
	 * errortype>0错误，errortype=0成功
	 */
	public int errortype;

	/**
	 * 返回消息,erortype非0，由msg确定错误类型
	 */
	public String msg;

	/**
	 * 返回数据的分页
	 */
	public int page;
	public int pagesize;
	public int total;
}
