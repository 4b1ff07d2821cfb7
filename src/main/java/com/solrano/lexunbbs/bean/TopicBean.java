package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 主题
 *
 */
public class TopicBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int id = 0;//主题ID
	public int userid = 0;//作者ID
	public int isgood = 0;//1精华
	public int islock = 0;//是否锁,1锁
	public int qt = 0;
	public int toptype = 0;//?
	public int gameflag = 0;//游戏标识,3游戏区
	public int gamevalue = 0;//游戏
	public int typeflag = 0;
	public int readcount = 0;//点击数
	public int rlycount = 0;//回复数
	public String ip = "";//ip 地址
	public int cid = 0;//当前类别
	public String cname = "";//当前分类名字
	public int bid = 0;//板块号
	public int digg = 0;//顶数
	public int totalpage = 0;//总页数
	public int hideflag = 0;//?隐藏匿名
	public String nick = "";//作者昵称
	public String mysign = "";//作者签名
	public String urank = "";//?用级别
	public String title = "";//主题简述
	public String headimg = "";//头像
	public String bname = "";//版块名字
	public String writetime = "";//主题发表日期
	/**
	 * createdate is a numeric value, while writetime holds the date as text.
	 */
	public long createdate; // 创建时间
	public int istop = 0;//是否置顶,1置顶
	public int isbottom = 0;//是否置底,1置底
	public int ztid = 0;//?专题ID
	public String ztname = "";//?专题名字
	public int isroll = 0;//?是否轮显
	/**
	 * classname and vipimage have no initializer and stay null until set.
	 */
	public String classname;
	public int isfreezing = 0;//是否被冻结
	public int viprank = 0;//V等级
	public String replytime = "";//活跃时间
	public String content = "";//内容预览
	public String imgurl = "";//图片地址
	public long post_timestamp = 0l;//发帖时间戳，用于排序返回
	public long rly_timestamp = 0l;//最后回复时间戳，用于排序返回
	/**
	 * canmanage only names 1 and 2, so the default 0 matches neither state.
	 */
	public int canmanage = 0;//1有管理权限,2没有管理权限
	public int classid = 0;//分类id
	public String vipimage ;//徽章
	public int favid = 0;
	public int isselecttolink;//是否精选直达
	public int total;//总数
	
}
