package com.solrano.sqlt.dyzj.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.solrano.sqlt.dyzj.BaseApplication;
import com.solrano.sqlt.dyzj.DetailAct;
import com.solrano.sqlt.dyzj.HomeAct;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * 内容区文字的样式：链接和行内图标。图标异步载入，载入后通过 OnTextStyleChangeListener 让调用者重设文字。
 */
public class TextStyleUtil {

	public interface OnTextStyleChangeListener {
		public void onStyleChange();
	}

	/**
	 * 追加一段链接文字：partType 10 为帖子（url 为帖子ID），11 为论坛（url 为论坛ID），其他（2、7）为网址。
	 */
	public static void appendLinked(ExecutorService pool, final Context context, SpannableStringBuilder ssb,
			final String msg, final String url, final int partType, OnTextStyleChangeListener listener) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		int start = ssb.length();
		ssb.append(msg);
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				try {
					Intent intent = null;
					if (partType == 10) {
						intent = new Intent(context, DetailAct.class);
						intent.putExtra("topicid", Integer.parseInt(url.trim()));
					} else if (partType == 11) {
						intent = new Intent(context, HomeAct.class);
						intent.putExtra("forumid", Integer.parseInt(url.trim()));
						intent.putExtra("title", msg);
					} else {
						SystemUtil.openWebSiteV2(context, TextUtils.isEmpty(url) ? msg : url);
					}
					if (intent != null) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		}, start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 追加一个网络图标：先占一个位置，图片在 pool 中下载解码后放上，并通知 listener。
	 */
	public static void appendIcon(ExecutorService pool, final Context context, final SpannableStringBuilder ssb,
			final String imgUrl, final OnTextStyleChangeListener listener) {
		if (TextUtils.isEmpty(imgUrl)) {
			return;
		}
		final int start = ssb.length();
		ssb.append(" ");
		final Handler handler = new Handler(Looper.getMainLooper());
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					File dir = BaseApplication.imgCachPathFile != null ? BaseApplication.imgCachPathFile
							: SystemUtil.getImageCachePath(context);
					File file = new File(dir, SystemUtil.httpUrlToFilename(imgUrl));
					if (!file.exists() && OOM_BitMapUtil.DownLoadHttpImageAndSave(imgUrl, file.getAbsolutePath()) != 0) {
						return;
					}
					int size = SystemUtil.dip2px(context, 20);
					final Bitmap bmp = OOM_BitMapUtil.createBitmap(file.getAbsolutePath(), size, size);
					if (bmp == null) {
						return;
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							setIcon(context, ssb, start, bmp);
							if (listener != null) {
								listener.onStyleChange();
							}
						}
					});
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
	}

	/** 追加一个已有的图标（表情） */
	public static void appendIcon(SpannableStringBuilder ssb, Bitmap bitmap, OnTextStyleChangeListener listener) {
		if (bitmap == null) {
			return;
		}
		int start = ssb.length();
		ssb.append(" ");
		setIcon(null, ssb, start, bitmap);
		if (listener != null) {
			listener.onStyleChange();
		}
	}

	private static void setIcon(Context context, SpannableStringBuilder ssb, int start, Bitmap bmp) {
		if (start + 1 > ssb.length()) {
			return;
		}
		BitmapDrawable d = context == null ? new BitmapDrawable(bmp) : new BitmapDrawable(context.getResources(), bmp);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ssb.setSpan(new ImageSpan(d), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
