/*
 * Builds the CREATE TABLE statements for the friend cache database, and names every table and
 * column through nested BaseColumns holders. Each Get...Sql method joins the column names of one
 * nested class with SQLite types into a single statement, which DatabaseHelper runs in onCreate.
 * Each of the five nested classes also builds its CONTENT_URI from AUTHORITY just once, when that
 * class is first initialized. AUTHORITY is a plain mutable static, so it must be set before any
 * CONTENT_URI is first read, and later changes are not seen. TABLE_NAME and the column names are
 * compile-time constants, so reading them does not trigger that initialization.
 */
package com.solrano.friendlib.cache;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 好友系统数据库故
 * 
 */

public class DBFriend {
	// 授权地址
	public static String AUTHORITY = "";

	/**
	 * Both prefixes end in a slash, so a subtype must be appended to form a complete MIME type for
	 * a directory cursor or a single-item cursor.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/";
	/**
	 * Item form of the prefix above, used for a cursor that points at one row rather than a set.
	 */
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/";

	/**
	 * 获取创建好友列表表的sql语句
	 */
	public static String GetCreateFriendTableSql() {
		// Every fragment except the last ends in a comma, and the closing ");" is appended
		// afterwards. A column added in the middle needs its own trailing comma, while a column
		// added at the end must take over the comma from the current last fragment. FriNick and
		// sort_key are NOT NULL, so an insert that leaves either one null is rejected by SQLite.
		// SQLite does not enforce the VARCHAR lengths. The BIGINT columns correspond to the long
		// time fields of FriendBean. The double space before some types does not matter to SQL.
		String sql = "CREATE TABLE " + FriendColumns.TABLE_NAME + "(";

		// 数据编号
		sql = sql + FriendColumns.ITEMNO + " INTEGER,";
		// 用户id
		sql = sql + FriendColumns.USERID + " INTEGER,";
		// 好友类型id
		sql = sql + FriendColumns.TYPEID + " INTEGER,";

		// 好友id
		sql = sql + FriendColumns.FRIUSERID + " INTEGER,";
		// 呢称
		sql = sql + FriendColumns.FRINICK + "  VARCHAR(200) NOT NULL,";

		// 添加时间
		sql = sql + FriendColumns.DATEANDTIME + " BIGINT,";
		// 最后一次更新好友列表时间
		sql = sql + FriendColumns.LASTUPDATETIME + " BIGINT,";
		// 0-单向，1-双向
		sql = sql + FriendColumns.RELATIOINSTYPE + " INTEGER,";
		// 会员会员,202->20级,101->10级,091->9级
		sql = sql + FriendColumns.MEMBERTYPE + " INTEGER,";
		// 大等级
		sql = sql + FriendColumns.RANK + " INTEGER,";

		// 头像
		sql = sql + FriendColumns.IMG + " VARCHAR(200),";
		// 上线状态，1-在线，0-不在线
		sql = sql + FriendColumns.ISONLINE + " INTEGER,";
		// 背景图片
		sql = sql + FriendColumns.BACKIMG + " VARCHAR(200),";
		// 个人签名
		sql = sql + FriendColumns.SIGNNAME + " VARCHAR(200),";
		// 好友备注
		sql = sql + FriendColumns.MEMONICK + " VARCHAR(200),";
		// 0-女，1-男
		sql = sql + FriendColumns.SEX + " INTEGER,";
		// 生日
		sql = sql + FriendColumns.BIRTH + " VARCHAR(20),";
		// 城市Id
		sql = sql + FriendColumns.CITYID + " INTEGER,";
		// 城市名
		sql = sql + FriendColumns.CITYNAME + " VARCHAR(50),";
		// 城市编码
		sql = sql + FriendColumns.CITYCODE + "  VARCHAR(20),";
		// 添加时间
		sql = sql + FriendColumns.ADDTIME + " BIGINT,";

		// 检索排序关键字组
		sql = sql + FriendColumns.SORTKEY + " VARCHAR(200) NOT NULL";

		// Closes the column list with a semicolon, which still leaves exactly one statement, as
		// SQLiteDatabase.execSQL expects.
		sql = sql + ");";
		// The result reads like "CREATE TABLE t_friend(ItemNo INTEGER,UserId INTEGER,TypeId
		// INTEGER,...,AddTime BIGINT,sort_key VARCHAR(200) NOT NULL);".
		return sql;
	}

