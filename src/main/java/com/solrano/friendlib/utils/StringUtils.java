/*
 * Picks an index letter from a sort key, e.g. "xiao" gives "X" and "3d" gives "#".
 */
package com.solrano.friendlib.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/** 排序关键字的首字母（大写 A-Z），其它一律为 "#" */
	public static String formatAlpha(String sortKey) {
		if (sortKey == null || sortKey.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(sortKey.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}
}
