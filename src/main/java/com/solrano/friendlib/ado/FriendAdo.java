/*
 * Reads and writes a user's friend records through the app's ContentResolver at
 * DBFriend.FriendColumns.CONTENT_URI. Rows are keyed by the owner (UserId) and the friend
 * (FriUserId), and ItemNo identifies a single record. Both insert paths first delete the matching
 * owner/friend rows, so re-saving a friend replaces the old row. Every write computes sort_key
 * from the memo name through ContactLocaleUtils, and list reads order by that key, placing friends
 * whose key formats to "#" after all the others.
 */
package com.solrano.friendlib.ado;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.solrano.friendlib.bean.FriendBean;
import com.solrano.friendlib.bean.UserBean;
import com.solrano.friendlib.cache.DBFriend;
import com.solrano.friendlib.utils.ContactLocaleUtils;
import com.solrano.friendlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：friend数据层
 */
public class FriendAdo {

	private static final String TAG = "lexunfriend.FriendAdo";

	// 数据接口
	private ContentResolver mResolver;

	/**
	 * 构造方法
	 * 
	 * @param mContext
	 */
	public FriendAdo(Context mContext) {
		// Each method below goes through this resolver, so the provider behind the Uri decides the
		// table and how rows are stored.
		mResolver = mContext.getContentResolver();
	}

	////////////////////////////////////////////////////////////////
	/*                       插入好友资料                                                   */
	///////////////////////////////////////////////////////////////

	/**
	 * 功能描述: 向数据库中插入一条好友资料
	 * 
	 * @param friendInfo
	 *            好友信息对象
	 * 
	 */
	public int insertFriendInfo(FriendBean friendInfo) {

		// 插入前先删除原来的数据
		deleteFriendInfo(friendInfo.userid, friendInfo.friuserid);
		ContentValues values = new ContentValues();
		// 备注名为空时，备注名等于昵称
		if ("".equals(friendInfo.memonick)) {
			// Only an empty string is replaced, not null. The assignment changes the caller's
			// bean, and the sort key below is computed from the replaced value.
			friendInfo.memonick = friendInfo.frinick;
		}
		// 赋值
		values.put("ItemNo", friendInfo.itemno);
		values.put("UserId", friendInfo.userid);
		values.put("TypeId", friendInfo.typeid);
		values.put("FriUserId", friendInfo.friuserid);
		values.put("FriNick", friendInfo.frinick);
		values.put("DateAndTime", friendInfo.dateandtime);
		values.put("RelationsType", friendInfo.relationstype);
		values.put("Membertype", friendInfo.membertype);
		values.put("Rank", friendInfo.rank);
		values.put("IsOnline", friendInfo.isonline);

		values.put("Img", friendInfo.img);// 好友头像的URL
		values.put("Sex", friendInfo.sex);// 好友性别
		values.put("SignName", friendInfo.signname);// 好友个性签名
		values.put("MemoNick", friendInfo.memonick);// 好友备注名
		values.put("BackImg", friendInfo.backimg);// 好友前台封面
		values.put("Birth", friendInfo.birth);// 好友生日

		values.put("CityId", friendInfo.cityid);// 好友所在城市Id
		values.put("CityName", friendInfo.cityname);// 好友所在城市名称
		values.put("CityCode", friendInfo.citycode);// 好友所在城市编码
		// The timestamp is the current time in milliseconds when the row is built, not a field of
		// the bean.
		values.put("AddTime", (new Date()).getTime());// 添加時間

		String sortKey = ContactLocaleUtils.getIntance().getSortKey(friendInfo.memonick, 3);
		values.put("sort_key",sortKey);
		// 插入数据到数据库
		Uri v = mResolver.insert(DBFriend.FriendColumns.CONTENT_URI, values);
		Log.d(TAG, ">>>>>insertFriendInfo.uri = " + v);
		// Returns the new row id parsed from the insert Uri, or 0 when the resolver returned no
		// Uri.
		return findUriById(v);
	}

