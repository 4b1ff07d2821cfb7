package com.solrano.lexunbbs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 楼层
 *
 */
public class FloorBean implements Serializable{
	private static final long serialVersionUID = 8247066330600166011L;
	/**
	 * floornum starts at 1, not 0, so an unset floor already reads as the first floor.
	 */
	public int floornum = 1;//楼层
	public long rid = 0l;//楼层回复主题ID
	public int userid = 0;//用户ID
	public int isdel = 0;//是否被删除
	public int isgood = 0;//是否精华
	public long gamevalue = 0;//游戏
	public long stone = 0;//金币
	public int typeflag = 0;//标识
	public int bflag = 0;//主板标识
	public String nick = "";//用户昵称
	public String ip = "";//ip地址
	public long quoterid = 0l;//引用的rid
	public String writetime = "";//时间
	public String filepath = "";//图片地址
	public String fileext = "";//扩展名
	public int filesize = 0;//图片大小
	public String headimg = "";//头像
	public int viprank = 0;//等级
	public long rly_timestamp = 0l;//时间戳，用于排序返回
	/**
	 * vipimage has no initializer, so it stays null until assigned, unlike the empty-string
	 * fields.
	 */
	public String vipimage;//VIP徽章地址
	/**
	 * contentList is created up front, so callers can add to it without a null check.
	 */
	public List<TopicContentBean> contentList = new ArrayList<TopicContentBean>();//内容
}
