/*
 * Loads bitmaps for list positions on a thread pool and hands each decoded bitmap back to the
 * listener on the thread that queued the request. Local paths are decoded directly through
 * OOM_BitMapUtil. HTTP images are downloaded to a file first, and the saved path is remembered per
 * URL for reuse. Lock pauses queued loads and UnLock wakes them; once Lock has been called, only
 * positions inside the range set by SetLoadLimit are loaded, and Restore returns to loading every
 * position.
 */
package com.solrano.sendtopic.load;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.solrano.sendtopic.util.FileUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public class PImageLoad {
	private final Object lock = new Object();
	/**
	 * Cleared by Lock; while it is false, each LoadThread blocks on lock until UnLock sets it
	 * again and calls notifyAll.
	 */
	private boolean IsAllowLoad = true;
	/**
	 * Stays true until the first Lock, so every position loads before the limits apply; UnLock
	 * leaves it false and only Restore sets it again.
	 */
	private boolean IsFirstLoad = true;

	private String SavePath = "";
	/**
	 * These are inclusive bounds, checked against a task's position once IsFirstLoad is false;
	 * with the default 0 and 0, only position 0 passes.
	 */
	private int StartLoadLimit = 0;
	private int StopLoadLimit = 0;
	private final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	/**
	 * Maps an HTTP image URL to the local file it was saved to; access is synchronized on the map
	 * because several pool threads read and write it.
	 */
	private final HashMap<String, String> httpImageUrlCache = new HashMap<String, String>();

	public PImageLoad(String savePath) {
		SavePath = savePath;
	}

	/** 设置加载图片监听回调函数 */
	public interface OnImageLoadListener {
		public void onImageLoad(Integer t, Bitmap bitmap);

		/** 解析图片错误处理 */
		public void onError(Integer t);

		public void onImageLoad(ImageView view, Integer t, Bitmap bitmap);

		public void onImageLoad(Integer t, Bitmap bitmap, boolean isgif);
	}

	/**
	 * 设置允许加载的位置范围
	 */
	public void SetLoadLimit(int StartLimit, int StopLimit) {
		// A reversed range is ignored and the previous bounds are kept.
		if (StartLimit > StopLimit) {
			return;
		}
		StartLoadLimit = StartLimit;
		StopLoadLimit = StopLimit;
	}

	/**
	 * 恢复
	 */
	public void Restore() {
		IsAllowLoad = true;
		IsFirstLoad = true;
	}

	/**
	 * 锁定
	 */
	public void Lock() {
		IsAllowLoad = false;
		IsFirstLoad = false;
	}

	/**
	 * 解锁
	 */
	public void UnLock() {
		IsAllowLoad = true;
		// notifyAll must hold the monitor; every thread waiting in run resumes and checks
		// IsAllowLoad again.
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public void LoadImage(ImageView imageView, int p, String activitykey,
			final String imageUrl, final OnImageLoadListener listener,
			int width, int height, ExecutorService threadPool, boolean ishttp) {
		LoadThread athread = new LoadThread(imageView, p, activitykey,
				imageUrl, listener, width, height, ishttp);
		athread.setDaemon(true);
		// The pool executes run on one of its own threads, so the thread object serves only as a
		// task here.
		threadPool.submit(athread);
	}

	private Bitmap getBitmap(String ActiviyKey, String imageUrl, int w, int h) {
		return OOM_BitMapUtil.getBitmap(ActiviyKey, imageUrl, w, h);
	}

	private Bitmap getBitmapFromHttp(String ActiviyKey, String imageUrl, int w,
			int h, String savePath) {
		Bitmap b = null;
		boolean flg = OOM_BitMapUtil.DownLoadHttpImageAndSave(imageUrl,
				savePath);
		if (flg) {
			b = OOM_BitMapUtil.getBitmap(ActiviyKey, savePath, w, h);
		}
		return b;
	}

	public class LoadThread extends Thread {
		public OnImageLoadListener mListener;
		public String mImageUrl;
		public Integer mWidth;
		public Integer mPosition;
		public Integer mheight;
		public boolean ishttp;
		public String ActiviyKey;
		ImageView imageView;

		public LoadThread(ImageView imageView, int p, String akey,
				String imageUrl, OnImageLoadListener listener, int w, int h,
				boolean IsHttp) {
			mListener = listener;
			mImageUrl = imageUrl;
			mWidth = w;
			mPosition = p;
			mheight = h;
			ishttp = IsHttp;
			ActiviyKey = akey;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (!IsAllowLoad) {
				synchronized (lock) {
					try {
						// An interrupt ends the wait silently; the check that follows then skips
						// loading if loads are still disallowed.
						lock.wait();
					} catch (InterruptedException e) {
					}
				}
			}
			if (IsAllowLoad) {
				// Example: after Lock and UnLock with limits 3 to 8, position 5 loads, while
				// position 10 is skipped with no callback.
				if (IsFirstLoad
						|| (mPosition <= StopLoadLimit && mPosition >= StartLoadLimit)) {
					Bitmap b = null;
					Log.w("loadthread:", "load image   mImageUrl....."
							+ mImageUrl);
					if (ishttp) {
						String path;
						synchronized (httpImageUrlCache) {
							path = httpImageUrlCache.get(mImageUrl);
						}
						// A cached path is reused only if its file still exists; otherwise the
						// image is downloaded again to a new file named from the current time in
						// milliseconds.
						if (TextUtils.isEmpty(path)
								|| (!FileUtil.isExists(path))) {
							String saveUrl = FileUtil.getSDCardRoot()
									+ "solrano/sqlt/dyzj/httpimg" + File.separator
									+ System.currentTimeMillis() + ".png";
							Log.e("loadthread:",
									"load http image saveUrl....." + saveUrl);
							b = getBitmapFromHttp(ActiviyKey, mImageUrl,
									mWidth, mheight, saveUrl);
							// The URL is recorded only when the download and decode produced a
							// bitmap, so a failed attempt is tried again on the next request.
							if (b != null) {
								synchronized (httpImageUrlCache) {
									httpImageUrlCache.put(mImageUrl, saveUrl);
								}
							}
						} else {
							b = getBitmap(ActiviyKey, path, mWidth, mheight);
						}
					} else {
						b = getBitmap(ActiviyKey, mImageUrl, mWidth, mheight);
					}
					if (b != null) {
						Message msg = new Message();
						msg.obj = b;
						handler.sendMessage(msg);
					}
				}
			}
		}

		/**
		 * The handler is created when the task is constructed, so it binds to the looper of the
		 * thread that called LoadImage, and the listener runs there rather than on the pool
		 * thread; only the ImageView overload of onImageLoad is called.
		 */
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mListener.onImageLoad(imageView, mPosition, (Bitmap) msg.obj);
			}
		};
	}
}
