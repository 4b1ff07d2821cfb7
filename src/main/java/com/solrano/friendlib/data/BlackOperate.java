/*
 * Adds users to or removes them from the server blacklist, and fetches the blacklist, keeping the
 * local FriendBlackAdo cache in step. Each request goes through HttpUtil.get, and a transport
 * error is returned at once as an error bean. Otherwise the body is parsed with Gson, and a body
 * that cannot be parsed becomes errortype 101 with a failure message. AddOrDelBlack changes local
 * tables only after the server answers with errortype 0.
 */
package com.solrano.friendlib.data;

import android.content.Context;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.friendlib.ado.FriendAdo;
import com.solrano.friendlib.ado.FriendBlackAdo;
import com.solrano.friendlib.bean.UserBean;
import com.solrano.friendlib.pagebean.BlackListPageBean;
import com.solrano.friendlib.pagebean.BlackPageBean;

import java.util.List;

/**
 * 黑名单操作类
 * 
 */
public class BlackOperate {
	private Context context;

	public BlackOperate(Context _context) {
		context = _context;
	}

	/**
	 * 添加黑名单
	 * 
	 * @param friuserids
	 * @return
	 */
	public BlackPageBean AddBlack(int userid, String friuserids) {
		// itemno 0 and type 0 select the add branch of AddOrDelBlack.
		return AddOrDelBlack(userid, friuserids, 0, 0);
	}

	/**
	 * 移出黑名单
	 * 
	 * @param itemno
	 * @return
	 */
	public BlackPageBean DelBlack(int userid, int itemno) {
		// An empty friuserids and type 1 select the removal branch, which deletes the local row by
		// itemno.
		return AddOrDelBlack(userid, "", itemno, 1);
	}

	/**
	 * 添加或移出黑名单
	 * 
	 * @param itemno
	 * @param friuserids
	 * @param type
	 * @return
	 */
	private BlackPageBean AddOrDelBlack(int userid, String friuserids,
			int itemno, int type) {
		// 设置相应的参数
		String parameters = "itemno=" + itemno + "&" + "friuserid="
				+ friuserids + "&" + "type=" + type;

		// userid is not sent to the server; it only scopes the local database changes. For
		// AddBlack with friuserids "12", the query becomes itemno=0&friuserid=12&type=0.
		HttpUtil htHttpUtil = HttpUtil.get(context,
				"http://c.social.example/cfriend/black.aspx", parameters);
		BlackPageBean pb = null;
		// A positive mErrorType means the request itself failed, so nothing is parsed and local
		// data is left as it was.
		if (htHttpUtil.mErrorType > 0) {
			pb = new BlackPageBean();
			pb.errortype = htHttpUtil.mErrorType;
			pb.msg = htHttpUtil.mErrorMsg;
			return pb;
		}
		String json = StreamUtil.getStreamString(htHttpUtil.mInStream);
		try {
			pb = new Gson().fromJson(json, BlackPageBean.class);
		} catch (Exception e) {
			pb = null;
		}
		// A parsed reply with a non-zero errortype is returned unchanged and leaves the local
		// cache untouched.
		if (pb != null && pb.errortype == 0) {
			// 加入到黑名单
			if (type == 0) {
				// On add, the users are first removed from the local friend table, and then each
				// returned friblack entry is inserted into the blacklist table.
				new FriendAdo(context).deleteFriendInfo(userid, friuserids);

				if (pb.friblack != null && pb.friblack.size() > 0) {
					// 添加到本地数据库
					FriendBlackAdo fBlackAdo = new FriendBlackAdo(context);
					for (int i = 0; i < pb.friblack.size(); i++) {
						fBlackAdo.insertBlackInfo(pb.friblack.get(i));
					}
				}
				// 从黑名单中删除
			} else {
				new FriendBlackAdo(context)
						.deleteBlackInfoByItemno(userid, itemno);
			}
		} else if (pb == null) {
			pb = new BlackPageBean();
			pb.errortype = 101;
			pb.msg = "操作失败！";
		}
		return pb;
	}

	/**
	 * 获取黑名单列表
	 */
	public BlackListPageBean GetBlackList(int userid, int p, int pagesize,
			int total) {
		// A non-empty local blacklist skips the request entirely. The returned bean only reports
		// success and has no list set, so callers read the entries from the local table.
		List<UserBean> alist = new FriendBlackAdo(context).getBlackList(userid);
		if (alist != null && alist.size() > 0) {
			BlackListPageBean pb = new BlackListPageBean();
			pb.errortype = 0;
			pb.msg = "黑名单数已存在！";
			return pb;
		}

		// 设置相应的参数
		String parameters = "p=" + p + "&" + "pagesize=" + pagesize + "&"
				+ "total=" + total;

		HttpUtil htHttpUtil = HttpUtil.get(context,
				"http://c.social.example/cfriend/blacklist.aspx", parameters);
		BlackListPageBean pb = null;
		if (htHttpUtil.mErrorType > 0) {
			pb = new BlackListPageBean();
			pb.errortype = htHttpUtil.mErrorType;
			pb.msg = htHttpUtil.mErrorMsg;
			return pb;
		}
		String json = StreamUtil.getStreamString(htHttpUtil.mInStream);
		try {
			pb = new Gson().fromJson(json, BlackListPageBean.class);
		} catch (Exception e) {
			pb = null;
		}
		// Whatever alist the server returns is cached, even when errortype is non-zero. A parsed
		// reply with no alist is returned as is.
		if (pb != null && pb.alist != null) {
			// 添加到本地数据库
			FriendBlackAdo fBlackAdo = new FriendBlackAdo(context);
			fBlackAdo.insertBlackList(pb.alist);
		} else if (pb == null) {
			pb = new BlackListPageBean();
			pb.errortype = 101;
			pb.msg = "获取黑名单数据失败！";
		}
		return pb;
	}
}
