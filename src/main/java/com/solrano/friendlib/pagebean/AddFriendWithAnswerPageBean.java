/*
 * Response bean adding a single FriendBean payload to the base status fields.
 */
package com.solrano.friendlib.pagebean;

import com.solrano.friendlib.bean.FriendBean;

/**
 * { "errortype": 0,"msg":"添加失败","info":{好友信息} }
 */
public class AddFriendWithAnswerPageBean extends BasePageBean {
	public FriendBean info;
}
