/*
 * Combines a topic result with its reply result into one response, deriving the inherited result
 * and msg from them.
 */
package com.solrano.sqlt.dyzj.bean;

import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyJsonBean;

public class TotalTopicBean extends BaseJsonBean {
	/** 主题贴信息 */
	public TopicJsonBean topicJsonBean;

	/** 主题贴的回贴信息 */
	public TopicRlyJsonBean topicRlyJsonBean;

	/**
	 * 总主题类
	 */
	public TotalTopicBean(TopicJsonBean _topicJsonBean, TopicRlyJsonBean _topicRlyJsonBean) {
		this.topicJsonBean = _topicJsonBean;
		this.topicRlyJsonBean = _topicRlyJsonBean;

		// Success needs a topic bean whose result is 1 and any non-null reply bean, since the
		// reply's own result is not checked; on failure, the topic's message is copied when a
		// topic bean exists.
		if (topicJsonBean != null && topicJsonBean.result == 1 && topicRlyJsonBean != null) {
			result = 1;
		} else {
			result = 0;
			if (topicJsonBean != null) {
				this.msg = topicJsonBean.msg;
			}
		}
	}
}
