package com.solrano.friendlib.pagebean;

/**
 * { "errortype": 0,"msg":"返回消息","flag":是否标记 }
 * 
 */

public class InitFlagPageBean extends BasePageBean {

	/** 是否标记 0未标记 1标记 */
	public int flag = 0;

}
