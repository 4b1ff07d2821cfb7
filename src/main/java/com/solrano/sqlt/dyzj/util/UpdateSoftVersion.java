package com.solrano.sqlt.dyzj.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.lexunbbs.jsonbean.SoftUpdateJsonBean;
import com.solrano.sqlt.dyzj.R;

/**
 * 软件升级：把本机版本号交给服务器（ClientAdo.checkUpdate），有新版本（result 1）时询问是否下载，
 * 下载和安装由 DownLoadFile 完成。auto 为 true 时是自动检查，没有新版本或失败时不提示。
 */
public class UpdateSoftVersion {
	private Activity act;
	private boolean auto;
	private boolean checking = false;

	public UpdateSoftVersion(Activity act, boolean auto) {
		this.act = act;
		this.auto = auto;
	}

	public void registBrocast() {
		DownLoadFile.create(act).registBrocast();
	}

	public void cancelBrocast() {
		DownLoadFile.create(act).cancelBrocast();
	}

	public void check() {
		if (checking) {
			return;
		}
		checking = true;
		if (!auto) {
			Msg.show(act, "正在检查新版本...");
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final SoftUpdateJsonBean result = ClientAdo.checkUpdate(SystemUtil.getVersionCode(act));
				handler.post(new Runnable() {
					@Override
					public void run() {
						checking = false;
						onChecked(result);
					}
				});
			}
		}).start();
	}

	private void onChecked(SoftUpdateJsonBean bean) {
		if (act.isFinishing()) {
			return;
		}
		if (bean.errortype > 0) {
			if (!auto) {
				Msg.show(act, TextUtils.isEmpty(bean.msg) ? "暂时无法检查更新" : bean.msg);
			}
		} else if (bean.result == 1 && !TextUtils.isEmpty(bean.url)) {
			showUpdateDialog(bean);
		} else if (!auto) {
			Msg.show(act, "当前已是最新版本");
		}
	}

	private void showUpdateDialog(final SoftUpdateJsonBean bean) {
		View view = LayoutInflater.from(act).inflate(R.layout.updat_version_dialog, null);
		final Dialog dialog = new Dialog(act, R.style.community_query_dialog);
		dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.setCancelable(true);
		((TextView) view.findViewById(R.id.update_dialog_text)).setText("发现新版本 " + bean.versionname
				+ (TextUtils.isEmpty(bean.memo) ? "" : "\n" + bean.memo));
		Button ok = (Button) view.findViewById(R.id.ace_white_dialog_positive_btn);
		Button cancel = (Button) view.findViewById(R.id.ace_white_dialog_negative_btn);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				DownLoadFile.create(act).downdLoad(bean.url, act.getString(R.string.app_name));
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
