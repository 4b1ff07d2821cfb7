/*
 * Holds one post and its attachments, keeping a path-keyed map and an ordered list in step through
 * add and clearAdjunct.
 */
package com.solrano.sendtopic.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一篇要发的帖子：帖子内容及附件（附件按本地路径各存一份，adjunctMap 与 adjunctList 保持一致）
 */
public class Article {
	public TopicBean topicBean = new TopicBean();
	public String uploadContent;
	public Map<String, TopicAttachmentBean> adjunctMap = new LinkedHashMap<String, TopicAttachmentBean>();
	public List<TopicAttachmentBean> adjunctList = new ArrayList<TopicAttachmentBean>();

	public void add(TopicAttachmentBean bean) {
		// A bean with an existing path replaces the old one and moves to the end; e.g. adding a,
		// b, then a again leaves [b, a].
		TopicAttachmentBean old = adjunctMap.put(bean.localurl, bean);
		if (old != null) {
			adjunctList.remove(old);
		}
		adjunctList.add(bean);
	}

	public void clearAdjunct() {
		adjunctMap.clear();
		adjunctList.clear();
	}

	public void setArticleState(int state) {
		topicBean.state = state;
	}
}
