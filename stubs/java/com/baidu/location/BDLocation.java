package com.baidu.location;

/** Stand-in for the Baidu location SDK's fix: coordinates and address parts. */
public class BDLocation {
	double longitude;
	double latitude;
	String province = "";
	String city = "";
	String district = "";
	String street = "";
	String streetNumber = "";
	String addrStr = "";

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
