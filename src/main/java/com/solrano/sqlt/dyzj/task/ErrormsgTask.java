/*
 * Uploads every file that MessageExceptionHandler.getErrorDir lists, sending one request per file,
 * and reports each reply together with that file's path. doInBackground fills two lists, infos and
 * filepaths, in step, and onPostExecute walks them by index so the listener gets matching pairs.
 * mContext must be non-null when doInBackground runs; setContext assigns it.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.solrano.common.utils.StreamUtil;
import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.sqlt.dyzj.MessageExceptionHandler;
import com.solrano.sqlt.dyzj.lexunframemessageback.bean.BaseJsonBean;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 逐个提交 MessageExceptionHandler 写下的错误报告, 每个文件的结果连同文件路径交给监听
 */
public class ErrormsgTask extends MyBaseTask {

	/**
	 * Kept parallel to filepaths: entry i is the server reply for the file at filepaths entry i.
	 */
	private List<BaseJsonBean> infos = new ArrayList<BaseJsonBean>();
	private List<String> filepaths = new ArrayList<String>();
	private OnPostErrorMessageOverListener listener;
	private Application app;

	public ErrormsgTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			for (int i = 0; i < infos.size(); i++) {
				// Reading filepaths by infos' indexes is safe only because doInBackground grows
				// both lists together.
				listener.onOver(infos.get(i), filepaths.get(i));
			}
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			File[] files = MessageExceptionHandler.getErrorDir(mContext).listFiles();
			// listFiles gives null when the directory cannot be listed, and the null test then
			// ends the loop with nothing sent.
			for (int i = 0; files != null && i < files.length; i++) {
				String content = StreamUtil.getStreamString(new FileInputStream(files[i]));
				// The reply is added before the path, so if postErrorMsg throws, neither list
				// grows and the two stay the same length; the catch below then ends the loop, and
				// later files are not sent this run.
				infos.add(ClientAdo.postErrorMsg(content));
				filepaths.add(files[i].getPath());
			}
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public ErrormsgTask setContext(Context context) {
		this.mContext = context;
		return this;
	}

	public ErrormsgTask setApp(Application app) {
		this.app = app;
		return this;
	}

	public ErrormsgTask setListener(OnPostErrorMessageOverListener listener) {
		this.listener = listener;
		return this;
	}

	public interface OnPostErrorMessageOverListener {
		public void onOver(BaseJsonBean info, String filepath);
	}
}
