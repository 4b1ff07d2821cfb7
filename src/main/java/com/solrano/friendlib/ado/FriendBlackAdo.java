/*
 * Stores and reads a user's blacklist through the ContentResolver, using the blacklist table's
 * content URI. Each row ties an owning UserId to a blocked FriUserId, with the nick, image, time
 * and a sort key computed from the nick when the row is written. A single insert first deletes the
 * same owner and friend pair, while a bulk insert does not. Reads return entries ordered by that
 * sort key, with entries whose key formats to '#' moved to the end. Deletes are scoped by owner
 * and can be narrowed by friend id or by ItemNo.
 */
package com.solrano.friendlib.ado;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.solrano.friendlib.bean.FriendBlackBean;
import com.solrano.friendlib.bean.UserBean;
import com.solrano.friendlib.cache.DBFriend;
import com.solrano.friendlib.utils.ContactLocaleUtils;
import com.solrano.friendlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendBlackAdo {
    private static final String TAG = "lexunfriend.FriendBlackAdo";

    /**
     * Taken from the context once; every query, insert and delete in the class goes through it.
     */
    private ContentResolver mResolver;

    public FriendBlackAdo(Context context) {
        super();
        mResolver = context.getContentResolver();
    }

    /** 插入一条新的黑名单到本地 */
    public int insertBlackInfo(FriendBlackBean _friend) {
        int itemNo = -1;
        // Removes any existing row for the same owner and blocked user, so repeated calls replace
        // the entry for that pair instead of adding a second row.
        deleteBlackInfo(_friend.userid, _friend.friuserid);

        ContentValues values = new ContentValues();
        values.put("ItemNo", _friend.itemno);
        values.put("UserId", _friend.userid);
        values.put("FriUserId", _friend.friuserid);
        values.put("FriNick", _friend.frinick);
        values.put("DateAndTime", _friend.dateandtime);
        values.put("Img", _friend.img);
        // The sort key is derived from the nick at write time and stored, so reads can order by it
        // without recomputing it; getBlackList depends on this column.
        values.put("sort_key",
                ContactLocaleUtils.getIntance().getSortKey(_friend.frinick, 3));
        Uri uri = mResolver.insert(DBFriend.FriendBlackColumns.CONTENT_URI, values);
        Log.d(TAG, ">>>>>insertFriendBlackInfo.uri = " + uri);
        // The -1 above is always replaced here. findUriById yields the new row id, or 0 when the
        // insert returned no uri.
        itemNo = findUriById(uri);
        return itemNo;
    }

    /** 批量插入新的黑名单到本地 */
    public int insertBlackList(List<FriendBlackBean> friendList) {
        int ret = 0;
        // Null or empty input returns 0 without touching the resolver.
        if (friendList == null || friendList.size() <= 0) {
            return ret;
        }

        ContentValues[] valuesArray = new ContentValues[friendList.size()];
        for (int i = 0; i < friendList.size(); i++) {
            FriendBlackBean _friend = friendList.get(i);
            valuesArray[i] = new ContentValues();
            valuesArray[i].put("ItemNo", _friend.itemno);
            valuesArray[i].put("UserId", _friend.userid);
            valuesArray[i].put("FriUserId", _friend.friuserid);
            valuesArray[i].put("FriNick", _friend.frinick);
            valuesArray[i].put("DateAndTime", _friend.dateandtime);
            valuesArray[i].put("Img", _friend.img);
            valuesArray[i].put("sort_key",
                    ContactLocaleUtils.getIntance().getSortKey(_friend.frinick, 3));

        }
        // No per-pair delete runs before this, so any existing rows for the same pairs are left in
        // place. The return is the count the provider reports as inserted.
        ret = mResolver.bulkInsert(DBFriend.FriendBlackColumns.CONTENT_URI, valuesArray);
        Log.d(TAG, ">>>>>insertFriendBlackInfo.counts = " + ret);
        return ret;
    }

    /** 获取黑名单列表 所有 */
    public List<UserBean> getBlackList(int _userid) {
        // An empty search takes the unfiltered branch of the overload below.
        return getBlackList(_userid, "");
    }

    /** 获取黑名单列表 带搜索查询 */
    public List<UserBean> getBlackList(int _userid, String search) {
        List<UserBean> blackList = new ArrayList<UserBean>();
        List<UserBean> unCharlist = new ArrayList<UserBean>(); // 存放非字母分组的

        int friuserid = 0;
        try {
            // A search that parses as a positive integer selects the id search; null or
            // non-numeric text throws here and is ignored, which leaves 0. For example, "123"
            // matches FriUserId values containing 123, such as 51234, while "0" or "-5" fall
            // through to the nick search.
            friuserid = Integer.parseInt(search);
        } catch (Exception e) {
            // 非数字时按昵称搜索
        }

        Cursor mCursor;
        if (friuserid > 0) {
            mCursor = mResolver.query(DBFriend.FriendBlackColumns.CONTENT_URI, new String[] {
                            "ItemNo",
                            "FriUserId", "FriNick",
                            "Img", "sort_key" },
                    "UserId=? and "
                            + "FriUserId like ? ", new String[] {
                            "" + _userid, "%" + friuserid + "%" },
                    "sort_key COLLATE LOCALIZED asc");
        } else if (search == null || "".equals(search)) {
            mCursor = mResolver.query(DBFriend.FriendBlackColumns.CONTENT_URI, new String[] {
                            "ItemNo",
                            "FriUserId", "FriNick",
                            "Img", "sort_key" },
                    "UserId=?",
                    new String[] { "" + _userid },
                    "sort_key COLLATE LOCALIZED asc");
        } else {
            // Single quotes are stripped before the value is wrapped in % wildcards and bound as
            // the argument for the nick LIKE match.
            search = search.replace("'", "");
            mCursor = mResolver.query(DBFriend.FriendBlackColumns.CONTENT_URI, new String[] {
                            "ItemNo",
                            "FriUserId", "FriNick",
                            "Img", "sort_key" },
                    "UserId=? and "
                            + "FriNick like ? ", new String[] {
                            "" + _userid, "%" + search + "%" },
                    "sort_key COLLATE LOCALIZED asc");
        }
        // When no rows match, the method returns null rather than an empty list, so callers must
        // check for null.
        if (mCursor.getCount() == 0) {
            Log.d(TAG, ">>>>>nothing in t_friend_black");
            mCursor.close();
            return null;
        }

        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            FriendBlackBean friend = new FriendBlackBean();
            String sort_key = mCursor.getString(mCursor
                    .getColumnIndex("sort_key"));
            sort_key = StringUtils.formatAlpha(sort_key);

            friend.itemno = mCursor.getInt(mCursor
                    .getColumnIndex("ItemNo"));
            friend.friuserid = mCursor.getInt(mCursor
                    .getColumnIndex("FriUserId"));
            friend.frinick = mCursor.getString(mCursor
                    .getColumnIndex("FriNick"));
            friend.img = mCursor.getString(mCursor.getColumnIndex("Img"));

            friend.sortkey = sort_key;
            // Entries whose formatted sort key is '#' go to a side list and are appended after all
            // the others; each group keeps its cursor order.
            if(!"#".equals(sort_key)){
                blackList.add(friend);
            }else{
                unCharlist.add(friend);
            }
            mCursor.moveToNext();
        }
        if(unCharlist != null && unCharlist.size() >0){
            for (UserBean friendBean : unCharlist) {
                blackList.add(friendBean);
            }
        }
        mCursor.close();
        return blackList;

    }

    /** 删除某一用户的所有好友黑名单 */
    public int deleteAllBlack(int _userid) {
        int ret = -1;
        ret = mResolver.delete(DBFriend.FriendBlackColumns.CONTENT_URI, "UserId"
                + "=? ", new String[] { "" + _userid });
        Log.d(TAG, ">>>>>删除某一用户的所有黑名单 记录" + ret);
        return ret;
    }

    /** 删除某条记录 */
    public int deleteBlackInfo(int _userid, int _friuserid) {
        int ret = -1;
        ret = mResolver.delete(DBFriend.FriendBlackColumns.CONTENT_URI, "UserId"
                        + "=? and " + "FriUserId" + "=?",
                new String[] { "" + _userid, "" + _friuserid });
        Log.d(TAG, ">>>>>删除某一条黑名单 记录" + ret);
        return ret;
    }

    /** 删除某条记录 */
    public int deleteBlackInfoByItemno(int _userid, int _itemno) {
        int ret = -1;
        ret = mResolver.delete(DBFriend.FriendBlackColumns.CONTENT_URI, "UserId"
                + "=? and " + "ItemNo" + "=?",
                new String[] { "" + _userid, "" + _itemno });
        Log.d(TAG, ">>>>>删除某一条黑名单 记录" + ret);
        return ret;
    }

    /** 查看某用户黑名单中某人的详情 */
    public FriendBlackBean getBlackDetail(int _userid, int _friuserid) {
        FriendBlackBean friend = null;
        Cursor mCursor = mResolver.query(DBFriend.FriendBlackColumns.CONTENT_URI, new String[] {
                        "ItemNo",
                        "FriUserId", "FriNick",
                        "Img" },
                "UserId=? and "
                        + "FriUserId=?", new String[] {
                        "" + _userid, "" + _friuserid }, null);
        // No row for the pair yields null. FriendOtherAdo.getFriUserType uses that null to decide
        // the user is not blacklisted.
        if (mCursor.getCount() == 0) {
            Log.d(TAG, ">>>>>nothing in t_friend_black");
            mCursor.close();
            return null;
        }

        try {
            // Only the first matching row is read; userid, dateandtime and the sort key are not
            // loaded into the bean.
            mCursor.moveToFirst();
            friend = new FriendBlackBean();
            friend.itemno = mCursor.getInt(mCursor
                    .getColumnIndex("ItemNo"));
            friend.friuserid = mCursor.getInt(mCursor
                    .getColumnIndex("FriUserId"));
            friend.frinick = mCursor.getString(mCursor
                    .getColumnIndex("FriNick"));
            friend.img = mCursor.getString(mCursor.getColumnIndex("Img"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }

        }
        return friend;
    }

    /** 方法描述：据Uri获取id */
    private int findUriById(Uri uri) {
        int id = 0;
        if (uri == null) {
            Log.d(TAG, ">>>>>insert failure!");
        } else {
            // The id is taken from the second path segment, so a uri whose path is /x/17 gives 17.
            // A null uri or an empty segment leaves 0.
            String idStr = uri.getPathSegments().get(1);
            if (TextUtils.isEmpty(idStr)) {
                Log.d(TAG, ">>>>>insert failure!");
            } else {
                Log.d(TAG, ">>>>>insert success! the id is " + idStr);
                id = Integer.parseInt(idStr);
            }
        }
        return id;
    }
}
