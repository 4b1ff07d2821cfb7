package com.solrano.common.config;

/** Replacement for the shared library's app identity (soft id, version, channel). */
public class BaseGlobal {
	private static String softId = "";
	private static String version = "";
	private static String channelKey = "";

	public static void setSoftId(String id) {
		softId = id;
	}

	public static String getSoftId() {
		return softId;
	}

	public static void setVersion(String v) {
		version = v;
	}

	public static void setChannelKey(String key) {
		channelKey = key;
	}
}
