/*
 * Serializable reward state for a question post, with total and remaining amounts held as longs.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 提问帖信息
 */
public class TopicQuestionBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public long stone = 0;//悬赏
	public long remainstone = 0;//剩余
}
