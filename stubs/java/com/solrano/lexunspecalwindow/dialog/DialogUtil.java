package com.solrano.lexunspecalwindow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the window library's dialogs: the one loading dialog in the middle of the screen
 * (cancelling it with back tells the LoadingNoResultListener), a short tip, and the "no network"
 * tip shown on the current screen when the connection drops.
 */
public class DialogUtil {
	public interface LoadingNoResultListener {
		void noResult();
	}

	private static Dialog loading;
	private static boolean showNoWlan = true;
	private static WeakReference<Activity> current;
	private static BroadcastReceiver noWlanReceiver;

	public static void showmiddleLoadingDialog(Activity act) {
		showmiddleLoadingDialogWithList(act, null, null);
	}

	public static void showmiddleLoadingDialog(Activity act, String text) {
		showmiddleLoadingDialogWithList(act, text, null);
	}

	public static void showmiddleLoadingDialogWithLis(Activity act, LoadingNoResultListener listener) {
		showmiddleLoadingDialogWithList(act, null, listener);
	}

	public static void showmiddleLoadingDialogWithList(Activity act, String text,
			final LoadingNoResultListener listener) {
		hideLoadingDialog();
		if (act == null || act.isFinishing()) {
			return;
		}
		Dialog d = new Dialog(act);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * act.getResources().getDisplayMetrics().density);
		LinearLayout box = new LinearLayout(act);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		box.setPadding(pad, pad, pad, pad);
		box.addView(new ProgressBar(act));
		TextView tv = new TextView(act);
		tv.setText(TextUtils.isEmpty(text) ? "正在加载..." : text);
		box.addView(tv);
		d.setContentView(box);
		d.setCanceledOnTouchOutside(false);
		d.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.noResult();
				}
			}
		});
		loading = d;
		d.show();
	}

	public static void hideLoadingDialog() {
		if (loading != null) {
			try {
				loading.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			loading = null;
		}
	}

	/** A short tip; type 0 is a success tip. */
	public static void showRightOutDialog(Activity act, int type, String text) {
		Toast.makeText(act, text, Toast.LENGTH_SHORT).show();
	}

	/** Watches the connection; when it drops, the current screen shows the "no network" tip. */
	public static void registeNoWlanListener(Context ctx) {
		if (noWlanReceiver != null) {
			return;
		}
		noWlanReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				Activity act = current == null ? null : current.get();
				if (showNoWlan && act != null && !act.isFinishing() && (info == null || !info.isConnected())) {
					Toast.makeText(act, "网络连接已断开，请检查网络设置", Toast.LENGTH_LONG).show();
				}
			}
		};
		ctx.registerReceiver(noWlanReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static void isShowNoWlanWindow(boolean show) {
		showNoWlan = show;
	}

	public static void setCurrentActive(Activity act) {
		current = new WeakReference<Activity>(act);
	}
}
