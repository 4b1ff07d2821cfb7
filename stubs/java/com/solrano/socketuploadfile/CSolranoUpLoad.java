package com.solrano.socketuploadfile;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.user.UserBean;
import com.solrano.common.utils.StreamUtil;
import com.solrano.socketuploadfile.bean.UploadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for the socket file uploader: on the given pool, sends the file to the forum server
 * (stub.server, see HttpUtil), which keeps it and serves it back; progress, the result (actpath)
 * or the failure go to the callback.
 */
public class CSolranoUpLoad {
	private UploadCallback callback;
	private ExecutorService pool;
	private volatile boolean stopped;

	public static CSolranoUpLoad getInstance(Context ctx, UploadCallback callback, ExecutorService pool) {
		CSolranoUpLoad up = new CSolranoUpLoad();
		up.callback = callback;
		up.pool = pool;
		return up;
	}

	public void AddUploadFile(final File file, String typeName, final int type, final int userid) {
		pool.execute(new Runnable() {
			public void run() {
				upload(file, type, userid);
			}
		});
	}

	/** Stops: no more reports, queued files are dropped. */
	public void stopUpLoad() {
		stopped = true;
		pool.shutdownNow();
	}

	private void upload(File file, int type, int userid) {
		HttpURLConnection conn = null;
		try {
			String url = HttpUtil.server("http://upload.social.example/upload/upload.aspx?type=" + type + "&userid="
					+ userid + "&name=" + HttpUtil.UrlEncode(file.getName()));
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestProperty("lxt", UserBean.lxt == null ? "" : UserBean.lxt);
			conn.setFixedLengthStreamingMode(file.length());
			OutputStream out = conn.getOutputStream();
			InputStream in = new FileInputStream(file);
			byte[] b = new byte[8192];
			long sent = 0;
			int n;
			while (!stopped && (n = in.read(b)) > 0) {
				out.write(b, 0, n);
				sent += n;
				UploadResult r = new UploadResult();
				r.uploadstate = 1;
				r.uploadsize = sent;
				callback.callback(r);
			}
			in.close();
			if (stopped) {
				return;
			}
			out.close();
			JsonObject answer = JsonParser.parseString(StreamUtil.getStreamString(conn.getInputStream()))
					.getAsJsonObject();
			UploadResult r = new UploadResult();
			r.uploadsize = sent;
			if (answer.get("isok").getAsInt() == 1) {
				r.uploadstate = 2;
				r.isok = 1;
				r.actpath = answer.get("actpath").getAsString();
				r.prevpath = answer.get("prevpath").getAsString();
			} else {
				r.isok = -1;
			}
			if (!stopped) {
				callback.callback(r);
			}
		} catch (Exception e) {
			if (!stopped) {
				UploadResult r = new UploadResult();
				r.isok = -1;
				callback.callback(r);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
