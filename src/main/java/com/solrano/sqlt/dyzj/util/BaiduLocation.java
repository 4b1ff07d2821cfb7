/*
 * Wraps the Baidu location client. initLocationManager builds a LocationClient, asks for full
 * address data and registers one callback that forwards each fix to locationover. The callback
 * reads locationover only when a fix arrives, so the receiver can be set or replaced after init.
 * Nothing in this class starts the client; requests go through mLocationClient.
 */
package com.solrano.sqlt.dyzj.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：每次定位的结果交给 locationover。
 */
public class BaiduLocation {
	/** 百度地图授权 Key */
	public static String strKey = "sqlt-dyzj-map-key";

	public LocationClient mLocationClient;
	public BaiduLocationOver locationover;

	public interface BaiduLocationOver {
		public void Success(double longitude, double latitude, String province, String city, String district,
				String street, String streetnumber, String addrstr);

		public void Failure();
	}

	public void initLocationManager(Context context) {
		// The client gets the application context rather than the caller's Activity.
		mLocationClient = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");// 返回地址信息
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// With no receiver the fix is dropped. A null fix is reported as Failure, and any
				// other fix as Success with the values the library returns.
				if (locationover == null) {
					return;
				}
				if (location == null) {
					locationover.Failure();
				} else {
					locationover.Success(location.getLongitude(), location.getLatitude(), location.getProvince(),
							location.getCity(), location.getDistrict(), location.getStreet(),
							location.getStreetNumber(), location.getAddrStr());
				}
			}
		});
	}
}
