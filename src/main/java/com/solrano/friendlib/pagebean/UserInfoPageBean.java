/*
 * Response bean carrying one UserBean under simpleuser beside the inherited status fields.
 */
package com.solrano.friendlib.pagebean;

import com.solrano.friendlib.bean.UserBean;

/**
 * { "errortype": 0,"msg":"返回消息",simpleuser:( "userid": ,"nick":"签名","img":头像">
 * )}
 */
public class UserInfoPageBean extends BasePageBean {
	public UserBean simpleuser;
}
