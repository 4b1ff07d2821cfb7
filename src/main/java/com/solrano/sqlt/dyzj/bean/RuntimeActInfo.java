/*
 * Pairs a running Activity with a name string for it.
 */
package com.solrano.sqlt.dyzj.bean;

import android.app.Activity;

public class RuntimeActInfo {
	/*运行时activity名字*/
	public String actname;
	/*活动对象*/
	public Activity act;

	public RuntimeActInfo(String _actname, Activity _act) {
		this.actname = _actname;
		this.act = _act;
	}
}
