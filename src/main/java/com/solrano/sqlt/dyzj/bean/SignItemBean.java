/*
 * Serializable sign entry holding a flag, a title and an output message, all set by the
 * constructor.
 */
package com.solrano.sqlt.dyzj.bean;

import java.io.Serializable;

public class SignItemBean implements Serializable {
	public boolean flag = false;
	public String title = "";
	public String outmsg = "";

	public SignItemBean(boolean _flag, String _title, String _outmsg) {
		this.flag = _flag;
		this.title = _title;
		this.outmsg = _outmsg;
	}
}
