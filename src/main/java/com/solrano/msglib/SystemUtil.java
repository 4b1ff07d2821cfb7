/*
 * Static helpers for the message module: launching the conversation screen with the extras
 * MessageDetailAct reads, and a connectivity check.
 */
package com.solrano.msglib;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 私信模块的工具方法
 */
public class SystemUtil {

	/**
	 * 打开与某用户的私信页
	 */
	public static void gotoMessageDetail(Context context, int userid, String nick, boolean newMessage) {
		Intent intent = new Intent(context, MessageDetailAct.class);
		intent.putExtra("receiveName", nick);
		intent.putExtra("receiveId", userid);
		intent.putExtra("new_message", newMessage);
		// NEW_TASK lets a non-activity context start the screen, and CLEAR_TOP reuses an existing
		// MessageDetailAct in the task, dropping screens above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetworkAvilable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when either the service or an active network is missing.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
