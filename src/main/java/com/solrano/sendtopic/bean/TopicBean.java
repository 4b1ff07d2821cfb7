package com.solrano.sendtopic.bean;

/**
 * 待发/草稿帖子
 */
public class TopicBean {
	// 本地草稿id
	public int id;
	// 帖子类型：1 综合，7 提问，8 派币，9 隐藏，11 投票，15，31/32 资源
	public int cid;
	public int forumid;
	public int topictype;
	public int subjectid;
	public int classid;
	public String title;
	public String content;
	/**
	 * One vote option per line.
	 */
	public String voteContent;
	public String hideContent;
	// 悬赏/派币总数
	public long score;
	// 每次回复派币
	public int rlyscore;
	public int votenums;
	// 状态：0 草稿，1 发送中，2 发送成功，3 发送失败
	public int state;
}
