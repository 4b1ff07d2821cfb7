/*
 * Appends timestamped text lines to a log file under external storage, and turns a Throwable's
 * stack trace into one such line. Both public methods lock on the class, so concurrent callers
 * write whole entries in turn.
 */
package com.solrano.sendtopic.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *日志文件
 *
 */
public class LogUtil {
	public static final boolean flag=true;
	public static final String TAG="LogUtil";
	public static String LOGFILE="";
	public static final String FILENAME="postArticleLog.txt";

	/**
	 * 追加一行带时间的日志
	 */
	public synchronized static void writeLog(String pAppendString) {
		if(!flag){
			return;
		}
		// Null text, or a false result from Util.isExistSdCard, writes nothing.
		if(pAppendString==null||!Util.isExistSdCard()){
			return;
		}
		// The path is rebuilt on every call, so LOGFILE holds it only after a call that passed the
		// checks above.
		LOGFILE=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"solrano/sqlt/dyzj/log";
		File nFolder=new File(LOGFILE);
		if(!nFolder.exists()){
			nFolder.mkdirs();
		}
		File nFile=new File(LOGFILE,FILENAME);
		FileWriter fw=null;
		try{
			if(!nFile.exists()){
				nFile.createNewFile();
			}
			// The true argument opens in append mode, keeping earlier entries.
			fw =new FileWriter(nFile,true);
			Date date=new Date();
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss-SSS");
			fw.append(format.format(date).toString()+"  ---  "+pAppendString+"\n");
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(fw!=null){
				try{
					fw.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 *异常日志写入接口
	 */
	public synchronized static void writeExceptionLog(Throwable throwable){
		StringWriter sw=new StringWriter();
		PrintWriter pw=new PrintWriter(sw);
		// The nested call into writeLog does not block, because the class lock is reentrant.
		throwable.printStackTrace(pw);
		writeLog("Exception...    "+sw.getBuffer().toString());
		try{
			pw.close();
			sw.close();
		}catch(IOException e1){
			e1.printStackTrace();
		}
	}
}
