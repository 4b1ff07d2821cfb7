/*
 * Serializable holder linking an id to a topic's id, title and description.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 主题风格
 *
 */
public class TopicNoticBean implements Serializable{
	private static final long serialVersionUID = -5640083521274616177L;
	public int id = 0;
	public int topicid = 0;//主题id
	public String topictitle = "";//主题名字
	public String topicdes = "";//描述
	
}
