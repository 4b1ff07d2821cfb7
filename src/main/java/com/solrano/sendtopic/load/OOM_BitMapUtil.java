/*
 * Decodes local images at a reduced size and downloads remote images to a file; both methods are
 * static and share no state.
 */
package com.solrano.sendtopic.load;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 按显示大小缩小读入图片，下载网络图片
 */
public class OOM_BitMapUtil {
	/**
	 * 读本地图片，按 2 的倍数缩小到不小于 w×h 的最小尺寸；读不到时为 null
	 */
	public static Bitmap getBitmap(String actKey, String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The bounds-only pass fills outWidth and outHeight without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// sample doubles while the halved image still covers w×h. For a 4000×3000 file with w 500
		// and h 400 it goes 1, 2, 4 and stops there, because 4000/8 is 500 but 3000/8 is 375,
		// which is under 400; the result is 1000×750. A w or h of 0 or less keeps sample at 1.
		while (w > 0 && h > 0 && opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** 下载图片存到 savePath，成功为 true */
	public static boolean DownLoadHttpImageAndSave(String url, String savePath) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 returns false before any file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File file = new File(savePath);
			// Creates missing parent folders; a path with no parent throws, and the catch turns
			// that into false.
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0) {
				out.write(b, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
