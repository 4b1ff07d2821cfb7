/*
 * Submits user feedback text to the server and returns the parsed BasePageBean. The content is
 * URL-encoded and sent with a fixed pvsid. A transport error, or a reply that cannot be parsed, is
 * turned into an error bean.
 */
package com.solrano.friendlib.data;

import android.content.Context;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.friendlib.pagebean.BasePageBean;

/**
 * 反馈相关操作类
 * 
 */
public class FeedbackOperate {
	private Context context;

	public FeedbackOperate(Context _context) {
		context = _context;
	}

	/**
	 * 添加反馈建议
	 * 
	 * @param content
	 * @return
	 */
	public BasePageBean AddFeedback(String content) {
		// 设置相应的参数
		String parameters = "cont=" + HttpUtil.UrlEncode(content) + "&"
				+ "pvsid=" + 70;

		HttpUtil htHttpUtil = HttpUtil.get(context,
				"http://c.social.example/clogin/lxnote.aspx", parameters);
		BasePageBean pb = null;
		if (htHttpUtil.mErrorType > 0) {
			pb = new BasePageBean();
			pb.errortype = htHttpUtil.mErrorType;
			pb.msg = htHttpUtil.mErrorMsg;
			return pb;
		}
		String json = StreamUtil.getStreamString(htHttpUtil.mInStream);
		try {
			pb = new Gson().fromJson(json, BasePageBean.class);
		} catch (Exception e) {
			pb = null;
		}
		// Only a body that cannot be parsed becomes errortype 101; an errortype reported by the
		// server passes through unchanged.
		if (pb == null) {
			pb = new BasePageBean();
			pb.errortype = 101;
			pb.msg = "提交意见失败！";
		}
		return pb;
	}
}
