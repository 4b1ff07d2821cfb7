package com.solrano.sendtopic.util;

import java.text.DecimalFormat;

/**
 * 字符串工具
 */
public class StringUtils {
	static final String[] PIC_EXTS = { "jpg", "jpeg", "png", "gif", "bmp" };

	/** 按扩展名判断是否图片 */
	public static boolean isPicFile(String path) {
		// The extension is lowercased so JPG and jpg both match; a path with no extension gives ""
		// and so false.
		String ext = Util.getFiletypeByUrl(path).toLowerCase();
		for (String pic : PIC_EXTS) {
			if (pic.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	/** 乐币数换成以“万”为单位：123456 → 12.35 */
	public static String convertLeBi(long lebi) {
		// The "0.##" pattern drops trailing zeros, so 50000 gives "5".
		return new DecimalFormat("0.##").format(lebi / 10000.0);
	}
}
