/*
 * Fetches the friend list page by page on the calling thread and saves each good page into the
 * local friend table, plus the own-user info when a page carries it. getFriendList turns HTTP and
 * parse failures into a bean with errortype set, so initData never sees null. Each page is posted
 * to the handler before the next request is made.
 */
package com.solrano.friendlib.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.friendlib.ado.FriendAdo;
import com.solrano.friendlib.ado.MyInfoAdo;
import com.solrano.friendlib.pagebean.FriendListPageBean;
import com.solrano.friendlib.pagebean.PageUrl;
import com.solrano.friendlib.utils.CUtils;

/**
 * 首次初始化好友数据：本地还没有好友时，逐页取好友列表直接存入本地好友表。
 * handler 每页收到 what=1（页数据，出错时 errortype>0），结束时收到 what=2。
 */
public class InitFriendDataOperate {
	private Context context;
	private int userid;

	private Handler handler;

	public InitFriendDataOperate(Context _context, int _userid, Handler _handler) {
		context = _context;
		userid = _userid;
		handler = _handler;
	}

	/** 在调用者的线程（后台）上执行，遇到第一个出错的页即停止 */
	public void initData() {
		FriendAdo friendAdo = new FriendAdo(context);
		int pagesize = new CUtils().getPageSize(context);
		int page = 1;
		FriendListPageBean pageBean;
		do {
			pageBean = getFriendList(page, pagesize);
			if (pageBean.errortype == 0) {
				friendAdo.insertFriendList(pageBean.alist);
				if (pageBean.myInfo != null) {
					new MyInfoAdo(context).insertMyInfo(pageBean.myInfo);
				}
			}
			sendMessage(1, pageBean);
		} while (pageBean.errortype == 0 && page++ * pagesize < pageBean.total);
		sendMessage(2, null);
	}

	private FriendListPageBean getFriendList(int p, int pagesize) {
		FriendListPageBean pageBean = null;
		HttpUtil http = HttpUtil.get(context, PageUrl.FriendListPage, "typeid=-1&p=" + p
				+ "&pagesize=" + pagesize + "&total=0");
		if (http.mErrorType > 0) {
			pageBean = new FriendListPageBean();
			pageBean.errortype = http.mErrorType;
			pageBean.msg = http.mErrorMsg;
			return pageBean;
		}
		try {
			pageBean = new Gson().fromJson(StreamUtil.getStreamString(http.mInStream),
					FriendListPageBean.class);
		} catch (Exception e) {
		}
		// This covers both a Gson exception and a null result, such as an empty body, by setting
		// errortype 101.
		if (pageBean == null) {
			pageBean = new FriendListPageBean();
			pageBean.errortype = 101;
			pageBean.msg = "获取好友数据失败！";
		}
		return pageBean;
	}

	private void sendMessage(int what, Object obj) {
		// With no handler the download still runs, just without any progress messages.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}
}
