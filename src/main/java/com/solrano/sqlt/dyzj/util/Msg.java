/*
 * Shows short toasts through one static Toast. Each show cancels the previous toast through
 * hideToast before it makes a new one, and showTask lets background threads post a message to the
 * main thread.
 */
package com.solrano.sqlt.dyzj.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息：整个程序共用一个 Toast，新的提示替换正在显示的提示。
 */
public class Msg {
	private static Toast toast;

	public static void show(Context context, String msg) {
		if (context == null || msg == null) {
			return;
		}
		hideToast();
		// The toast is built with the application context, so the static field does not keep an
		// Activity alive.
		toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void show(Context context, int resId) {
		if (context == null) {
			return;
		}
		show(context, context.getString(resId));
	}

	/**
	 * 可在后台线程调用：提示交给主线程显示。
	 */
	public static void showTask(final Context context, final int resId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				show(context, resId);
			}
		});
	}

	public static void hideToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
