/*
 * Serializable vote option holding its id, title and current vote count, defaulting to zero or
 * empty.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 投票项
 */
public class TopicVoteBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int id = 0;//投票项id
	public String title = "";
	public int votecount = 0;//票数
}
