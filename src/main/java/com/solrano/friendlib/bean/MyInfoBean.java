package com.solrano.friendlib.bean;

import java.io.Serializable;

/**
 * 个人信息bean
 * 
 */
public class MyInfoBean implements Serializable {
	/**
	 * isonline uses three states here, not the two used in FriendBean.
	 */
	private static final long serialVersionUID = -6658627486790093310L;
	// 用户Id
	public int userid;
	// 呢称
	public String nick;
	// 个人签名
	public String signname = "";
	// 头像
	public String img = "";
	// 背景图片
	public String backimg = "";
	// 添加时间
	public long addtime = 0;
	// 生日
	public String birth = "";
	// 上线状态，0-离线，1-在线，2-隐身
	public int isonline;
	// 城市Id
	public int cityid;
	// 好友数
	public int fricount;
	// 0-女，1-男
	public int sex;
	// 城市名
	public String cityname = "";
	// 城市编码
	public String citycode = "";
}
