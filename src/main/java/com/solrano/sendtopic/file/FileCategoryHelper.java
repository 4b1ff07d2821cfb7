/*
 * Sorts a path into Picture or Other using the extension check in StringUtils.isPicFile.
 */
package com.solrano.sendtopic.file;

import com.solrano.sendtopic.util.StringUtils;

/**
 * 按文件扩展名分类
 */
public class FileCategoryHelper {
	public enum FileCategory {
		Picture, Other
	}

	public static FileCategory getCategoryFromPath(String path) {
		return StringUtils.isPicFile(path) ? FileCategory.Picture : FileCategory.Other;
	}
}
