/*
 * Downloads a file through the system DownloadManager into the public Downloads folder, records
 * the enqueued id in SystemConfig, and registers a receiver for download-complete broadcasts. When
 * a broadcast arrives, it looks up the recorded id and, on success, starts a view/install intent
 * for the saved path, or removes the download on failure. One shared instance is bound to the
 * current Activity; create must receive an Activity, because the constructor casts it. If
 * enqueueing fails, the URL is opened with an ACTION_VIEW intent instead.
 */
package com.solrano.sqlt.dyzj.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.solrano.sqlt.dyzj.R;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

public class DownLoadFile {

	private DownloadManager downdloadManager;
	private DownloadCompleteReceiver receiver;
	private static DownLoadFile downloadfile;
	private Context context;
	private Activity act;
	private boolean isregister = false;
	/**
	 * Overwritten by downdLoad with the name decoded from the URL.
	 */
	private String fileName = "solranoInstall.apk";
	private String filePath = null;//下载到本地的路径
	
	private final String fileDir = "/" + Environment.DIRECTORY_DOWNLOADS + "/";
	/**
	 * SystemConfig key holding the DownloadManager id of the last enqueued download.
	 */
	private String DL_ID = "updatedownloadid";
		
	/**
	 * ctx must be an Activity; any other Context throws ClassCastException here.
	 */
	private DownLoadFile(Context ctx){
		context = ctx;
		act = (Activity)context;
		downdloadManager = (DownloadManager) act.getSystemService(Context.DOWNLOAD_SERVICE);
		receiver = new DownloadCompleteReceiver();
	}
	
	
	/**单例模式*/
	public static DownLoadFile create(Context ctx){
		// A call with a different Activity unregisters the receiver from the old one and registers
		// it with the new one only if it had been registered before.
		if(downloadfile == null){
			downloadfile = new DownLoadFile(ctx);
		}else if(downloadfile.act != ctx){
			boolean wasRegistered = downloadfile.isregister;
			downloadfile.cancelBrocast();
			downloadfile.isregister = false;
			downloadfile.context = ctx;
			downloadfile.act = (Activity)ctx;
			if(wasRegistered){
				downloadfile.registBrocast();
			}
		}
		return downloadfile;
	}
	
	/**
	 * 注册广播
	 */
	
