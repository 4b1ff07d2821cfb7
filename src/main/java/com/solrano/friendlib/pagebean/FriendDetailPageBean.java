/*
 * Response bean pairing base status fields with one FriendBean in info.
 */
package com.solrano.friendlib.pagebean;

import com.solrano.friendlib.bean.FriendBean;

/**
 * { "errortype": 0,"msg":"返回消息",{好友详细信息} }
 */
public class FriendDetailPageBean extends BasePageBean {
	public FriendBean info;
}