	/**
	 * 获取创建待加好友列表表的sql语句
	 */
	public static String GetCreateTempFriendTableSql() {
		// Same columns, in the same order, as the friend table but without AddTime and sort_key,
		// which matches TempFriendColumns lacking those two names. Its last column is therefore
		// CityCode, which carries no trailing comma. Only FriNick is NOT NULL here.
		String sql = "CREATE TABLE " + TempFriendColumns.TABLE_NAME + "(";

		// 数据编号
		sql = sql + TempFriendColumns.ITEMNO + " INTEGER,";
		// 用户id
		sql = sql + TempFriendColumns.USERID + " INTEGER,";
		// 好友类型id
		sql = sql + TempFriendColumns.TYPEID + " INTEGER,";

		// 好友id
		sql = sql + TempFriendColumns.FRIUSERID + " INTEGER,";
		// 呢称
		sql = sql + TempFriendColumns.FRINICK + "  VARCHAR(200) NOT NULL,";

		// 添加时间
		sql = sql + TempFriendColumns.DATEANDTIME + " BIGINT,";
		// 最后一次更新好友列表时间
		sql = sql + TempFriendColumns.LASTUPDATETIME + " BIGINT,";
		// 0-单向，1-双向
		sql = sql + TempFriendColumns.RELATIOINSTYPE + " INTEGER,";
		// 会员会员,202->20级,101->10级,091->9级
		sql = sql + TempFriendColumns.MEMBERTYPE + " INTEGER,";
		// 大等级
		sql = sql + TempFriendColumns.RANK + " INTEGER,";

		// 头像
		sql = sql + TempFriendColumns.IMG + " VARCHAR(200),";
		// 上线状态，1-在线，0-不在线
		sql = sql + TempFriendColumns.ISONLINE + " INTEGER,";
		// 背景图片
		sql = sql + TempFriendColumns.BACKIMG + " VARCHAR(200),";
		// 个人签名
		sql = sql + TempFriendColumns.SIGNNAME + " VARCHAR(200),";
		// 好友备注
		sql = sql + TempFriendColumns.MEMONICK + " VARCHAR(200),";
		// 0-女，1-男
		sql = sql + TempFriendColumns.SEX + " INTEGER,";
		// 生日
		sql = sql + TempFriendColumns.BIRTH + " VARCHAR(20),";
		// 城市Id
		sql = sql + TempFriendColumns.CITYID + " INTEGER,";
		// 城市名
		sql = sql + TempFriendColumns.CITYNAME + " VARCHAR(50),";
		// 城市编码
		sql = sql + TempFriendColumns.CITYCODE + "  VARCHAR(20)";

		// Terminates the statement right after CityCode, so any column appended later must first
		// add a comma to the CityCode fragment.
		sql = sql + ");";
		// The result reads like "CREATE TABLE t_friend_temp(ItemNo INTEGER,...,CityName
		// VARCHAR(50),CityCode  VARCHAR(20));".
		return sql;
	}

	/**
	 * 获取创建好友组表的sql语句
	 */
	public static String GetCreateGroupTableSql() {
		// Builds a three-column group table in which only TypeName is NOT NULL, so every group row
		// needs a name.
		String sql = "CREATE TABLE " + FriendTypeColumns.TABLE_NAME + "(";

		// 好友组id
		sql = sql + FriendTypeColumns.TYPEID + " INTEGER,";
		// 用户id
		sql = sql + FriendTypeColumns.USERID + " INTEGER,";
		// 好友组名
		sql = sql + FriendTypeColumns.TYPENAME + " VARCHAR(200) NOT NULL";

		// TypeName is the last column and has no comma, so this closes a valid list.
		sql = sql + ");";
		// Returns exactly "CREATE TABLE t_friend_type(TypeId INTEGER,UserId INTEGER,TypeName
		// VARCHAR(200) NOT NULL);".
		return sql;
	}

	/**
	 * 获取创建黑名单表的sql语句
	 */
	public static String GetCreateBlackTableSql() {
		// In the blacklist table FriNick, DateAndTime, Img and sort_key are all NOT NULL, so every
		// inserted blacklist row must supply all four or SQLite rejects it. ItemNo, UserId and
		// FriUserId may be null.
		String sql = "CREATE TABLE " + FriendBlackColumns.TABLE_NAME + "(";
		// 数据编号
		sql = sql + FriendBlackColumns.ITEMNO + " INTEGER,";
		// 用户id
		sql = sql + FriendBlackColumns.USERID + " INTEGER,";
		// 好友id
		sql = sql + FriendBlackColumns.FRIUSERID + " INTEGER,";

		// 呢称
		sql = sql + FriendBlackColumns.FRINICK + " VARCHAR(200) NOT NULL,";
		// 添加时间
		sql = sql + FriendBlackColumns.DATEANDTIME + " VARCHAR(20) NOT NULL,";

		// 图片Url
		sql = sql + FriendBlackColumns.IMG + " VARCHAR(200) NOT NULL,";
		// 检索排序关键字组
		sql = sql + FriendBlackColumns.SORTKEY + " VARCHAR(200) NOT NULL";
		// sort_key is the final fragment and has no comma, so the list closes cleanly here.
		sql = sql + ");";
		// Returns exactly "CREATE TABLE t_friend_black(ItemNo INTEGER,UserId INTEGER,FriUserId
		// INTEGER,FriNick VARCHAR(200) NOT NULL,DateAndTime VARCHAR(20) NOT NULL,Img VARCHAR(200)
		// NOT NULL,sort_key VARCHAR(200) NOT NULL);".
		return sql;
	}

