/*
 * Returns a fixed page size of 50 for friend list syncing.
 */
package com.solrano.friendlib.utils;

import android.content.Context;

/**
 * 好友模块的公共设置
 */
public class CUtils {

	/** 同步好友列表时每页的条数 */
	public int getPageSize(Context context) {
		return 50;
	}
}
