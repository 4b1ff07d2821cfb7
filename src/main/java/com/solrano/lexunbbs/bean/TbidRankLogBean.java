/*
 * Serializable score log record for a board: a writetime string followed by int counters
 * (dayscore, enter, topic, rly, reads and the others), each starting at zero.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 版块积分记录
 */
public class TbidRankLogBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String writetime = "";
	public int dayscore = 0;
	public int enter = 0;
	public int topic = 0;
	public int rly = 0;
	public int reads = 0;
	public int signs = 0;
	public int topicusers = 0;
	public int rlyusers = 0;
	public int qtcount = 0;
	public int joincount = 0;
	public int gamescore = 0;
}
