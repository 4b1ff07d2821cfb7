package com.solrano.common.net.http;

import android.content.Context;

import com.solrano.common.user.UserBean;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Replacement for the shared library's HTTP helper. Each request is a form POST of the given
 * parameters plus the signed-in user's token (lxt). When the system property stub.server is
 * set (e.g. http://127.0.0.1:8765), the request goes there, keeping the URL's path and query.
 * A transport failure is reported in mErrorType/mErrorMsg, never thrown.
 */
public class HttpUtil {
	public int mErrorType = 0;
	public String mErrorMsg = "";
	public InputStream mInStream;

	public static String server(String url) {
		String server = System.getProperty("stub.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		try {
			URL u = new URL(url);
			String file = u.getFile();
			return server.replaceAll("/+$", "") + (file.length() == 0 ? "/" : file);
		} catch (Exception e) {
			return url;
		}
	}

	public static HttpUtil get(Context ctx, String url, String params) {
		String body = (params == null || params.length() == 0 ? "" : params + "&") + "lxt="
				+ UrlEncode(UserBean.lxt);
		return post(server(url), "application/x-www-form-urlencoded", body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/** Posts a body to an address as it is and reads the whole answer. */
	public static HttpUtil post(String address, String contentType, byte[] body) {
		HttpUtil h = new HttpUtil();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			conn.setRequestProperty("lxt", UserBean.lxt == null ? "" : UserBean.lxt);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				h.mErrorType = code;
				h.mErrorMsg = "网络错误：" + code;
				return h;
			}
			InputStream in = conn.getInputStream();
			h.mInStream = new ByteArrayInputStream(in.readAllBytes());
			in.close();
		} catch (Exception e) {
			h.mErrorType = 1;
			h.mErrorMsg = "网络连接失败，请检查网络！";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return h;
	}

	public static String UrlEncode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
