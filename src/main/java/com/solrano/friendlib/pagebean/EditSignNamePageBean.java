/*
 * Response bean whose signname starts as an empty string, not null.
 */
package com.solrano.friendlib.pagebean;

/**
 * { "errortype": 0,"msg":"返回消息","signname":"修改后心情" }
 */
public class EditSignNamePageBean extends BasePageBean {
	public String signname = "";
}
