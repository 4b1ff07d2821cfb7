/*
 * Stages a user's friend list in a temporary table through the ContentResolver. A list is bulk
 * inserted with every profile and city field, read back in full for one owner by
 * getAllTempFriendList, and cleared per owner by deleteAllTempFriend. Each row keeps the owning
 * UserId beside the friend's FriUserId, and every read and delete is filtered on that owner
 * column. No method here deletes before inserting, so clearing staged rows depends on
 * deleteAllTempFriend being called.
 */
package com.solrano.friendlib.ado;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.solrano.friendlib.bean.FriendBean;
import com.solrano.friendlib.cache.DBFriend;

import java.util.ArrayList;
import java.util.List;

public class TempFriendAdo {
    private static final String TAG = "lexunfriend.FriendAdo";

    private ContentResolver mResolver;

    public TempFriendAdo(Context context) {
        super();
        mResolver = context.getContentResolver();
    }

    /** 批量插入临时好友到本地 */
    public int insertTempFriendList(List<FriendBean> friendList) {
        int ret = 0;
        // Null or empty input returns 0 and skips the resolver.
        if (friendList == null || friendList.size() <= 0) {
            return ret;
        }

        // One ContentValues is built per bean in list order, so the array length matches the list
        // and bulkInsert sends every entry in a single call.
        ContentValues[] valuesArray = new ContentValues[friendList.size()];
        for (int i = 0; i < friendList.size(); i++) {
            FriendBean _friend = friendList.get(i);
            valuesArray[i] = new ContentValues();

            // ItemNo and UserId are copied from the bean unchanged. No existing rows are deleted
            // first, so a repeated insert of the same list leaves the earlier rows in place until
            // deleteAllTempFriend runs.
            valuesArray[i].put("ItemNo", _friend.itemno);
            valuesArray[i].put("UserId", _friend.userid);// 用户标识
            valuesArray[i].put("TypeId", _friend.typeid);// 好友分类id
            valuesArray[i].put("FriUserId", _friend.friuserid);// 好友的用户id
            valuesArray[i].put("DateAndTime", _friend.dateandtime);// 添加时间
            valuesArray[i].put("RelationsType", _friend.relationstype);// 关系类型
            valuesArray[i].put("Membertype", _friend.membertype);
            valuesArray[i].put("Rank", _friend.rank);
            valuesArray[i].put("IsOnline", _friend.isonline);
            valuesArray[i].put("FriNick", _friend.frinick);
            valuesArray[i].put("Img", _friend.img);
            valuesArray[i].put("Sex", _friend.sex);
            valuesArray[i].put("SignName", _friend.signname);// 个性签名
            valuesArray[i].put("MemoNick", _friend.memonick);
            valuesArray[i].put("BackImg", _friend.backimg);
            valuesArray[i].put("Birth", _friend.birth);

            valuesArray[i].put("CityId", _friend.cityid);// 组织好友所在城市信息
            valuesArray[i].put("CityName", _friend.cityname);
            valuesArray[i].put("CityCode", _friend.citycode);
        }
        // Returns the number of rows the provider reports as inserted.
        ret = mResolver.bulkInsert(DBFriend.TempFriendColumns.CONTENT_URI, valuesArray);
        Log.d(TAG, ">>>>>inSertTempFriendInfo.counts = " + ret);
        return ret;
    }

    /** 获取临时好友列表 所有 */
    public List<FriendBean> getAllTempFriendList(int _userid) {
        List<FriendBean> friendList = new ArrayList<FriendBean>();
        // Every column written by insertTempFriendList is fetched and filtered by owner. With a
        // null sort order, rows come back in whatever order the provider returns.
        Cursor mCursor = mResolver.query(DBFriend.TempFriendColumns.CONTENT_URI, new String[] {
                        "ItemNo",
                        "UserId", "TypeId",
                        "FriUserId",
                        "FriNick",
                        "DateAndTime",
                        "RelationsType",
                        "Membertype",
                        "Rank",
                        "IsOnline",
                        "Img",
                        "Sex",
                        "SignName",
                        "MemoNick",
                        "BackImg",
                        "Birth",
                        "CityId",// 好友所在城市信息
                        "CityName",
                        "CityCode" },
                "UserId" + "=?",
                new String[] { "" + _userid }, null);
        // When there are no rows, the method returns null rather than an empty list, so callers
        // must check for null.
        if (mCursor.getCount() == 0) {
            Log.d(TAG, ">>>>>nothing in t_friend");
            mCursor.close();
            return null;
        }

        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            FriendBean friend = new FriendBean();
            friend.itemno = mCursor.getInt(mCursor
                    .getColumnIndex("ItemNo"));
            friend.userid = mCursor.getInt(mCursor
                    .getColumnIndex("UserId"));
            friend.typeid = mCursor.getInt(mCursor
                    .getColumnIndex("TypeId"));
            friend.friuserid = mCursor.getInt(mCursor
                    .getColumnIndex("FriUserId"));
            friend.frinick = mCursor.getString(mCursor
                    .getColumnIndex("FriNick"));
            // DateAndTime is read as a long, while Birth below is read as a string, matching how
            // the insert puts them.
            friend.dateandtime = mCursor.getLong(mCursor
                    .getColumnIndex("DateAndTime"));
            friend.relationstype = mCursor.getInt(mCursor
                    .getColumnIndex("RelationsType"));
            friend.membertype = mCursor.getInt(mCursor
                    .getColumnIndex("Membertype"));
            friend.rank = mCursor.getInt(mCursor
                    .getColumnIndex("Rank"));
            friend.isonline = mCursor.getInt(mCursor
                    .getColumnIndex("IsOnline"));
            friend.img = mCursor.getString(mCursor
                    .getColumnIndex("Img"));
            friend.sex = mCursor.getInt(mCursor
                    .getColumnIndex("Sex"));
            friend.signname = mCursor.getString(mCursor
                    .getColumnIndex("SignName"));
            friend.memonick = mCursor.getString(mCursor
                    .getColumnIndex("MemoNick"));
            friend.backimg = mCursor.getString(mCursor
                    .getColumnIndex("BackImg"));
            friend.birth = mCursor.getString(mCursor
                    .getColumnIndex("Birth"));

            friend.cityid = mCursor.getInt(mCursor
                    .getColumnIndex("CityId"));// 好友所在城市信息
            friend.cityname = mCursor.getString(mCursor
                    .getColumnIndex("CityName"));
            friend.citycode = mCursor.getString(mCursor
                    .getColumnIndex("CityCode"));

            friendList.add(friend);
            mCursor.moveToNext();
        }
        Log.d(TAG, ">>>>>getAllTempFriendList");
        // The cursor is closed only after the loop, once every row has been copied into a bean.
        mCursor.close();
        return friendList;
    }

    /** 删除某个用户正式同步完成后 则要删除临时表中的相应信息 */
    public int deleteAllTempFriend(int _userid) {
        int ret = -1;
        // Removes all staged rows for the user regardless of ItemNo; the return is the number of
        // rows deleted.
        ret = mResolver.delete(DBFriend.TempFriendColumns.CONTENT_URI,
                "UserId" + "=?", new String[] { "" + _userid });
        Log.d(TAG, ">>>>>删除某个用户临时同步表" + ret);
        return ret;
    }

}
