/*
 * Produces the current user's private-message conversation list with unread counts, keyed by
 * UserBean.userid. When isfrist is true it first reads the local DBMsgStat copy and goes to the
 * server through MessageOperate only if that copy is null or empty; otherwise it always asks the
 * server. Unlike the other tasks it takes a Context and never calls initBaseResult.
 */
package com.solrano.sqlt.dyzj.task;

import android.content.Context;

import com.solrano.common.user.UserBean;
import com.solrano.msglib.bean.FriendMsgStatBean;
import com.solrano.msglib.data.MessageOperate;
import com.solrano.msglib.db.DBMsgStat;

import java.util.List;

/**
 * 好友私信会话及未读数. isfrist 时先给本地保存的列表(本地为空才读服务器), 否则读服务器并存到本地
 */
public class GetFriendMsgCountTask extends MyBaseTask {

	private List<FriendMsgStatBean> result;
	private GetFriendMsgCountListener listener;
	private boolean isfrist;

	public GetFriendMsgCountTask(Context context) {
		super(context);
	}

	public GetFriendMsgCountTask(Context context, int taskid) {
		super(context, taskid);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			listener.onOver(result);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			if (isfrist) {
				result = new DBMsgStat(mContext).getMsgStatList(UserBean.userid);
			}
			// This covers both a skipped local read, where result is still null, and an empty
			// local list; with isfrist false it always reaches the server.
			if (result == null || result.size() == 0) {
				// If getMsgStat returns null, the .stat access throws and is caught, and result
				// keeps its earlier value, which may be the empty local list.
				result = new MessageOperate(mContext).getMsgStat(UserBean.userid).stat;
			}
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public GetFriendMsgCountTask setisfrist(boolean isfrist) {
		this.isfrist = isfrist;
		return this;
	}

	public GetFriendMsgCountTask setListener(GetFriendMsgCountListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetFriendMsgCountListener {
		public void onOver(List<FriendMsgStatBean> result);
	}
}
