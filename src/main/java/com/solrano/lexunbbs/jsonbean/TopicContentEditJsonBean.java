/*
 * Response wrapper that returns a topic's title and content strings for editing.
 */
package com.solrano.lexunbbs.jsonbean;

/**
 * 编辑主题的内容
 */
public class TopicContentEditJsonBean extends BaseJsonBean {
	public String title = "";
	public String content = "";
}
