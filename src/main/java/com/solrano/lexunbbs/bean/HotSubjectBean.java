/*
 * A hot subject: its id, title, description, logo and topic count, with zero and empty-string
 * defaults.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 热门话题
 */
public class HotSubjectBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int subjectid = 0;
	public String title = "";
	public String description = "";
	public String logo = "";
	public int topicnums = 0;//帖子数
}
