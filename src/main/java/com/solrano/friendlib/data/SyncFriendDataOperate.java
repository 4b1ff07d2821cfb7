/*
 * Pulls the user's friend list from the server page by page on a background thread, stages it in a
 * temporary table, and moves it into the main friend table only when the staged count equals the
 * server's total. Afterwards it refreshes the black list. SyncFriendData drives the flow,
 * SyncFriendList fetches and parses one page, and SyncBlackList fetches one page of blocked users.
 * The caller's Handler gets what=3 after each page, carrying that page's bean, and what=4 once the
 * swap step is over.
 */
package com.solrano.friendlib.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.friendlib.ado.FriendAdo;
import com.solrano.friendlib.ado.FriendBlackAdo;
import com.solrano.friendlib.ado.MyInfoAdo;
import com.solrano.friendlib.ado.TempFriendAdo;
import com.solrano.friendlib.bean.FriendBean;
import com.solrano.friendlib.pagebean.BlackListPageBean;
import com.solrano.friendlib.pagebean.FriendListPageBean;
import com.solrano.friendlib.pagebean.PageUrl;
import com.solrano.friendlib.utils.CUtils;

import java.util.List;

public class SyncFriendDataOperate {
	private Context context;
	private int userid;

	/**
	 * May be null. Every send is guarded, so without a handler the sync still runs, just silently.
	 */
	private Handler handler;

	public SyncFriendDataOperate(Context _context, int _userid, Handler _handler) {
		context = _context;
		userid = _userid;

		handler = _handler;
	}

	public void SyncFriendData() {
		Thread thread = new Thread(new Runnable() {
			// Paging state lives in the Runnable, so each SyncFriendData call starts fresh at page
			// 1. pagesize is read on the calling thread, when the Runnable is built.
			int page = 1;
			int pagesize = new CUtils().getPageSize(context);
			int total = 0;

			FriendListPageBean pageBean;

			@Override
			public void run() {
				TempFriendAdo tempFriendAdo = new TempFriendAdo(context);
				FriendAdo friendAdo = new FriendAdo(context);

				// Clears rows left by an earlier run that never reached the swap, so the staged
				// count reflects only this run.
				tempFriendAdo.deleteAllTempFriend(userid);

				pageBean = SyncFriendList(userid, page, pagesize);
				if (pageBean != null) {
					if (pageBean.alist != null) {
						tempFriendAdo.insertTempFriendList(pageBean.alist);
					}
					
					if(pageBean.myInfo != null){
						MyInfoAdo myInfoAdo = new MyInfoAdo(context);
						myInfoAdo.insertMyInfo(pageBean.myInfo);
					}
					
				}
				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.what = 3;
					msg.obj = pageBean;
					handler.sendMessage(msg);
				}
				total = page * pagesize;
				page++;

				// total counts rows requested so far, not rows received. With pagesize 20 and a
				// server total of 45, pages 1, 2 and 3 are fetched (20, 40 and 60) and the loop
				// stops. Any errortype other than 0 ends paging early.
				while (pageBean != null && pageBean.errortype == 0 && total < pageBean.total) {
					pageBean = SyncFriendList(userid, page, pagesize);
					if (pageBean != null && pageBean.alist != null) {
						tempFriendAdo.insertTempFriendList(pageBean.alist);
					}
					total = page * pagesize;
					page++;
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.what = 3;
						msg.obj = pageBean;
						handler.sendMessage(msg);
					}
				}

				List<FriendBean> friendList = tempFriendAdo.getAllTempFriendList(userid);
				// The total compared is the one from the last page fetched. An error page carries
				// total 0, so after a failed request a nonzero staged count can't match, and the
				// main table keeps its previous list.
				if (friendList != null && friendList.size() > 0 && friendList.size() == pageBean.total) {
					friendAdo.deleteAllFriend(userid);
					friendAdo.insertFriendList(friendList);
					tempFriendAdo.deleteAllTempFriend(userid);
				}

				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.what = 4;
					msg.obj = null;
					handler.sendMessage(msg);
				}

				// Runs on the same worker thread after what=4 is sent, and its returned count is
				// discarded.
				SyncBlackList(userid);

			}
		});

		thread.start();
	}

	/**
	 * Never returns null. A transport error copies HttpUtil's code and message, and an unparseable
	 * or empty body becomes errortype 101 with a fixed message. Every request sends typeid=-1 and
	 * total=0.
	 */
	private FriendListPageBean SyncFriendList(int userid, int p, int pagesize) {
		FriendListPageBean pageBean = null;
		StringBuilder params = new StringBuilder();
		params.append("typeid=-1").append("&p=").append(p).append("&pagesize=").append(pagesize).append("&total=0");

		HttpUtil http = HttpUtil.get(context, PageUrl.FriendListPage, params.toString());

		if (http.mErrorType > 0) {
			pageBean = new FriendListPageBean();
			pageBean.msg = http.mErrorMsg;
			pageBean.errortype = http.mErrorType;
			return pageBean;
		}

		String strJson = StreamUtil.getStreamString(http.mInStream);

		try {
			pageBean = new Gson().fromJson(strJson, FriendListPageBean.class);
		} catch (Exception e) {
		}

		if (pageBean == null) {
			pageBean = new FriendListPageBean();
			pageBean.errortype = 101;
			pageBean.msg = "获取好友数据失败！";
		}

		return pageBean;
	}

	/**
	 * Fetches a single page of up to 200 entries. It replaces the stored black list only when the
	 * body parses and alist is non-null. A transport error, a parse failure or a null parse result
	 * lands outside that branch or in the catch, leaves the table untouched and returns 0.
	 */
	private int SyncBlackList(int userid) {
		int total = 0;

		BlackListPageBean pageBean;

		StringBuilder params = new StringBuilder();
		params.append("p=1&pagesize=200&total=0");

		HttpUtil http = HttpUtil.get(context, PageUrl.BlackListPage, params.toString());

		if (http.mErrorType == 0) {
			String strJson = StreamUtil.getStreamString(http.mInStream);
			try {
				pageBean = new Gson().fromJson(strJson, BlackListPageBean.class);
				if (pageBean.alist != null) {
					FriendBlackAdo blackAdo = new FriendBlackAdo(context);
					total = pageBean.total;
					blackAdo.deleteAllBlack(userid);
					blackAdo.insertBlackList(pageBean.alist);
				}
			} catch (Exception e) {
			}
		}

		return total;
	}

}
