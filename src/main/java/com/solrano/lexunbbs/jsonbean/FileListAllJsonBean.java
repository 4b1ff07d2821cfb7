/*
 * Response wrapper carrying every attachment of a topic in filelist.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TopicFileBean;

import java.util.List;

/**
 * 主题的全部附件
 */
public class FileListAllJsonBean extends BaseJsonBean {
	public List<TopicFileBean> filelist;
}
