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

import com.google.gson.Gson;
import com.solrano.common.config.BaseGlobal;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.friendlib.pagebean.PageUrl;
import com.solrano.sqlt.dyzj.R;

import java.io.InputStreamReader;

/**
 * 软件升级：向升级页面（PageUrl.SoftUpdatePage）查询最新版本，比本机版本新时询问是否下载，
 * 下载和安装由 DownLoadFile 完成。auto 为 true 时是自动检查，没有新版本或失败时不提示。
 */
public class UpdateSoftVersion {
	private Activity act;
	private boolean auto;
	private boolean checking = false;

	/** 升级页面的返回 */
	static class UpdateBean {
		int result;
		String msg = "";
		int versioncode;
		String versionname = "";
		String url = "";
	}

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
				UpdateBean bean = null;
				try {
					HttpUtil http = HttpUtil.get(act, PageUrl.SoftUpdatePage,
							"softid=" + BaseGlobal.getSoftId() + "&version=" + SystemUtil.getVersionCode(act));
					if (http.mErrorType == 0 && http.mInStream != null) {
						bean = new Gson().fromJson(new InputStreamReader(http.mInStream, "UTF-8"), UpdateBean.class);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
				final UpdateBean result = bean;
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

	private void onChecked(UpdateBean bean) {
		if (act.isFinishing()) {
			return;
		}
		if (bean == null || bean.result != 1) {
			if (!auto) {
				Msg.show(act, bean != null && !TextUtils.isEmpty(bean.msg) ? bean.msg : "暂时无法检查更新");
			}
		} else if (bean.versioncode > SystemUtil.getVersionCode(act) && !TextUtils.isEmpty(bean.url)) {
			showUpdateDialog(bean);
		} else if (!auto) {
			Msg.show(act, "当前已是最新版本");
		}
	}

	private void showUpdateDialog(final UpdateBean bean) {
		View view = LayoutInflater.from(act).inflate(R.layout.updat_version_dialog, null);
		final Dialog dialog = new Dialog(act, R.style.community_query_dialog);
		dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.setCancelable(true);
		((TextView) view.findViewById(R.id.update_dialog_text)).setText("发现新版本 " + bean.versionname
				+ (TextUtils.isEmpty(bean.msg) ? "" : "\n" + bean.msg));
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
