package com.solrano.login.utils;

import android.content.Context;

import java.io.File;

/** Stand-in for the sign-in library's string/path helper. */
public class StringUtil {
	/** The app's base directory on storage (made when missing). */
	public static String getSolranoBasePath(Context ctx) {
		File dir = ctx.getExternalFilesDir(null);
		if (dir == null) {
			dir = ctx.getFilesDir();
		}
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
