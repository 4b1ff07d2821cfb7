/*
 * Recompresses an image file into a JPEG limited in both pixel size and byte size; the
 * two-argument form uses fixed limits.
 */
package com.solrano.sendtopic.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * 图片压缩
 */
public class MyImageUtil {
	/** 按默认限制（500KB，长边2000像素）压缩 */
	public static boolean compressImageFromFile(String srcPath, String dstPath) {
		return compressImageFromFile(srcPath, dstPath, 500, 2000);
	}

	/**
	 * 压缩图片写到 dstPath(JPEG)：长边缩到不超过 maxSide 像素，再降质量直到不超过 maxKb KB（质量最低10）
	 */
	public static boolean compressImageFromFile(String srcPath, String dstPath, int maxKb, int maxSide) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, opts);
			int sample = 1;
			// sample doubles until the long side fits. A 4000×3000 image with maxSide 2000 stops
			// at 2, which gives 2000×1500. When the bounds cannot be read, outWidth is -1 and
			// sample stays 1.
			while (Math.max(opts.outWidth, opts.outHeight) / sample > maxSide) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			Bitmap bmp = BitmapFactory.decodeFile(srcPath, opts);
			if (bmp == null) {
				return false;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int quality = 90;
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
			// Quality steps down through 90, 80 and on to 10; at 10 the loop stops even if the
			// output is still over maxKb.
			while (out.size() > maxKb * 1024 && quality > 10) {
				out.reset();
				quality -= 10;
				bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
			}
			bmp.recycle();
			// The file is written only after compression has finished; any exception returns
			// false.
			FileOutputStream fos = new FileOutputStream(dstPath);
			out.writeTo(fos);
			fos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
