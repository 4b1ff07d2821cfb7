/*
 * Response bean that adds a memonick string to the base status fields.
 */
package com.solrano.friendlib.pagebean;

/**
 * { "errortype": 0,"msg":"返回消息" }
 */

public class EditFriendPageBean extends BasePageBean {

	public String memonick;
}
