/*
 * Shared request path for every forum API class here. It builds the URL from a fixed host plus the
 * page, sends the query string, and turns the response JSON into the requested bean type.
 */
package com.solrano.lexunbbs.ado;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 论坛接口请求: 网络错误写入errortype/msg, 解析失败为101, 不返回null
 */
class AdoHttp {
	static final String HOST = "http://forum.example/bbs/";

	static String enc(String s) {
		return HttpUtil.UrlEncode(s);
	}

	static HttpUtil request(String page, String params) {
		// Ado 方法不带 Context
		return HttpUtil.get(null, HOST + page, params);
	}

	/**
	 * Callers test errortype. 0 means the body parsed; a value above 0 is either an HTTP error
	 * code from HttpUtil or 101 when the body did not parse or was empty.
	 */
	static <T extends BaseJsonBean> T get(String page, String params, Class<T> cls) {
		HttpUtil http = request(page, params);
		T bean = null;
		if (http.mErrorType > 0) {
			bean = create(cls);
			bean.errortype = http.mErrorType;
			bean.msg = http.mErrorMsg;
			return bean;
		}
		String json = StreamUtil.getStreamString(http.mInStream);
		try {
			bean = new Gson().fromJson(json, cls);
		} catch (Exception e) {
			bean = null;
		}
		if (bean == null) {
			bean = create(cls);
			bean.errortype = 101;
			bean.msg = "获取数据失败，请稍后再试！";
		}
		return bean;
	}

	/**
	 * The bean class needs a reachable no-argument constructor; otherwise the reflection failure
	 * is rethrown unchecked.
	 */
	private static <T> T create(Class<T> cls) {
		try {
			return cls.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
