/*
 * Deletes a path, emptying directories depth first because a directory can only be removed once it
 * is empty.
 */
package com.solrano.sqlt.dyzj.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileHelp {
	/**
	 * 删除文件；目录则连同其中所有内容一起删除。
	 */
	public boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		return delete(new File(path));
	}

	private boolean delete(File file) {
		if (!file.exists()) {
			return false;
		}
		// listFiles is null for a plain file, so the recursion ends there. Failures on children
		// are not reported; the result only says whether this file itself went away.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
