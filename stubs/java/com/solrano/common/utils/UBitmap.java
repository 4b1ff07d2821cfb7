package com.solrano.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solrano.common.net.http.HttpUtil;

import java.io.InputStream;
import java.net.URL;

/** Replacement for the shared library's bitmap helper. */
public class UBitmap {
	/** Decodes a local file or an http URL scaled down to about w x h; null when it can't. */
	public static Bitmap getThumbnailBitmap(String path, int w, int h) {
		if (path == null || path.length() == 0) {
			return null;
		}
		try {
			byte[] data;
			if (path.startsWith("http")) {
				InputStream in = new URL(HttpUtil.server(path)).openStream();
				data = in.readAllBytes();
				in.close();
			} else {
				data = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			while (w > 0 && h > 0 && opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			return null;
		}
	}
}
