/*
 * Appends timestamped lines to a log file on external storage, with one open-append-close per
 * call. The class-level lock keeps lines from concurrent callers in this process from
 * interleaving.
 */
package com.solrano.lexunbbs;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志文件
 */
public class LogUtil {
	public static final String FILENAME = "lexunbbsLog.txt";

	/**
	 * 追加一行带时间的日志, 没有SD卡时不写
	 */
	public synchronized static void writeLog(String pAppendString) {
		if (pAppendString == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		// If the folder cannot be made, opening the writer throws. Like any write error, that is
		// only printed and never passed to the caller.
		File folder = new File(Environment.getExternalStorageDirectory(), "solrano/sqlt/dyzj/log");
		folder.mkdirs();
		FileWriter fw = null;
		try {
			fw = new FileWriter(new File(folder, FILENAME), true);
			fw.append(new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss-SSS").format(new Date()) + "  ---  " + pAppendString + "\n");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fw != null) fw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
