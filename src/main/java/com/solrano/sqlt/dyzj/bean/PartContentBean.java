/*
 * One content part: its type, URL, message text, image, size, width and height.
 */
package com.solrano.sqlt.dyzj.bean;

/**
 * 内容项
 */
public class PartContentBean {
	/**
	 * 内容类型
	 */
		public int parttype;
		public String url;
		public String msg;
		public String img;
		public int size;
		public int width;
		public int height;
	}
