/*
 * Client-level server calls, most of them through AdoHttp.get. The error report returns a base
 * bean from another package, so it repeats the same request, parse and fallback steps by hand.
 */
package com.solrano.lexunbbs.ado;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.ClientConfigJsonBean;
import com.solrano.lexunbbs.jsonbean.ClientListJsonBean;
import com.solrano.lexunbbs.jsonbean.SoftUpdateJsonBean;
import com.solrano.lexunbbs.jsonbean.XinqquCircleJsonBean;

/**
 * 客户端: 配置、热门圈子、分享码、错误报告、应用列表、版本更新
 */
public class ClientAdo {
	/** 客户端配置(礼包开关) */
	public static ClientConfigJsonBean getClientConfig(int sid) {
		return AdoHttp.get("client/config", "sid=" + sid, ClientConfigJsonBean.class);
	}

	/** 热门星趣圈 */
	public static XinqquCircleJsonBean getHotCircle() {
		// An empty query string is passed when the call needs no parameters.
		return AdoHttp.get("client/hotcircle", "", XinqquCircleJsonBean.class);
	}

	/** 分享码, 在msg里 */
	public static BaseJsonBean getShareText(int type) {
		return AdoHttp.get("client/share", "type=" + type, BaseJsonBean.class);
	}

	/** 上传一份错误报告 */
	public static com.solrano.sqlt.dyzj.lexunframemessageback.bean.BaseJsonBean postErrorMsg(String content) {
		// Same rules as AdoHttp.get: HTTP failures copy errortype and msg, and a parse exception
		// or a null body becomes 101 with a submit-failed message, so null is never returned.
		com.solrano.sqlt.dyzj.lexunframemessageback.bean.BaseJsonBean bean = null;
		// content is URL-encoded in full, so a long report makes a long query string.
		HttpUtil http = AdoHttp.request("client/error", "content=" + AdoHttp.enc(content));
		if (http.mErrorType > 0) {
			bean = new com.solrano.sqlt.dyzj.lexunframemessageback.bean.BaseJsonBean();
			bean.errortype = http.mErrorType;
			bean.msg = http.mErrorMsg;
			return bean;
		}
		try {
			bean = new Gson().fromJson(StreamUtil.getStreamString(http.mInStream),
					com.solrano.sqlt.dyzj.lexunframemessageback.bean.BaseJsonBean.class);
		} catch (Exception e) {
			bean = null;
		}
		if (bean == null) {
			bean = new com.solrano.sqlt.dyzj.lexunframemessageback.bean.BaseJsonBean();
			bean.errortype = 101;
			bean.msg = "提交失败！";
		}
		return bean;
	}

	/** 推荐的应用 */
	public static ClientListJsonBean getAppList() {
		return AdoHttp.get("client/apps", "", ClientListJsonBean.class);
	}

	/** 检查新版本, result 1 有新版本 */
	public static SoftUpdateJsonBean checkUpdate(int versioncode) {
		return AdoHttp.get("client/update", "versioncode=" + versioncode, SoftUpdateJsonBean.class);
	}
}
