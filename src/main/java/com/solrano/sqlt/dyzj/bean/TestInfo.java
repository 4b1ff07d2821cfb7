/*
 * Paged result holder with an error type, a message, paging counts and a list of strings.
 */
package com.solrano.sqlt.dyzj.bean;

import java.util.List;

public class TestInfo {
	public int errortype;
	public String msg;

	public int page;
	public int pagesize;
	public int msgcount;
	public int total;

	public List<String> list;
}
