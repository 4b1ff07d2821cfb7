/*
 * Serializable coin-giveaway details: per-person and remaining amounts as longs, a membership flag
 * and reply tips text.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 派币帖信息
 */
public class TopicHongbaoBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public long perstone = 0;//每人乐币
	public long remainstone = 0;//剩余乐币
	public int flag = 0;//1仅圈子成员
	public String rlytips = "";
}
