/*
 * Runs a caller-supplied refresh job for a pull-to-refresh list off the main thread and then
 * closes the list's refresh indicator. doInBackground checks the network with the context given to
 * setContext, waits sleep milliseconds, then calls doWorking. onPostExecute calls
 * onRefreshComplete on the list and then onCompleted. It extends Task directly, so no
 * message-count update happens.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.common.task.Task;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.SystemUtil;

public class PullToRefreshTask extends Task {

	private PullToRefreshListView pullToRefreshListView;
	private PullToRefreshWork listener;
	/**
	 * Defaults to 600 ms; a value of 0 or less skips the wait.
	 */
	private int sleep = 600;
	private Context context;

	public PullToRefreshTask(Activity act) {
		super(act);
	}

	public PullToRefreshTask setPullToRefreshListView(
			PullToRefreshListView _pullToRefreshListView) {
		pullToRefreshListView = _pullToRefreshListView;
		return this;
	}

	public PullToRefreshTask setSleep(int _sleep) {
		sleep = _sleep;
		return this;
	}

	public PullToRefreshTask setContext(Context _context) {
		context = _context;
		return this;
	}

	@Override
	protected void onPostExecute(String _result) {
		// The indicator is closed even when the network was down or doWorking threw, because both
		// cases still reach onPostExecute.
		if (pullToRefreshListView != null) {
			pullToRefreshListView.onRefreshComplete();
		}
		super.onPostExecute(_result);
		if (listener != null) {
			listener.onCompleted();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		try {
			// The network check and the offline message use only the context from setContext, not
			// the activity passed to the constructor.
			if (SystemUtil.isNetworkAvilable(context)) {
				if (sleep > 0) {
					Thread.sleep(sleep);
				}
				if (listener != null) {
					listener.doWorking();
				}
			} else {
				// 没有网络
				Msg.showTask(context, R.string.tips_network_error);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public PullToRefreshTask setListener(PullToRefreshWork _listener) {
		listener = _listener;
		return this;
	}

	public interface PullToRefreshWork {
		public void doWorking();

		public void onCompleted();
	}
}