	/**
	 * 功能描述: 向数据库中插入多条好友资料
	 * 
	 * @param friendInfoList
	 *            好友信息对象列表
	 * 
	 */
	public int insertFriendList(List<FriendBean> friendInfoList) {
		// The owner id comes from the first element only, so the delete below assumes the whole
		// list belongs to that owner.
		int UserId = 0;
		StringBuilder friidsSB = new StringBuilder();
		if (friendInfoList != null && friendInfoList.size() > 0) {
			FriendBean friendInfo = null;
			ContentValues[] values = new ContentValues[friendInfoList.size()];
			for (int i = 0; i < friendInfoList.size(); i++) {
				// 获取需要保存好友详情信息
				friendInfo = friendInfoList.get(i);
				// 备注名为空时，备注名等于昵称
				if ("".equals(friendInfo.memonick)) {
					friendInfo.memonick = friendInfo.frinick;
				}
				if (i == 0) {
					UserId = friendInfo.userid;
					// Builds the comma list for the delete's IN clause, e.g. friends 12, 34 and 56
					// give "12,34,56".
					friidsSB.append(friendInfo.friuserid);
				} else {
					friidsSB.append(",").append(friendInfo.friuserid);
				}
				values[i] = new ContentValues();
				// 赋值
				values[i].put("ItemNo", friendInfo.itemno);
				values[i].put("UserId", friendInfo.userid);
				values[i].put("TypeId", friendInfo.typeid);
				values[i].put("FriUserId", friendInfo.friuserid);
				values[i].put("FriNick", friendInfo.frinick);
				values[i].put("DateAndTime", friendInfo.dateandtime);
				values[i].put("RelationsType", friendInfo.relationstype);
				values[i].put("Membertype", friendInfo.membertype);
				values[i].put("Rank", friendInfo.rank);
				values[i].put("IsOnline", friendInfo.isonline);

				values[i].put("Img", friendInfo.img);// 好友头像的URL
				values[i].put("Sex", friendInfo.sex);// 好友性别
				values[i].put("SignName", friendInfo.signname);// 好友个性签名
				values[i].put("MemoNick", friendInfo.memonick);// 好友备注名
				values[i].put("BackImg", friendInfo.backimg);// 好友前台封面
				values[i].put("Birth", friendInfo.birth);// 好友生日

				values[i].put("CityId", friendInfo.cityid);// 好友所在城市Id
				values[i].put("CityName", friendInfo.cityname);// 好友所在城市名称
				values[i].put("CityCode", friendInfo.citycode);// 好友所在城市编码
				values[i].put("AddTime", (new Date()).getTime());// 添加時間
				String sortKey = ContactLocaleUtils.getIntance().getSortKey(friendInfo.memonick, 3);
				values[i].put("sort_key", sortKey);
			}
			// 插入数据钱先删除原来的数据
			if (UserId > 0) {
				// The old rows are removed only after all values are built and only for a positive
				// owner id, then the whole batch is inserted in one bulkInsert.
				deleteFriendInfo(UserId, friidsSB.toString());
			}
			// Returns the provider's inserted count. A null or empty list returns 0 without
			// touching the database.
			int counts = mResolver.bulkInsert(DBFriend.FriendColumns.CONTENT_URI, values);
			Log.d(TAG, ">>>>>inSertFriendInfo.counts = " + counts);
			return counts;
		} else {
			return 0;
		}
	}

	////////////////////////////////////////////////////////////////
	/*                       更新好友资料                                                   */
	///////////////////////////////////////////////////////////////

	/**
	 * 功能描述: 向数据库中更新好友信息
	 * 
	 * @param friendInfo
	 *            用户信息对象
	 * 
	 */
	public int updateFriendInfo(FriendBean friendInfo) {

		// The row is matched by ItemNo alone. Owner, friend id, DateAndTime, Rank and AddTime keep
		// their stored values.
		ContentValues values = new ContentValues();

		// 赋值
		values.put("TypeId", friendInfo.typeid);
		values.put("FriNick", friendInfo.frinick);
		values.put("IsOnline", friendInfo.isonline);
		values.put("Membertype", friendInfo.membertype);
		values.put("Img", friendInfo.img);// 好友头像的URL
		values.put("Sex", friendInfo.sex);// 好友性别
		values.put("SignName", friendInfo.signname);// 好友个性签名
		values.put("MemoNick", friendInfo.memonick);// 好友备注名

		values.put("CityId", friendInfo.cityid);// 好友所在城市Id
		values.put("CityName", friendInfo.cityname);// 好友所在城市名称
		values.put("CityCode", friendInfo.citycode);// 好友所在城市编码
		// Unlike the insert paths, MemoNick is stored as given, but an empty or null memo sorts by
		// the nickname instead.
		String sortKey = ContactLocaleUtils.getIntance().getSortKey(
				TextUtils.isEmpty(friendInfo.memonick) ? friendInfo.frinick : friendInfo.memonick, 3);
		values.put("sort_key", sortKey);

		// 更新数据库
		int uri = mResolver.update(DBFriend.FriendColumns.CONTENT_URI, values, "ItemNo=?",
				new String[] { friendInfo.itemno + "" });
		Log.d(TAG, ">>>>>updateFriendInfo.uri = " + uri);
		// The value is the number of rows updated, despite the variable name.
		return uri;

	}

