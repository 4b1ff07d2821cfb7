package com.solrano.login.utils;

import java.io.File;

/** Stand-in for the sign-in library's file tools. */
public class Tools {
	public static void deleteFile(String path) {
		if (path != null && path.length() > 0) {
			new File(path).delete();
		}
	}
}
