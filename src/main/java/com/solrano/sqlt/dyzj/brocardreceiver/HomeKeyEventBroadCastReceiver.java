/*
 * Forwards each broadcast this receiver gets to an optional listener as an "app went to
 * background" callback. The listener is attached with a setter that can be chained onto the
 * constructor.
 */
package com.solrano.sqlt.dyzj.brocardreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

	private Context context;

	public HomeKeyEventBroadCastReceiver(Context _context) {
		this.context = _context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// With no listener set, the broadcast is ignored. Listener exceptions are printed and
		// swallowed so they do not escape onReceive.
		if (currentAppIntoBackListener != null) {
			try {
				currentAppIntoBackListener.appIntoBack(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private HomeKeyEventBroadCastReceiver.CurrentAppIntoBackListener currentAppIntoBackListener;

	public HomeKeyEventBroadCastReceiver setCurrentAppIntoBackListener(
			HomeKeyEventBroadCastReceiver.CurrentAppIntoBackListener _currentAppIntoBackListener) {
		this.currentAppIntoBackListener = _currentAppIntoBackListener;
		return this;
	}

	public interface CurrentAppIntoBackListener {
		public void appIntoBack(Context _context);
	}
}
