/*
 * Small file helpers: an existence test for a path, and the external storage root with a trailing
 * slash.
 */
package com.solrano.sendtopic.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {
	public static boolean isExists(String path) {
		return new File(path).exists();
	}

	/** SD卡根目录，以 / 结尾 */
	public static String getSDCardRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}
}
