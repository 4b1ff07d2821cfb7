package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's engine manager (device service): checks only that a key is given. */
public class BMapManager {
	public BMapManager(Context context) {
	}

	/** An empty key is refused (permission error 300). */
	public boolean init(String key, MKGeneralListener listener) {
		if (key == null || key.length() == 0) {
			if (listener != null) {
				listener.onGetPermissionState(300);
			}
			return false;
		}
		return true;
	}
}
