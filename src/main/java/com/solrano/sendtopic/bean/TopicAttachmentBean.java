/*
 * Plain fields for one attachment row: paths, uploaded URLs, title, type, size, status and add
 * time.
 */
package com.solrano.sendtopic.bean;

/**
 * 帖子附件
 */
public class TopicAttachmentBean {
	// 本地记录id
	public int id;
	public String localurl;
	public String httpurl;
	public String httpprevurl;
	public String title;
	public String exfiletype;
	public int exrid;
	public long filesize;
	// 2 已上传
	public int status;
	public long addtime;
}