	////////////////////////////////////////////////////////////////
	/*                       根据好友ID更新备注名字                                                 */
	///////////////////////////////////////////////////////////////

	/**
	 * 功能描述: 根据好友ID更新好友备注名称
	 * 
	 * @param itemno
	 *            好友记录ID
	 * @param memoNick
	 *            备注名称
	 * 
	 */
	public int updateFriendMemo(int itemno, String memoNick) {
		ContentValues values = new ContentValues();
		values.put("MemoNick", memoNick);
		// The sort key is recomputed so the friend moves to the right place in lists ordered by
		// the new memo.
		String sortKey = ContactLocaleUtils.getIntance().getSortKey(memoNick, 3);
		values.put("sort_key", sortKey);
		int uri = mResolver.update(DBFriend.FriendColumns.CONTENT_URI, values, "ItemNo=?", new String[] { itemno + "" });
		Log.d(TAG, ">>>>>updateFriendMemo.uri = " + uri);
		return uri;
	}

	////////////////////////////////////////////////////////////////
	/*                      获取好友list                                                   */
	///////////////////////////////////////////////////////////////

	/**
	 * 功能描述: 判断用户是否存在好友信息
	 * 
	 * @param userid
	 *            
	 * @return
	 */
	public Boolean isExistsFriends(int userid) {
		// True when at least one row exists for this owner.
		int counts = getActFriendsCount(userid);
		if (counts > 0) {
			return true;
		} else {

			return false;
		}
	}

	/**
	 * 功能描述: 获取当前登录用户的好友总数
	 * 
	 * @param userid
	 * @return
	 */
	public int getActFriendsCount(int userid) {

		int friendcount = 0;

		// 查询好友数据
		Cursor mCursor = mResolver.query(DBFriend.FriendColumns.CONTENT_URI, new String[] { "ItemNo" },
				"UserId=?", new String[] { userid + "" }, null);
		// The count is the number of rows the cursor holds for the ItemNo-only projection.
		if (mCursor.getCount() > 0) {
			Log.d(TAG, ">>>>>friendcount");
			friendcount = mCursor.getCount();
		}
		// 关闭游标
		mCursor.close();
		return friendcount;
	}

	/**
	 * 功能描述: 获取用户存在好友信息list
	 * 
	 * @param userid
	 *            
	 * @return friendslist
	 */
	public List<UserBean> getFriendList(int userid) {
		// An empty search string together with the -1 type from the next overload gives the
		// unfiltered owner list.
		return getFriendList(userid, "");
	}

	/**
	 * 功能描述: 获取用户存在好友信息list，根据好友昵称或者备注或者好友id搜索
	 * 
	 * @param userid
	 *            
	 * @param memoNick
	 *            
	 * @return
	 */
	public List<UserBean> getFriendList(int userid, String memoNick) {
		// Passing -1 disables the type filter, because only memberType >= 0 adds the Membertype
		// condition.
		return getFriendList(userid, memoNick, -1);
	}

	/**
	 * 功能描述: 获取用户存在好友信息list，根据好友类型判断
	 * 
	 * @param userid
	 * @param memberType
	 * @return
	 */
	public List<UserBean> getFriendList(int userid, int memberType) {
		return getFriendList(userid, "", memberType);
	}

