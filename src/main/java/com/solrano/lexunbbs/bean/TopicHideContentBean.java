/*
 * Serializable wrapper pairing a visibility flag with the list of content fragments it covers. The
 * list starts null until it is filled.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 隐藏帖的隐藏内容
 */
public class TopicHideContentBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int hideflag = 0;//1隐藏中 0已可见
	public List<TopicContentBean> hidecontentlist;
}
