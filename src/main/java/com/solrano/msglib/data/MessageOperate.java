/*
 * Thin client for the three message endpoints. Each public method builds a query string and passes
 * it to request, which calls HttpUtil.get, reads the body and parses it with Gson into
 * MessagePageBean. request does not return null: transport errors and parse failures come back as
 * beans with errortype set. On success getMsgStat and getMessageList also write to DBMsgStat, so
 * callers on a background thread touch the database too.
 */
package com.solrano.msglib.data;

import android.content.Context;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.msglib.bean.MessagePageBean;
import com.solrano.msglib.db.DBMsgStat;

/**
 * 私信操作类：会话列表、读取会话、发送私信
 */
public class MessageOperate {
	/** 会话列表及未读数 */
	public final static String MsgStatPage = "http://c.friendapp.example/cmsg/msgstat.aspx";
	/** 与某好友的私信（分页） */
	public final static String MsgListPage = "http://c.friendapp.example/cmsg/msglist.aspx";
	/** 发送私信 */
	public final static String SendMsgPage = "http://c.friendapp.example/cmsg/sendmsg.aspx";

	private Context context;

	public MessageOperate(Context _context) {
		context = _context;
	}

	/**
	 * 取会话列表，成功时替换本地列表
	 */
	public MessagePageBean getMsgStat(int userid) {
		MessagePageBean pb = request(MsgStatPage, "");
		// A response with no error but a null stat leaves the local list untouched rather than
		// wiping it.
		if (pb.errortype == 0 && pb.stat != null) {
			new DBMsgStat(context).saveMsgStat(userid, pb.stat);
		}
		return pb;
	}

	/**
	 * 取与好友的一页私信（第1页为最新的一页，页内按时间先后），读过的会话本地记为已读
	 */
	public MessagePageBean getMessageList(int userid, int friuserid, int page) {
		MessagePageBean pb = request(MsgListPage, "friuserid=" + friuserid + "&p=" + page);
		if (pb.errortype == 0) {
			// Marks the conversation read whenever any page loads, not only page 1.
			new DBMsgStat(context).msgRead(userid, friuserid);
		}
		return pb;
	}

	/**
	 * 发送私信
	 */
	public MessagePageBean sendMessage(int touserid, String content) {
		// Only the content is URL-encoded; the ids are inserted as plain digits.
		return request(SendMsgPage, "touserid=" + touserid + "&content=" + HttpUtil.UrlEncode(content));
	}

	private MessagePageBean request(String url, String parameters) {
		HttpUtil htHttpUtil = HttpUtil.get(context, url, parameters);
		MessagePageBean pb = null;
		if (htHttpUtil.mErrorType > 0) {
			pb = new MessagePageBean();
			pb.errortype = htHttpUtil.mErrorType;
			pb.msg = htHttpUtil.mErrorMsg;
			return pb;
		}
		String json = StreamUtil.getStreamString(htHttpUtil.mInStream);
		try {
			// Malformed JSON throws here and an empty body makes Gson return null; both cases
			// become errortype 101 below.
			pb = new Gson().fromJson(json, MessagePageBean.class);
		} catch (Exception e) {
			pb = null;
		}
		if (pb == null) {
			pb = new MessagePageBean();
			pb.errortype = 101;
			pb.msg = "数据解析错误";
		}
		return pb;
	}
}
