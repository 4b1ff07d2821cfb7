/*
 * Writes a crash report when an uncaught exception reaches this handler. The report holds app,
 * device and user fields plus the stack trace. It is saved as a new file in the error directory,
 * and the crash is then passed to whichever handler was the default when the singleton was first
 * built.
 */
package com.solrano.sqlt.dyzj;

import android.content.Context;
import android.os.Build;

import com.solrano.common.user.UserBean;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 程序崩溃时把错误报告写成 getErrorDir 目录下的一个文件（error_时间.txt），再交给系统原来的处理；
 * 下次启动时 ErrormsgTask 把这些文件逐个提交，提交成功的文件由 LodingActivity 删除。
 */
public class MessageExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static MessageExceptionHandler instance;
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private MessageExceptionHandler(Context context) {
		this.context = context.getApplicationContext();
		// Captured once, in the constructor. The check against this in uncaughtException keeps a
		// re-registered instance from calling itself forever.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static synchronized MessageExceptionHandler getInstance(Context context) {
		if (instance == null) {
			instance = new MessageExceptionHandler(context);
		}
		// Runs on every call, not only the first, so each caller's context replaces the stored
		// one; the application context is kept rather than an activity.
		instance.context = context.getApplicationContext();
		return instance;
	}

	/** 错误报告所在的目录 */
	public static File getErrorDir(Context context) {
		return new File(context.getFilesDir(), "errormsg");
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any failure while writing, even an Error, is swallowed here so the crash still reaches
		// the default handler below.
		try {
			writeReport(thread, ex);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (defaultHandler != null && defaultHandler != this) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void writeReport(Thread thread, Throwable ex) throws Exception {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		pw.println("time=" + time);
		pw.println("package=" + context.getPackageName());
		pw.println("versioncode=" + SystemUtil.getVersionCode(context));
		pw.println("sid=" + SystemUtil.getSid(context));
		pw.println("userid=" + UserBean.userid);
		pw.println("model=" + Build.MODEL);
		pw.println("sdk=" + Build.VERSION.SDK_INT);
		pw.println("thread=" + thread.getName());
		ex.printStackTrace(pw);
		pw.flush();
		File dir = getErrorDir(context);
		dir.mkdirs();
		// A millisecond timestamp in the name keeps files from separate crashes apart; the text is
		// written as UTF-8.
		FileOutputStream out = new FileOutputStream(new File(dir, "error_" + System.currentTimeMillis() + ".txt"));
		out.write(sw.toString().getBytes("UTF-8"));
		out.close();
	}
}
