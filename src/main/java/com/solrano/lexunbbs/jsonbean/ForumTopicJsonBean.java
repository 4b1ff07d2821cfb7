/*
 * Response for one board's topic page, holding the topic list, the board's info, the current user,
 * and total and pagesize for paging.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.bean.UserBean;

import java.util.List;

/**
 * 版块主题列表
 */
public class ForumTopicJsonBean extends BaseJsonBean {
	public List<TopicBean> topiclist;
	public ForumBean bidinfo;//版块信息
	public UserBean userBean;//当前用户
	public int total = 0;
	public int pagesize = 0;
}
