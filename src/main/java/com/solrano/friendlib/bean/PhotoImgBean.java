/*
 * Serializable photo record whose fields are all strings defaulting to empty: id, title, image
 * path, preview path, description and write time.
 */
package com.solrano.friendlib.bean;

import java.io.Serializable;

public class PhotoImgBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// 数据ID
	public String infoid = "";

	// 数据标题
	public String title = "";

	// 图片路径
	public String imgpath = "";

	// 预览地址
	public String prevpath = "";
	
	// 内容描述
	public String description = "";
	
	// 写入时间
	public String writetime = "";
}