	public void registBrocast(){
		// The isregister flag prevents a second registration of the same receiver with the same
		// Activity.
		if(act == null||receiver == null||isregister){
			return;
		}
		try{
			act.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			isregister = true;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**取消注册*/
	public void cancelBrocast(){
		if(act == null||receiver == null){
			return;
		}
		try{
			// Unregistering a receiver that is not registered throws, which is caught, so
			// isregister stays unchanged then.
			act.unregisterReceiver(receiver);
			isregister = false;
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断SD卡是否存在
	 * @return
	 */

	public boolean isExistSdCard(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 *    
	 * 执行下载动作
	 * @param url
	 */
	public void downdLoad(String url,String name){
		// A null url returns before registBrocast, so no receiver is registered for that call.
		if(url ==null||downdloadManager==null){
			return;
		}
		if(TextUtils.isEmpty(name)){
			name = "未知应用";
		}
		
		if(!isExistSdCard()){
			Msg.show(act, act.getString(R.string.tips_sdcard_error));
			return;
		}
		
		try{
			Uri resource = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(resource);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
								| DownloadManager.Request.NETWORK_MOBILE);
			request.setAllowedOverRoaming(false);
			// 设置文件类型
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			// The MIME type comes from the URL's extension; an unknown extension yields null.
			String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
								.getFileExtensionFromUrl(url));
			
			request.setMimeType(mimeString);
			// 设置下载时候是在通知栏显示
			request.setShowRunningNotification(true);
			request.setVisibleInDownloadsUi(true);
			
			String fileRoot = SystemUtil.getSolranoBasePath(act);
			// 设置文件的保存的位置和名称
			String newName = getFileNameByHttpUrl(url);
			String newPath = fileRoot + fileDir + newName;
			File newFile = new File(newPath);
			File file = new File(fileRoot + fileDir);
			// The decoded name must resolve directly inside the download folder; e.g. "..%2Fx.apk"
			// decodes to "../x.apk", whose parent is fileRoot, so it throws and goes to the
			// browser fallback below.
			if(!isDirectChild(file, newFile)){
				throw new IllegalArgumentException(newName);
			}
			fileName = newName;
			filePath = newPath;
			// An existing file with the same name is deleted first.
			if(newFile!=null && newFile.exists()){
				newFile.delete();
			}
			if(!file.exists()){
				file.mkdirs();
			}
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
			// 通知栏标题
			request.setTitle(name);
			long id = downdloadManager.enqueue(request);
			SystemConfig.putLong(act, DL_ID, id);
		}catch(Exception ex){
			try{
				Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(url)); 
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				context.startActivity(intent);
			}catch(Exception ex1){
				ex1.printStackTrace();
				Msg.show(act, act.getString(R.string.tips_soft_update_failed));
			}
		}
		// Runs after both the enqueue and the fallback paths, so the receiver is registered either
		// way.
		registBrocast();
	}
	private static boolean isDirectChild(File dir, File file) throws IOException
	{
		// Canonical paths resolve ".." and symlinks, so "a.apk" passes while "sub/a.apk" or
		// "../a.apk" fail because their parent differs from dir.
		File parent = file.getCanonicalFile().getParentFile();
		return parent != null && parent.equals(dir.getCanonicalFile());
	}

	/**
	 * 通过url获取文件的名字
	 * 
	 * @param url
	 * @return
	 */
	private String getFileNameByHttpUrl(String url)
	{
		String tmps = url;
		try
		{
			if (tmps.contains("/"))
			{
				tmps = tmps.substring(tmps.lastIndexOf("/")+1);
			}
		}
		catch (Exception ex)
		{
		}
		return UrlDecode(tmps);
	}
	
	public String UrlDecode(String url)
	{
		if (TextUtils.isEmpty(url))
		{
			return "";
		}
		else
		{
			return URLDecoder.decode(url);
		}
	}
	
	
	/****
	 * 通过查询返回的字段查询下载的状态
	 */
	private void queryDownloadStatus(){
		if(downdloadManager==null){
			return;
		}
		DownloadManager.Query query = new DownloadManager.Query();
		// Queries only the id saved by downdLoad, defaulting to 0 when none was stored.
		query.setFilterById(SystemConfig.getLong(act, DL_ID,0L));
		Cursor cursor = downdloadManager.query(query);
		if (cursor.moveToFirst()){
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
            // Paused and pending fall through to the running case, so none of the three takes
            // action.
            case DownloadManager.STATUS_PAUSED:
                 Log.v("down", "STATUS_PAUSED");
            case DownloadManager.STATUS_PENDING:
                 Log.v("down", "STATUS_PENDING");
            case DownloadManager.STATUS_RUNNING:
                 //正在下载，不做任何事情
                 Log.v("down", "STATUS_RUNNING");
                 break;
            case DownloadManager.STATUS_SUCCESSFUL:
                //完成
                 Log.v("down", "下载完成");
                 // filePath is set only by downdLoad on this instance, so success reported before
                 // that installs nothing.
                 if(filePath!=null){
                	 installSoft(filePath);
                 }
                 break;
            case DownloadManager.STATUS_FAILED: {
                 Log.v("down", "STATUS_FAILED");
                 // A failed download is removed from DownloadManager by its stored id.
                 downdloadManager.remove(SystemConfig.getLong(act, DL_ID,0L));
                 break;
            }
            }
		}
	}
	/** 
	 * 安装软件
	 * 
	 * @param filePath
	 */
	public void installSoft(String filePath) {
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			File file = new File(filePath);
			String type = getMIMEType(file);
			Uri uri;
			// An http path is used as a web URI; anything else becomes a file URI.
			if (filePath.toLowerCase().startsWith("http://")) {
				uri = Uri.parse(filePath);
			} else {
				uri = Uri.fromFile(file);
			}
			intent.setDataAndType(uri, type);
			act.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
			Msg.show(act, act.getString(R.string.tips_soft_update_failed));
		}

	}
	/** 
	 * 获取文件的MIME信息
	 */
	private String getMIMEType(File f)
	{
		String type = "*";
		String fName = f.getName();
		String end = fName.substring(fName.lastIndexOf(".")+1,fName.length()).toLowerCase();
		if(end.equals("m4a") || end.equals("mp3") || end.equals("mid") ||
				end.equals("xmf") || end.equals("ogg") || end.equals("wav"))
		{
			type = "audio"; //音频
		}
		else if(end.equals("3gp") || end.equals("mp4"))
		{
			type = "video"; //视频
		}
		else if(end.equals("jpg") || end.equals("gif") || end.equals("png") ||
				end.equals("jpeg") || end.equals("bmp"))
		{
			type = "image"; //图片
		}
		else if(end.equals("apk"))
		{
			type = "application/vnd.android.package-archive"; // 安装包
		}
		
		if(!end.equals("apk"))
		{
			type += "/*";
		}
		return type;
	}
	
	
	
	class DownloadCompleteReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every download-complete broadcast triggers the status check, which reads the stored
			// id rather than the id carried in the intent.
			Log.v("DOWNLOAD", "DownloadCompleteReceiver:" + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
			queryDownloadStatus();
		}
	}

}
