/*
 * Helpers for random file names, for the file name and extension in a path or URL, and for
 * checking external storage.
 */
package com.solrano.sendtopic.util;

import android.os.Environment;

import java.util.Random;

/**
 * 通用工具
 */
public class Util {
	/** 随机文件名：时间毫秒加4位随机数 */
	public static String getRandNumStr() {
		// 1000 + nextInt(9000) spans 1000–9999, so the suffix is always four digits.
		return System.currentTimeMillis() + "" + (1000 + new Random().nextInt(9000));
	}

	/** 扩展名（不含点）：/a/b.JPG → JPG，没有时为空串 */
	public static String getFiletypeByUrl(String url) {
		String name = getFileNameByHttpUrl(url);
		// Case is kept, and a name such as ".hidden" gives "hidden".
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/** 地址中的文件名（去掉 ? 后的参数） */
	public static String getFileNameByHttpUrl(String url) {
		// The query part is cut off first so that a '/' inside it cannot be taken as the start of
		// the name.
		int q = url.indexOf('?');
		if (q >= 0) {
			url = url.substring(0, q);
		}
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static boolean isExistSdCard() {
		// Only MEDIA_MOUNTED counts; storage mounted read-only returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
