package com.baidu.mapapi;

/** Stand-in for the Baidu map SDK's general listener (network state, key permission; 300 = bad key). */
public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
