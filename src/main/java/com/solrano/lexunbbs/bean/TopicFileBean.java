package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 主题文件
 *
 */
public class TopicFileBean implements Serializable{
	private static final long serialVersionUID = 2479179229038666263L;
	/**
	 * fid and id are separate fields; do not assume they hold the same value.
	 */
	public int fid = 0;//id
	public int id = 0;
	public int totalpage = 0;//总页数
	public int pageindex = 0;//当前页
	public String prevpath = "";//缩略图路径
	public String actpath = "";//大图路径
	public String fileext = "";//文件扩展名
	public int filesize = 0;//文件大小
	public String filememo = "";//文件描述
}
