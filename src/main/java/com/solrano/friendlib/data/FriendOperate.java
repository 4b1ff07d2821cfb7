/*
 * Keeps the Context it is built with and has no other behaviour.
 */
package com.solrano.friendlib.data;

import android.content.Context;

/**
 * 好友操作类
 */
public class FriendOperate {
	private Context context;

	public FriendOperate(Context _context) {
		context = _context;
	}
}
