package com.solrano.friendlib.pagebean;

/**
 * { "errortype": 0,"msg":"返回消息" }
 */
public class DelFriendPageBean extends BasePageBean {
}
