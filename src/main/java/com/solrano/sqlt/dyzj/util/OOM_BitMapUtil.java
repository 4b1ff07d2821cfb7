/*
 * Decodes local images at reduced size, caches decoded bitmaps per page key, and downloads remote
 * images to files. getBitmap checks the two-level cache, decodes with createBitmap on a miss and
 * stores the result. The clear methods drop whole pages. The map is guarded by its own lock, and
 * decoding runs outside the lock.
 */
package com.solrano.sqlt.dyzj.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.solrano.common.net.http.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片下载与按尺寸解码。解码过的图片按页面（actKey）缓存，页面关闭时整页释放，避免内存溢出。
 */
public class OOM_BitMapUtil {
	/** 下载错误：地址为空或不正确 */
	private static final int ERROR_URL = 1;
	/** 下载错误：网络或服务器 */
	private static final int ERROR_NET = 2;
	/** 下载错误：保存文件失败 */
	private static final int ERROR_SAVE = 3;

	/**
	 * The outer key is the page and the inner key is the local path. The requested size is not
	 * part of the key, so later calls for the same path with other sizes get the first decode.
	 */
	private static final Map<String, Map<String, Bitmap>> cache = new HashMap<String, Map<String, Bitmap>>();

	/** 取本地图片，按不超过 maxWidth × maxHeight 解码，并记入 actKey 页面的缓存 */
	public static Bitmap getBitmap(String actKey, String localPath, int maxWidth, int maxHeight) {
		synchronized (cache) {
			Map<String, Bitmap> page = cache.get(actKey);
			Bitmap bmp = page == null ? null : page.get(localPath);
			// Recycled bitmaps count as misses; they are decoded again and replaced.
			if (bmp != null && !bmp.isRecycled()) {
				return bmp;
			}
		}
		Bitmap bmp = createBitmap(localPath, maxWidth, maxHeight);
		// Failed decodes are not cached, so the next call tries again.
		if (bmp != null) {
			synchronized (cache) {
				Map<String, Bitmap> page = cache.get(actKey);
				if (page == null) {
					page = new HashMap<String, Bitmap>();
					cache.put(actKey, page);
				}
				page.put(localPath, bmp);
			}
		}
		return bmp;
	}

	/** 按不超过 width × height 的尺寸解码本地图片（不缓存） */
	public static Bitmap createBitmap(String localPath, int width, int height) {
		if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(localPath, opts);
		int sample = 1;
		// Doubling continues while either side, halved once more, would still reach its bound; a
		// bound of 0 or less turns that side off. Example: a 2000x1000 image with 480x480 bounds
		// goes from 1 to 2 to 4, then stops because 250 and 125 both fall short, and decodes at
		// 500x250.
		while ((width > 0 && opts.outWidth / (sample * 2) >= width)
				|| (height > 0 && opts.outHeight / (sample * 2) >= height)) {
			sample *= 2;
		}
		// A fresh Options clears inJustDecodeBounds so this second pass returns pixels.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		try {
			return BitmapFactory.decodeFile(localPath, opts);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * 下载网络图片保存到 localPath；返回 0 成功，否则为错误类型（ERROR_URL、ERROR_NET、ERROR_SAVE）。
	 */
	public static int DownLoadHttpImageAndSave(String httpUrl, String localPath) {
		if (TextUtils.isEmpty(httpUrl) || TextUtils.isEmpty(localPath)) {
			return ERROR_URL;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(HttpUtil.server(httpUrl)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Only HTTP 200 is accepted; any other code counts as a network error.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return ERROR_NET;
			}
			in = conn.getInputStream();
		} catch (java.net.MalformedURLException e) {
			return ERROR_URL;
		} catch (Exception e) {
			return ERROR_NET;
		}
		File file = new File(localPath);
		// The download is written to a .tmp file and then renamed, so localPath only ever holds a
		// complete download.
		File tmp = new File(localPath + ".tmp");
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(tmp);
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0) {
				out.write(b, 0, n);
			}
			out.close();
			return tmp.renameTo(file) ? 0 : ERROR_SAVE;
		} catch (Exception e) {
			tmp.delete();
			return ERROR_SAVE;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
			conn.disconnect();
		}
	}

	/** 释放一个页面缓存的图片 */
	public static void clearOneActivityCache(String actKey) {
		synchronized (cache) {
			// Removing a page only drops the cache's references; the bitmaps are not recycled
			// here.
			cache.remove(actKey);
		}
	}

	public static void clearAllCache() {
		synchronized (cache) {
			cache.clear();
		}
	}
}
