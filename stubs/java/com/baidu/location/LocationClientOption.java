package com.baidu.location;

/** Stand-in for the Baidu location SDK's options; address parts come only with addrType "all". */
public class LocationClientOption {
	String addrType = "";

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