	/**
	 * 功能描述: 获取用户存在好友信息list
	 * 
	 * @param userid
	 *            
	 * @param memoNick
	 * @param memberType
	 * @return
	 */
	public List<UserBean> getFriendList(int userid, String memoNick, int memberType) {

		// The first list collects normally keyed friends, and the second collects those whose key
		// formats to "#" so they can be appended at the end.
		List<UserBean> friendListTemp = new ArrayList<UserBean>();
		List<UserBean> friendListtopTemp = new ArrayList<UserBean>();
		String searchMemoNick = null;
		String selection = null;
		String[] selectionArgs = null;

		// 获取需要查出的字段
		String[] cloumns = new String[] { "ItemNo", "FriUserId", "FriNick",
				"MemoNick", "Membertype", "Img", "sort_key" };
		// 获取需要查询的唯一性条件
		if ((memoNick != null && !"".equals(memoNick)) && memberType >= 0) {
			// 指定用户ID,指定好友类型,模糊比较条件的uri条件
			// 处理搜索字段
			searchMemoNick = memoNick.replace("'", "");
			// Apostrophes are stripped and the term is wrapped for substring matching on nickname,
			// memo or friend id, e.g. "ab" becomes "%ab%" in each of the three like arguments.
			selection = "UserId=? and Membertype=? and ("
					+ "FriNick like ? or MemoNick like ? or "
					+ "FriUserId like ?)";
			selectionArgs = new String[] { userid + "", memberType + "", "%" + searchMemoNick + "%",
					"%" + searchMemoNick + "%", "%" + searchMemoNick + "%" };
		} else if (memoNick != null && !"".equals(memoNick)) {

			// 指定用户ID,模糊比较条件的uri条件
			searchMemoNick = memoNick.replace("'", "");
			// This is the same substring match as above, without the member type condition.
			selection = "UserId=? and (FriNick like ? or "
					+ "MemoNick like ? or FriUserId like ?)";
			selectionArgs = new String[] { userid + "", "%" + searchMemoNick + "%", "%" + searchMemoNick + "%",
					"%" + searchMemoNick + "%" };
		} else if (memberType >= 0) {
			// 指定用户ID,指定好友类型的uri条件
			selection = "UserId=? and Membertype=?";
			// Filters by member type only, with no text search.
			selectionArgs = new String[] { userid + "", memberType + "" };
		} else {
			// 指定用户ID的uri条件
			selection = "UserId=?";
			// Neither filter applies, so every friend of the owner is returned.
			selectionArgs = new String[] { userid + "" };
		}
		// The LOCALIZED collation orders sort_key according to the device locale.
		String sortOrder = "sort_key COLLATE LOCALIZED asc";
		// 查询好友数据
		Cursor mCursor = mResolver.query(DBFriend.FriendColumns.CONTENT_URI, cloumns, selection, selectionArgs, sortOrder);
		// 判断是否有数据
		if (mCursor.getCount() != 0) {
			mCursor.moveToFirst();

			// 遍历游标取出数据
			while (!mCursor.isAfterLast()) {

				// 实例化对象
				FriendBean friendLeftInfo = new FriendBean();
				String zimu = mCursor.getString(mCursor.getColumnIndex("sort_key"));
				// formatAlpha turns the stored key into the group label that is kept in sortkey
				// and compared with "#" below.
				zimu = StringUtils.formatAlpha(zimu);
				// 赋值
				friendLeftInfo.itemno = mCursor.getInt(mCursor.getColumnIndex("ItemNo"));
				friendLeftInfo.friuserid = mCursor.getInt(mCursor.getColumnIndex("FriUserId"));
				friendLeftInfo.frinick = mCursor.getString(mCursor.getColumnIndex("FriNick"));
				friendLeftInfo.memonick = mCursor.getString(mCursor.getColumnIndex("MemoNick"));
				friendLeftInfo.membertype = mCursor.getInt(mCursor.getColumnIndex("Membertype"));
				friendLeftInfo.img = mCursor.getString(mCursor.getColumnIndex("Img"));
				
				friendLeftInfo.sortkey = zimu;
			
				// 将数据放进集合中，"#"开头的放到最后
				if ("#".equals(zimu)) {
					friendListtopTemp.add(friendLeftInfo);
				} else {
					friendListTemp.add(friendLeftInfo);
				}
				// 游标下移
				mCursor.moveToNext();
			}

			// Moves the "#" group after all other groups while keeping the cursor order within
			// each group.
			if (friendListtopTemp != null && friendListtopTemp.size() > 0) {
				for (UserBean friendBean : friendListtopTemp) {
					friendListTemp.add(friendBean);
				}
			}
			Log.d(TAG, ">>>>>getFriendList ");
			// 关闭游标
			mCursor.close();
			// 返回数据
			return friendListTemp;
		} else {

			Log.d(TAG, ">>>>>nothing in t_friend");
			// 关闭游标
			mCursor.close();
			// An empty result returns null rather than an empty list, so callers must check for
			// null.
			return null;
		}

	}

	////////////////////////////////////////////////////////////////
	/*                      獲取好友详情                                                   */
	///////////////////////////////////////////////////////////////

