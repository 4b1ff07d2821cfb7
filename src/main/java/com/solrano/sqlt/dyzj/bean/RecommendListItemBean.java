/*
 * Serializable row for a recommendation list that holds either a topic or a menu entry, and
 * item_type tells which one.
 */
package com.solrano.sqlt.dyzj.bean;

import com.solrano.lexunbbs.bean.RecommendMenuBean;
import com.solrano.lexunbbs.bean.TopicBean;

import java.io.Serializable;

public class RecommendListItemBean implements Serializable {
	public int item_type;
	public int type;
	public int typeid;
	public String ico;
	public String title = "";
	public String description = "";
	public TopicBean topicBean;

	public RecommendListItemBean() {

	}

	public RecommendListItemBean(RecommendMenuBean _recommendMenuBean) {
		// Value 2 marks a menu entry; the topic constructor uses 1 and leaves type, typeid and ico
		// at their defaults and title and description empty.
		item_type = 2;
		// The menu bean must not be null, since its fields are read directly.
		type = _recommendMenuBean.type;
		typeid = _recommendMenuBean.typeid;
		topicBean = null;

		ico = _recommendMenuBean.ico;
		title = _recommendMenuBean.title;
		description = _recommendMenuBean.description;
	}

	public RecommendListItemBean(TopicBean _topicBean) {
		item_type = 1;
		topicBean = _topicBean;
	}

}
