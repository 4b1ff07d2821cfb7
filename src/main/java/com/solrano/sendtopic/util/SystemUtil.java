/*
 * Reads the app's sid from manifest meta-data and picks a temp folder, either on external storage
 * or in the app cache.
 */
package com.solrano.sendtopic.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * 发帖模块的系统工具
 */
public class SystemUtil {
	/** 软件id：清单 application 的 meta-data "SOLRANO_SID"（与应用的 SystemUtil.getSid 同一项），没有时为 0 */
	public static int getSid(Context ctx) {
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			// A missing meta-data bundle, a missing key or any lookup exception all give 0.
			return info.metaData == null ? 0 : info.metaData.getInt("SOLRANO_SID", 0);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 临时文件目录（不以 / 结尾）：有SD卡时在卡上，否则在应用缓存目录 */
	public static String getTmpFilePath(Context ctx) {
		File dir = Util.isExistSdCard() ? new File(FileUtil.getSDCardRoot() + "solrano/sqlt/dyzj/tmp")
				: new File(ctx.getCacheDir(), "tmp");
		// Creates the folder on first use so callers can write into it directly.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
