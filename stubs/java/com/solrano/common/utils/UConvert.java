package com.solrano.common.utils;

/** Replacement for the shared library's safe number parsing: 0 on bad input. */
public class UConvert {
	public static int ToInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long ToLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
