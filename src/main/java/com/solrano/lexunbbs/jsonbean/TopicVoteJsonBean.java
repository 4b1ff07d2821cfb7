/*
 * Vote response holding the option list plus the isvote marker.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TopicVoteBean;

import java.util.List;

/**
 * 投票
 */
public class TopicVoteJsonBean extends BaseJsonBean {
	public List<TopicVoteBean> list;
	public int isvote = 0;//1已投票
}
