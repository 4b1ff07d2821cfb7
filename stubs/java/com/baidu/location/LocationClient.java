package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (device service). The location comes from the
 * system property stub.location, "province,city,district"; start() reports it to the listeners
 * on the main thread. When the property is unset the report is a failed fix: a location
 * without an address, as the SDK gives when it can't locate the device.
 */
public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		String setting = System.getProperty("stub.location");
		final BDLocation fix = new BDLocation();
		if (setting != null && setting.trim().length() > 0 && "all".equals(option.addrType)) {
			String[] parts = (setting + ",,").split(",", -1);
			fix.province = parts[0].trim();
			fix.city = parts[1].trim();
			fix.district = parts[2].trim();
			fix.addrStr = fix.province + fix.city + fix.district;
		}
		handler.post(new Runnable() {
			public void run() {
				if (started) {
					for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
						l.onReceiveLocation(fix);
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}
}