	/**
	 * 获取创建个人信息表的sql语句
	 */
	public static String GetCreateMyInfoTableSql() {
		// The personal info table mirrors the fields of MyInfoBean, and none of its columns is NOT
		// NULL, so any field may be stored as null. Isonline here has three states (offline,
		// online, hidden), unlike the two-state IsOnline of the friend tables. SQLite column names
		// are case-insensitive, so the differing capitalisation does not create separate columns.
		String sql = "CREATE TABLE " + MyInfoColumns.TABLE_NAME + "(";
		// 用户id
		sql = sql + MyInfoColumns.USERID + " INTEGER,";
		// 呢称
		sql = sql + MyInfoColumns.NICK + " VARCHAR(200),";

		// 个性签名
		sql = sql + MyInfoColumns.SIGNNAME + " VARCHAR(200),";
		// 头像
		sql = sql + MyInfoColumns.IMG + " VARCHAR(200),";
		// 0-女，1-男
		sql = sql + MyInfoColumns.SEX + " INTEGER,";

		// 背景图片
		sql = sql + MyInfoColumns.BACKIMG + " VARCHAR(200),";
		// 添加时间
		sql = sql + MyInfoColumns.ADDTIME + " BIGINT,";

		// 生日
		sql = sql + MyInfoColumns.BIRTH + " VARCHAR(20),";
		// 上线状态，0-离线，1-在线，2-隐身
		sql = sql + MyInfoColumns.ISONLINE + " INTEGER,";
		// 城市Id
		sql = sql + MyInfoColumns.CITYID + " INTEGER,";
		// 好友数
		sql = sql + MyInfoColumns.FRICOUNT + " INTEGER,";
		// 城市名
		sql = sql + MyInfoColumns.CITYNAME + " VARCHAR(50),";
		// 城市编码
		sql = sql + MyInfoColumns.CITYCODE + " VARCHAR(20)";

		// CityCode is the last fragment and has no trailing comma, so the statement closes here.
		sql = sql + ");";
		// The result reads like "CREATE TABLE t_myinfo(UserId INTEGER,Nick
		// VARCHAR(200),...,CityName VARCHAR(50),CityCode VARCHAR(20));".
		return sql;
	}

	/**
	 * 好友列表信息表
	 */
	public static final class FriendColumns implements BaseColumns {
		/**
		 * 内容uri
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + FriendColumns.TABLE_NAME);
		/**
		 * 表名
		 */
		public static final String TABLE_NAME = "t_friend";
		// 数据编号
		public final static String ITEMNO = "ItemNo";
		// 用户id
		public final static String USERID = "UserId";
		// 好友类型id
		public final static String TYPEID = "TypeId";

		// 好友id
		public final static String FRIUSERID = "FriUserId";
		// 呢称
		public final static String FRINICK = "FriNick";
		// 头像
		public final static String IMG = "Img";

		// 添加时间
		public final static String DATEANDTIME = "DateAndTime";
		// 最后一次更新好友列表时间
		public final static String LASTUPDATETIME = "Lastupdatetime";
		// 0-单向，1-双向
		public final static String RELATIOINSTYPE = "RelationsType";
		// 会员会员,202->20级,101->10级,091->9级
		public final static String MEMBERTYPE = "Membertype";
		// 大等级
		public final static String RANK = "Rank";

		// 上线状态，1-在线，0-不在线
		public final static String ISONLINE = "IsOnline";
		// 背景图片
		public final static String BACKIMG = "BackImg";
		// 好友备注
		public final static String MEMONICK = "MemoNick";
		// 0-女，1-男
		public final static String SEX = "Sex";
		// 生日
		public final static String BIRTH = "Birth";
		// 城市Id
		public final static String CITYID = "CityId";
		// 城市名
		public final static String CITYNAME = "CityName";
		// 城市编码
		public final static String CITYCODE = "CityCode";
		// 个人签名
		public final static String SIGNNAME = "SignName";

