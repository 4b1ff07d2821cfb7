/*
 * Response wrapper carrying a single pushed topic in its topic field.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TopicNoticBean;

/**
 * 精彩推送
 */
public class TopicNoticePageBean extends BaseJsonBean {
	public TopicNoticBean topic;
}
