/*
 * Answers relation and sync questions about a user's friends by combining the other DAOs with
 * direct queries on the friend table. getFriUserType asks FriendAdo first and then FriendBlackAdo,
 * and getUserMemoNick reuses FriendAdo's detail lookup. needToSync reads the newest AddTime and
 * passes it to isExpire, while DelFriendExpire deletes rows older than a millisecond cutoff.
 */
package com.solrano.friendlib.ado;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.solrano.friendlib.bean.FriendBean;
import com.solrano.friendlib.bean.FriendBlackBean;
import com.solrano.friendlib.cache.DBFriend;

import java.util.Date;

public class FriendOtherAdo {
    private static final String TAG = "lexunfriend.FriendOtherAdo";
    private Context context;
    private ContentResolver mResolver;

    public FriendOtherAdo(Context _context) {
        super();
        context = _context;
        mResolver = _context.getContentResolver();
    }

    /** 检查用户是我的好友、黑名单或者都不是 */
    public int getFriUserType(int _userid, int _friuserid) {
        int ret = 0;

        // Ids under 10000 return -1 before any lookup. Otherwise 1 means friend, 2 means
        // blacklisted and 0 means neither; a user found as a friend is never checked against the
        // blacklist.
        if (_friuserid < 10000) {
            ret = -1;
            return ret;
        }

        FriendAdo priFriend = new FriendAdo(context);
        FriendBean friBean = priFriend.getFriendDetail(_userid, _friuserid);
        if (friBean != null) {
            ret = 1;
            return ret;
        }

        FriendBlackAdo friendBlackAdo = new FriendBlackAdo(context);
        FriendBlackBean friendBlackBean = friendBlackAdo.getBlackDetail(_userid, _friuserid);
        if (friendBlackBean != null) {
            ret = 2;
            return ret;
        }
        return ret;
    }

    /** 获取备注名称 */
    public String getUserMemoNick(int _userid, int _friuserid) {
        String ret = "";

        FriendAdo priFriend = new FriendAdo(context);
        FriendBean friBean = priFriend.getFriendDetail(_userid, _friuserid);
        if (friBean != null) {
            // An empty memo nick falls back to the friend's own nick, and a non-friend gives an
            // empty string.
            ret = !"".equals(friBean.memonick) ? friBean.memonick : friBean.frinick;
            return ret;
        }
        return ret;
    }

    /** 判断是否需要同步 */
    public Boolean needToSync(int _userid, int _days) {
        Boolean ret = false;
        // Sorted by AddTime descending so the first row is the latest addition. With no rows for
        // the user, the method returns false.
        Cursor mCursor = mResolver.query(DBFriend.FriendColumns.CONTENT_URI,
                new String[] { "AddTime" }, "UserId" + "=?",
                new String[] { "" + _userid }, "AddTime"
                        + " COLLATE LOCALIZED DESC");
        if (mCursor.getCount() == 0) {
            Log.d(TAG, ">>>>>nothing in t_friend");
            mCursor.close();
            return false;
        }

        mCursor.moveToFirst();
        Long addtime = mCursor.getLong(mCursor.getColumnIndex("AddTime"));
        mCursor.close();
        ret = isExpire(addtime, _days);
        return ret;
    }

    /** 清除某一用户的所有过期的好友 */
    public int DelFriendExpire(int _userid, int _days) {
        int ret = -1;
        // The L suffix keeps the product in long: 30 days is 2,592,000,000 ms, which is past the
        // int range. Rows added before now minus that span are deleted.
        Long addtime = (new Date().getTime()) - (_days * 86400000L);

        ret = mResolver.delete(DBFriend.FriendColumns.CONTENT_URI, "UserId"
                + "=? AND " + "AddTime" + "<? ", new String[] {
                "" + _userid, "" + addtime });
        Log.d(TAG, ">>>>>删除某一个用户的过期好友" + ret);
        return ret;
    }

    /** 计算时间是否过期 */
    private static boolean isExpire(Long __mills, int _days) {
        boolean ret = false;
        Date dt = new Date();

        long begin = __mills;
        long end = dt.getTime();
        long between = (end - begin) / 1000;// 除以1000是为了转换成秒

        long secon = 86400L * _days;
        // The entry counts as expired only when the elapsed seconds exceed days*86400. For 3 days
        // the limit is 259200 s, so an entry added 4 days ago (345600 s) is expired, while one
        // added exactly 3 days ago is not.
        ret = secon >= between ? false : true;
        return ret;
    }

}
