/*
 * Listens for connectivity changes and notifies an optional listener when
 * SystemUtil.isMobileNetWork reports a mobile network. A switch to any other network produces only
 * the log line.
 */
package com.solrano.sqlt.dyzj.brocardreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.solrano.sqlt.dyzj.util.SystemUtil;

/**
 * 网络状态改变
 */
public class WlanChangeReceiver extends BroadcastReceiver {

	private Context context;

	public WlanChangeReceiver(Context _context) {
		this.context = _context;
	}

	private WlanChangeReceiver.ChangeToMobileNetWorkListener changeToMobileNetWorkListener;

	/**
	 * Returns this so that setting the listener can be chained onto the constructor.
	 */
	public WlanChangeReceiver setChangeToMobileNetWorkListener(
			WlanChangeReceiver.ChangeToMobileNetWorkListener changeToMobileNetWorkListener) {
		this.changeToMobileNetWorkListener = changeToMobileNetWorkListener;
		return this;
	}

	@Override
	public void onReceive(Context context, final Intent intent) {
		try {
			// Any other action is ignored. Errors as well as Exceptions are caught, so a failing
			// check or listener never propagates out of onReceive.
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.d("mark", "网络状态已经改变");

				if (SystemUtil.isMobileNetWork(context)) {// 手机自身网络(3g/2g/wap)
					if(changeToMobileNetWorkListener != null ){
						changeToMobileNetWorkListener.changeToMobileNetWork();
					}
					
					System.out.println("--------------手机自身网络恢复（3g/2g/wap)");
				}
			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public interface ChangeToMobileNetWorkListener {
		public void changeToMobileNetWork();
	}
}
