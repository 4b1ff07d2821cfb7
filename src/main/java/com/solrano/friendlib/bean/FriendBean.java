package com.solrano.friendlib.bean;

/**
 * 好友bean
 * 
 */
public class FriendBean extends UserBean {
	/**
	 * Keep this value fixed. Changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1111140554572833948L;
	// 用户id
	public int userid;
	// 好友类型id
	public int typeid;
	// 数据编号
	public int itemno;
	// 添加时间
	public long dateandtime;
	// 最后一次更新好友列表时间
	public long lastupdatetime;
	// 0-单向，1-双向
	public int relationstype;
	// 会员会员,202->20级,101->10级,091->9级
	public int membertype;
	// 大等级
	public int rank;

	// 上线状态，1-在线，0-不在线
	public int isonline;
	// 好友备注
	public String memonick = "";
	// 生日
	public String birth = "";

	// 城市Id
	public int cityid;
	// 城市名
	public String cityname = "";
	// 城市编码
	public String citycode = "";

	// 背景图片
	public String backimg = "";

	/** 检索排序关键字组 **/
	public String sortkey = "";

	// 添加好友时间
	public long addtime = 0;
}
