package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 版块列表
 *
 */
public class ForumBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Text fields default to "" rather than null, so an unset forum can be displayed without null
	 * checks.
	 */
	public int bid = 0;//id
	public int topicnum = 0;//主题数
	public int showlogo = 0;//显示logo
	public int showsay = 0;//显示介绍
	public String bname = "";//版块名字
	public String cname = "";//分类名字
	public String credate = "";//创建日期
	public String logo = "";//版块logo
	public String say = "";//介绍
	/**
	 * textnum and topicnum are both described as topic count; they are stored and read separately.
	 */
	public int textnum = 0;//主题数
	public int allowclass = 0;//允许分类?
	public int allowhand = 0;//允许提交手机主题
	public int allownm = 0;//允许提交匿名主题
	public int allowrly = 0;//允许回复?
	public int allowwrite = 0;//允许发表?
	public int bbsflag = 0;//板块标识
	public int btype = 0;//板块类型
	public int cid = 0;//分类id
	public int circleid = 0;//圈子标识
	public int classflag = 0;//?分类标识
	public int isopen = 0;//是否开放
	public int distinctid = 0;//?id
	public int itemno = 0;//?编号
	public String keyword = "";//关键字
	public int listflag = 0;//?
	public String logofile = "";//logo文件
	public int rankscore = 0;//?
	public int rlynum = 0;//回复数
	public int seqno = 0;//序号
	public int serverid = 0;//服务器id
	public int showlogofile = 0;//显示logo文件
	public int showonline = 0;//显示在线
	public int showrly = 0;//显示回复
	public int subcid = 0;//分类id
	public int onlinenum = 0;//在线人数
	public int isfav = 0;//是否收藏
	/**
	 * isselecttolink has no initializer, so Java gives it 0 until it is assigned.
	 */
	public int isselecttolink;//是否精选直达
}
