package com.solrano.common.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the shared library's background task: an AsyncTask whose subclasses do their
 * work in doInBackground and report in onPostExecute. exec() may be called from any thread;
 * the task always starts on the main thread.
 */
public class Task extends AsyncTask<String, Integer, String> {
	protected Context mContext;
	protected int taskid;

	public Task(Activity act) {
		this((Context) act);
	}

	public Task(Activity act, int taskid) {
		this((Context) act, taskid);
	}

	public Task(Context ctx) {
		this(ctx, 0);
	}

	public Task(Context ctx, int taskid) {
		this.mContext = ctx;
		this.taskid = taskid;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
	}

	public void exec() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			executeOnExecutor(THREAD_POOL_EXECUTOR);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					executeOnExecutor(THREAD_POOL_EXECUTOR);
				}
			});
		}
	}
}