	/**
	 * 功能描述: 按好友ID获取好友详情
	 * 
	 * @param userid
	 * @param friuserid
	 * @return
	 */
	public FriendBean getFriendDetail(int userid, int friuserid) {

		// Stays null when no row matches. If several rows match, only the first is read.
		FriendBean friendInfo = null;

		// 设置需要查询的唯一性条件_用户ID+好友ID
		String selection = "UserId=? and FriUserId=?";
		String[] selectionArgs = new String[] { userid + "", friuserid + "" };
		// 获取需要查出的字段
		String[] cloumns = new String[] { "ItemNo", "FriUserId", "FriNick", "Img",
				"sort_key", "SignName" ,"MemoNick" , "BackImg" ,
				"Sex"};
		
		// 查询好友数据
		Cursor mCursor = mResolver.query(DBFriend.FriendColumns.CONTENT_URI, cloumns, selection, selectionArgs, null);
		// 判断是否有数据
		if (mCursor.getCount() == 0) {

			Log.d(TAG, ">>>>>nothing in t_friend");
			// 关闭游标
			mCursor.close();

		} else {

			mCursor.moveToFirst();
			friendInfo = new FriendBean();
			// 賦值
			friendInfo.itemno = mCursor.getInt(mCursor.getColumnIndex("ItemNo"));
			friendInfo.friuserid = mCursor.getInt(mCursor.getColumnIndex("FriUserId"));
			friendInfo.frinick = mCursor.getString(mCursor.getColumnIndex("FriNick"));
			friendInfo.memonick = mCursor.getString(mCursor.getColumnIndex("MemoNick"));
			friendInfo.signname = mCursor.getString(mCursor.getColumnIndex("SignName"));
			friendInfo.img = mCursor.getString(mCursor.getColumnIndex("Img"));
			friendInfo.backimg = mCursor.getString(mCursor.getColumnIndex("BackImg"));
			friendInfo.sex = mCursor.getInt(mCursor.getColumnIndex("Sex"));
			String zimu = mCursor.getString(mCursor.getColumnIndex("sort_key"));
			zimu = StringUtils.formatAlpha(zimu);
			friendInfo.sortkey = zimu;
			// 關閉游標
			mCursor.close();
		}
		return friendInfo;
	}

	// 刪除某一個好友
	public int deleteFriendInfo(int userid, int friuserid) {
		// Matches both owner and friend id, which is how the single insert clears an earlier copy
		// before saving.
		int ret = mResolver.delete(DBFriend.FriendColumns.CONTENT_URI, "UserId=? and FriUserId=?", new String[] {
				userid + "", friuserid + "" });
		Log.d(TAG, ">>>>>删除某一个好友" + ret);
		return ret;
	}

	// 刪除某一些好友
	public int deleteFriendInfo(int userid, String friuserids) {
		// friuserids is placed directly into the IN clause, so it must be a comma-separated list
		// of ids such as the one insertFriendList builds.
		int ret = mResolver.delete(DBFriend.FriendColumns.CONTENT_URI, "UserId=? and FriUserId"
				+ " IN (" + friuserids + ") ", new String[] { userid + "" });
		Log.d(TAG, ">>>>>删除某一个好友" + ret);
		return ret;
	}

	// 按记录ID刪除某一些好友
	public int deleteFriendInfoByItemno(int userid, String itemno) {
		// itemno is a comma-separated list of record ids placed directly into the IN clause,
		// limited to rows of this owner.
		int ret = mResolver.delete(DBFriend.FriendColumns.CONTENT_URI, "UserId=? " + "AND " + "ItemNo IN ("
				+ itemno + ")", new String[] { userid + "" });
		Log.d(TAG, ">>>>>删除某一个用户的好友" + ret);
		return ret;
	}

	// 刪除某一個人的所有好友
	public int deleteAllFriend(int userid) {
		// Removes every friend row stored for this owner.
		int ret = mResolver.delete(DBFriend.FriendColumns.CONTENT_URI, "UserId=?", new String[] { userid + "" });
		Log.d(TAG, ">>>>>删除某个用户的所有好友" + ret);
		return ret;
	}

	/**
	 * 从插入返回的uri中取出记录id
	 * 
	 * @param uri
	 *            插入返回的uri
	 * @return
	 */
	private int findUriById(Uri uri) {
		if (uri == null) {
			Log.d(TAG, ">>>>>insert failure!");
			return 0;
		}
		// The record id is taken from the second path segment, e.g. segments [x, "15"] yield 15.
		// An empty segment yields 0.
		String thisAnswerId = uri.getPathSegments().get(1);
		if (TextUtils.isEmpty(thisAnswerId)) {
			Log.d(TAG, ">>>>>insert failure!");
			return 0;
		} else {
			Log.d(TAG, ">>>>>insert success! the id is " + thisAnswerId);
			return Integer.parseInt(thisAnswerId);
		}
	}

}
