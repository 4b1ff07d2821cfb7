/*
 * Full topic detail response, holding the topic header, its content fragments and attachments,
 * plus one block for each special post kind (coin giveaway, question, vote, hidden content). The
 * vote block is itself a full response bean, so it carries its own result, msg and errortype
 * fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.TopicContentBean;
import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.lexunbbs.bean.TopicHongbaoBean;
import com.solrano.lexunbbs.bean.TopicQuestionBean;
import com.solrano.lexunbbs.bean.TopicHideContentBean;

import java.util.List;

/**
 * 主题详情
 */
public class TopicJsonBean extends BaseJsonBean {
	public TopicBean topicinfo;//主题
	public List<TopicContentBean> contentlist;//内容
	public List<TopicFileBean> filelist;//附件
	public TopicHongbaoBean hongbaoinfo;//派币帖
	public TopicQuestionBean questioninfo;//提问帖
	public TopicVoteJsonBean voteinfo;//投票帖
	public TopicHideContentBean hidecontentinfo;//隐藏帖
}
