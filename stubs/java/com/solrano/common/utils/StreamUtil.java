package com.solrano.common.utils;

import java.io.InputStream;

/** Replacement for the shared library's stream helper: reads a whole stream as UTF-8 text. */
public class StreamUtil {
	public static String getStreamString(InputStream in) {
		if (in == null) {
			return "";
		}
		try {
			String s = new String(in.readAllBytes(), "UTF-8");
			in.close();
			return s;
		} catch (Exception e) {
			return "";
		}
	}
}