		// 添加时间
		public final static String ADDTIME = "AddTime";
		/** 检索排序关键字组 **/
		public final static String SORTKEY = "sort_key";
	}

	/**
	 * 待加好友列表信息表
	 */
	public static final class TempFriendColumns implements BaseColumns {
		/**
		 * 内容uri
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + TempFriendColumns.TABLE_NAME);
		/**
		 * 表名
		 */
		public static final String TABLE_NAME = "t_friend_temp";
		// 数据编号
		public final static String ITEMNO = "ItemNo";
		// 用户id
		public final static String USERID = "UserId";
		// 好友类型id
		public final static String TYPEID = "TypeId";

		// 好友id
		public final static String FRIUSERID = "FriUserId";
		// 呢称
		public final static String FRINICK = "FriNick";
		// 头像
		public final static String IMG = "Img";

		// 添加时间
		public final static String DATEANDTIME = "DateAndTime";
		// 最后一次更新好友列表时间
		public final static String LASTUPDATETIME = "Lastupdatetime";
		// 0-单向，1-双向
		public final static String RELATIOINSTYPE = "RelationsType";
		// 会员会员,202->20级,101->10级,091->9级
		public final static String MEMBERTYPE = "Membertype";
		// 大等级
		public final static String RANK = "Rank";

		// 上线状态，1-在线，0-不在线
		public final static String ISONLINE = "IsOnline";
		// 背景图片
		public final static String BACKIMG = "BackImg";
		// 好友备注
		public final static String MEMONICK = "MemoNick";
		// 0-女，1-男
		public final static String SEX = "Sex";
		// 生日
		public final static String BIRTH = "Birth";
		// 城市Id
		public final static String CITYID = "CityId";
		// 城市名
		public final static String CITYNAME = "CityName";
		// 城市编码
		public final static String CITYCODE = "CityCode";
		// 个人签名
		public final static String SIGNNAME = "SignName";
	}

	/**
	 * 好友组列表信息表
	 */
	public static final class FriendTypeColumns implements BaseColumns {
		/**
		 * 内容uri
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + FriendTypeColumns.TABLE_NAME);
		/**
		 * 表名
		 */
		public static final String TABLE_NAME = "t_friend_type";
		// 组id
		public final static String TYPEID = "TypeId";
		// 用户id
		public final static String USERID = "UserId";
		// 组名
		public final static String TYPENAME = "TypeName";
		// 组有效数目
		public final static String NUMS = "Nums";
	}

	/**
	 * 好友黑名单列表信息表
	 */
	public static final class FriendBlackColumns implements BaseColumns {
		/**
		 * 内容uri
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + FriendBlackColumns.TABLE_NAME);
		/**
		 * 表名
		 */
		public static final String TABLE_NAME = "t_friend_black";
		// 数据编号
		public final static String ITEMNO = "ItemNo";
		// 用户id
		public final static String USERID = "UserId";
		// 好友id
		public final static String FRIUSERID = "FriUserId";
		// 呢称
		public final static String FRINICK = "FriNick";
		// 激活时间
		public final static String DATEANDTIME = "DateAndTime";
		// 头像
		public final static String IMG = "Img";
		/** 检索排序关键字组 **/
		public final static String SORTKEY = "sort_key";
	}

	/**
	 * 个人信息表
	 */
	public static final class MyInfoColumns implements BaseColumns {
		/**
		 * 内容uri
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + MyInfoColumns.TABLE_NAME);
		/**
		 * 表名
		 */
		public static final String TABLE_NAME = "t_myinfo";

		// 用户Id
		public final static String USERID = "UserId";
		// 呢称
		public final static String NICK = "Nick";
		// 个人签名
		public final static String SIGNNAME = "SignName";
		// 头像
		public final static String IMG = "Img";
		// 0-女，1-男
		public final static String SEX = "Sex";

		// 背景图片
		public final static String BACKIMG = "BackImg";
		// 添加时间
		public final static String ADDTIME = "AddTime";
		// 生日
		public final static String BIRTH = "Birth";
		// 上线状态，0-离线，1-在线，2-隐身
		public final static String ISONLINE = "Isonline";
		// 城市Id
		public final static String CITYID = "CityId";
		// 好友数
		public final static String FRICOUNT = "FriCount";
		// 城市名
		public final static String CITYNAME = "CityName";
		// 城市编码
		public final static String CITYCODE = "CityCode";
	}
}
