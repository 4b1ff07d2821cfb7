/*
 * Returns the text after the last '/', or the whole path when it contains no '/'.
 */
package com.solrano.sendtopic.file;

/**
 * 文件路径工具
 */
public class FileUtil {
	/** 路径中的文件名：/a/b/c.jpg → c.jpg */
	public static String getNameFromFilepath(String filepath) {
		return filepath.substring(filepath.lastIndexOf('/') + 1);
	}
}
