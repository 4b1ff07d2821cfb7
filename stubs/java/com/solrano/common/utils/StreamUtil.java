package com.solrano.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Replacement for the shared library's stream helper: reads a whole stream as UTF-8 text. */
public class StreamUtil {
	public static String getStreamString(InputStream in) {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
