/*
 * Keeps one local profile row per user in the my-info table through the ContentResolver.
 * insertMyInfo replaces any existing row for the user id and stamps AddTime with the current time.
 * getMyInfo and getMyFriendCount read the row back, and the two update methods change the
 * signature or the image in place. Reads return null or -1 when the row is missing; updates return
 * the provider's row count, or 0 on an exception.
 */
package com.solrano.friendlib.ado;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.solrano.friendlib.bean.MyInfoBean;
import com.solrano.friendlib.cache.DBFriend;

import java.util.Date;

public class MyInfoAdo {
    private static final String TAG = "lexunfriend.MyInfoAdo";
    private ContentResolver mResolver;

    public MyInfoAdo(Context context) {
        super();
        mResolver = context.getContentResolver();
    }

    /** 插入一条个人资料到本地 */
    public int insertMyInfo(MyInfoBean _myinfo) {
        int itemNo = -1;
        // Deleting first keeps at most one row per user id, so a re-insert replaces the profile.
        deleteMyInfo(_myinfo.userid);

        ContentValues values = new ContentValues();
        values.put("UserId", _myinfo.userid);
        values.put("Nick", _myinfo.nick);
        values.put("SignName", _myinfo.signname);
        values.put("Img", _myinfo.img);
        values.put("Sex", _myinfo.sex);
        values.put("BackImg", _myinfo.backimg);
        // AddTime is stamped here with the current time in milliseconds rather than taken from the
        // bean.
        values.put("AddTime", new Date().getTime());
        values.put("Birth", _myinfo.birth);
        values.put("Isonline", _myinfo.isonline);
        values.put("FriCount", _myinfo.fricount);

        values.put("CityId", _myinfo.cityid);
        values.put("CityName", _myinfo.cityname);
        values.put("CityCode", _myinfo.citycode);

        Uri uri = mResolver.insert(DBFriend.MyInfoColumns.CONTENT_URI, values);
        Log.d(TAG, ">>>>>insertMyInfo.uri = " + uri);
        // Returns the id from the inserted uri, or 0 when the insert gave no uri; the initial -1
        // is never returned.
        itemNo = findUriById(uri);
        return itemNo;
    }

    /** 删除本地个人信息 */
    public int deleteMyInfo(int _userid) {
        int ret = -1;
        ret = mResolver.delete(DBFriend.MyInfoColumns.CONTENT_URI, "UserId" + "=?", new String[] { "" + _userid });
        Log.d(TAG, ">>>>>删除某一个用户信息" + ret);
        return ret;
    }

    /** 获取本地个人信息 */
    public MyInfoBean getMyInfo(int _userid) {
        MyInfoBean myInfo = null;
        // Only the listed columns are fetched, so Birth, FriCount and CityCode stay at the bean's
        // defaults; userid is filled from the argument instead.
        Cursor mCursor = mResolver.query(DBFriend.MyInfoColumns.CONTENT_URI, new String[] {
                        "Nick", "SignName", "Img", "Sex",
                        "BackImg", "Isonline" ,
                        "CityId", "CityName"}
                , "UserId" + "=?", new String[] { "" + _userid }, null);
        if (mCursor.getCount() == 0) {
            Log.d(TAG, ">>>>>nothing in t_myinfo");
            mCursor.close();
        } else {
            // Only the first row is read, which, given insertMyInfo's delete-then-insert, is the
            // user's single row.
            mCursor.moveToFirst();
            myInfo = new MyInfoBean();
            myInfo.userid = _userid;
            myInfo.nick = mCursor.getString(mCursor.getColumnIndex("Nick"));
            myInfo.signname = mCursor.getString(mCursor.getColumnIndex("SignName"));
            myInfo.img = mCursor.getString(mCursor.getColumnIndex("Img"));
            myInfo.sex = mCursor.getInt(mCursor.getColumnIndex("Sex"));
            myInfo.backimg = mCursor.getString(mCursor.getColumnIndex("BackImg"));
            myInfo.isonline =  mCursor.getInt(mCursor.getColumnIndex("Isonline"));
            myInfo.cityid = mCursor.getInt(mCursor.getColumnIndex("CityId"));
            myInfo.cityname = mCursor.getString(mCursor.getColumnIndex("CityName"));
            mCursor.close();
        }
        return myInfo;
    }

    /** 获取本地保存的好友数，无记录时返回 -1 */
    public int getMyFriendCount(int _userid){
        int count = -1;
        Cursor mCursor = mResolver.query(DBFriend.MyInfoColumns.CONTENT_URI, new String[] { "FriCount" },
                "UserId" + "=?", new String[] { "" + _userid }, null);
        if (mCursor.getCount() == 0) {
            Log.d(TAG, ">>>>>nothing in t_myinfo");
            mCursor.close();
        } else {
            mCursor.moveToFirst();
            // Starting at -1 lets callers tell a missing profile from a stored count of 0.
            count = mCursor.getInt(mCursor.getColumnIndex("FriCount"));
            mCursor.close();
        }
        return count;
    }

    /** 修改自己的个性签名 */
    public int updateSignName(int _userid, String _signName){
        int uri = 0;
        try {
            ContentValues values = new ContentValues();
            // UserId is rewritten with the same value it is matched on, so only SignName
            // effectively changes. The variable uri holds the number of rows updated, which is 0
            // when no profile row exists.
            values.put("UserId", _userid);
            values.put("SignName", _signName);
            uri = mResolver.update(DBFriend.MyInfoColumns.CONTENT_URI, values,
                    "UserId" + "=?", new String[] { "" + _userid });
            Log.d(TAG, ">>>>>updateMyinfoSignName.uri = " + uri);
        }catch (Exception e){
            // Any exception from the resolver is swallowed and reported as 0 rows, the same result
            // as no match.
            uri = 0;
        }
        return uri;
    }

    /** 修改自己的头像 */
    public int updateHeadImage(int _userid, String _headImg){
        int uri = 0;
        try {
            ContentValues values = new ContentValues();
            // Follows the same pattern as updateSignName but changes only the Img column. The
            // count is 0 when the user has no stored row or the update throws.
            values.put("UserId", _userid);
            values.put("Img", _headImg);
            uri = mResolver.update(DBFriend.MyInfoColumns.CONTENT_URI, values,
                    "UserId" + "=?", new String[] { "" + _userid });
            Log.d(TAG, ">>>>>updateMyinfoHeadImg.uri = " + uri);
        }catch (Exception e){
            uri = 0;
        }
        return uri;
    }

    /** 方法描述：据Uri获取id */
    private int findUriById(Uri uri) {
        int id = 0;
        if (uri != null) {
            // The id is the second path segment of the inserted uri; no uri or an empty segment
            // leaves 0.
            String idStr = uri.getPathSegments().get(1);
            if (!TextUtils.isEmpty(idStr)) {
                id = Integer.parseInt(idStr);
            }
        }
        return id;
    }
}
