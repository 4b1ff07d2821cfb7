/*
 * Drives one ImageView in a list row: it holds the image's URL, requests a background load through
 * CIM, and applies the result with sizing, margins and rounded corners. The view's tag records the
 * URL of the bitmap currently shown, while realBackLoadingUrl records the single request in
 * flight. setDatas and startLoadOneImg compare against these two values to avoid reloading or
 * double-loading, and the listener drops results that no longer match the pending or current URL,
 * which keeps recycled rows from showing another row's picture.
 */
package com.solrano.sqlt.dyzj.bean;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrano.sqlt.dyzj.BaseApplication;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.util.CIM;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.util.concurrent.ExecutorService;

public class ItemImgBean {
	/* 头像图片 */
	public static final int HEAD = 1;
	/* 内容图片 */
	public static final int CONTENT = 2;

	public Activity act = null;

	public ExecutorService pool = null;

	/* 对应的item的视图 */
	public View itemViewHolder = null;
	/* 图片控件 */
	public ImageView img = null;
	/* 图像类型 */
	public int imgType = 1;
	/* 项内部图片位置 */
	public int imgPos = 0;
	/* 外部项的位置 */
	public int itemPos = 0;
	/* 图片路径 */
	public String imgUrl = "";
	/* 正在后台加载的Url */
	public String realBackLoadingUrl = "";
	/* 图片位图 */
	public Bitmap imgBitmap = null;
	/* 内容项的最大尺寸 */
	private int[] maxItemSize = null;

	/**
	 * maxItemSize is kept only for CONTENT images with a two-element array, otherwise it stays
	 * null; later CONTENT code reads indices 0 and 1 from it.
	 */
	public ItemImgBean(Activity _act, ExecutorService _pool, int _imgType, int _imgPos, int[] _maxSize) {
		this.act = _act;
		this.pool = _pool;
		this.imgPos = _imgPos;
		this.imgType = _imgType;

		if (_imgType == CONTENT && _maxSize != null && _maxSize.length == 2) {
			maxItemSize = _maxSize;
		}
	}

	/**
	 * 初始化视图信息 _itemViewHolder item的视图 _imgResId_head 图片控件的id
	 * 
	 * @return
	 */
	public ItemImgBean initViews(View _itemViewHolder, int _imgResId_head) {
		if (_itemViewHolder != null)
			try {
				this.itemViewHolder = _itemViewHolder;

				if (itemViewHolder != null) {

					// For CONTENT images, the view is resized at once using maxItemSize and the
					// value 100, before any bitmap arrives.
					img = (ImageView) itemViewHolder.findViewById(_imgResId_head);  //通过id取得相应view中的控件
					if (img != null && imgType == CONTENT) {
						//内容图片按最大尺寸调整控件大小
						SystemUtil.chageImageViewSize(img, maxItemSize, 100);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return this;
	}

	/**
	 * 图片是否已经存在Bitmap
	 * 
	 * @return
	 */
	private boolean isHavingBtimap() {
		boolean bh = false;
		try {

			// Returns true only when there is a view and a bitmap that has not been recycled.
			if (img == null || imgBitmap == null || imgBitmap.isRecycled()) {
				bh = false;
			} else {
				bh = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bh;
	}

	public ItemImgBean setDatas(String _imgUrl, int _itemPos, boolean _isShowImg) {
		this.imgUrl = _imgUrl;
		this.itemPos = _itemPos;

		// An empty URL hides CONTENT images; a HEAD image with an empty URL falls through to the
		// else branch and is cleared instead.
		if (TextUtils.isEmpty(_imgUrl)&& img != null && imgType == CONTENT) {
			//文本为空，如果是图像就直接取消显示区域
			img.setVisibility(View.GONE);
		} else if (img != null) {
			/* tag不是当前imgUrl或位图不可用时，清空图像等待重新加载 */
			if (img.getTag() == null || !img.getTag().toString().equals(imgUrl) || imgBitmap == null
					|| imgBitmap.isRecycled()) {
				/* 清空设置 */
				img.setImageBitmap(null);

				// After clearing, the CONTENT view's width is reset to the maximum width, so the
				// slot keeps its layout size while the new image loads.
				if (imgType == CONTENT) {
					img.getLayoutParams().width = maxItemSize[0];
				}
			}

			// Visibility follows _isShowImg whether or not the image was cleared above.
			if (_isShowImg) {
				img.setVisibility(View.VISIBLE);
			} else {
				img.setVisibility(View.GONE);
			}
		}

		return this;
	}

	public ItemImgBean setOnclickListener(final ItemImgBeanOnclickListener listener) {
		if (img != null && listener != null) {
			// The click passes this bean, so the handler can read imgUrl, imgPos and itemPos.
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onclick(ItemImgBean.this);
					}
				}
			});
		}
		return this;
	}

	public ItemImgBean setVisiblity(int _visible) {
		// Failures are silently ignored here.
		try {
			if (img != null) {
				img.setVisibility(_visible);
			}
		} catch (Exception e) {
		}
		return this;
	}

	/**
	 * 开始加载图片对应的线程
	 */
	public void startLoadOneImg() {
		try {
			// Nothing happens without a view or a URL.
			if (img != null && !TextUtils.isEmpty(imgUrl)) {
				// When the tag matches the URL and the bitmap is still alive, the listener is
				// called directly with error type 0, so the same sizing and corner handling runs
				// again without a download.
				if (img.getTag() != null && img.getTag().toString().equals(imgUrl) && imgBitmap != null
						&& !imgBitmap.isRecycled()) {
					/*图片存在，直接响应相应*/
					this.listener.onCompleted(imgBitmap, imgUrl, 0);
				} else {
					// The same URL is already being fetched, so only a log line is written and no
					// second task is started.
					if (!TextUtils.isEmpty(realBackLoadingUrl) && imgUrl.equals(realBackLoadingUrl)) {
						System.out.println("---已经有线程在后台加载该图片---position-" + itemPos + "---imgpos--" + imgPos
								+ "--url" + "--" + imgUrl);
					} else {
						// The pending URL is recorded before the request, so that the listener can
						// match the result and repeated calls see it as in flight.
						this.realBackLoadingUrl = imgUrl;

						CIM.from(this.act).displayImage(act, null, imgUrl, 0, pool, itemPos,
								this.listener);
						System.out.println("---开启线程加载---position-" + itemPos + "---imgpos--" + imgPos + "--url" + "--"
								+ imgUrl);
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

	}

	/*下载图像的监听*/
	public CIM.ImageManageListener listener = new CIM.ImageManageListener() {

		// Results are accepted when the returned URL is empty, nothing is pending, or the URL
		// equals the pending one; a late result from an older request is ignored.
		@Override
		public void onCompleted(Bitmap bitmaps, String url, int errortype) {
			try {
				if (TextUtils.isEmpty(url) || TextUtils.isEmpty(realBackLoadingUrl)
						|| (url.equals(realBackLoadingUrl))) {
					/* 这里防止 图片加载错乱，并且 保证和真实的请求一致 */
					realBackLoadingUrl = "";
					if (img != null) {
						if (bitmaps == null) {
							//加载失败
							img.setTag(null);
							imgBitmap = null;
							// On failure, the broken-picture placeholder is shown only for error
							// types 1 to 3; other failures leave the view as it was.
							if (errortype >= 1 && errortype <= 3) {
								img.setImageResource(R.drawable.default_broken_pic);
							}
							System.out.println("---返回bitmaps--为空--position-" + itemPos + "-imgPos-" + imgPos + "--url"
									+ imgUrl);
						} else if (!bitmaps.isRecycled()) {
							/*加载成功*/

							//bitmap没有回收返回相应的位图
							if (TextUtils.isEmpty(url) || url.equals(imgUrl)) {
								// imgBitmap keeps the unrounded bitmap, while the view shows the
								// rounded copy made below.
								imgBitmap = bitmaps;
								img.setTag(imgUrl);
								if (imgType == CONTENT) {
									//改变图片的大小，最大为项的最大宽和高
									ZoomImageInfo changeInfo = SystemUtil.scaleImageWidth(bitmaps, maxItemSize[0],maxItemSize[1]);
									ViewGroup.LayoutParams iamgeParams = new LinearLayout.LayoutParams(changeInfo.width,
											changeInfo.height);
									/*设置 图像的属性*/
									((LinearLayout.LayoutParams) iamgeParams).gravity = Gravity.CENTER_HORIZONTAL;
									img.setLayoutParams(iamgeParams);
									img.setScaleType(changeInfo.scale);
									img.setTag(url);

									/** 内容图片设定间距 */
									int xnear = (int) act.getResources().getDimension(R.dimen.ace_item_img_margin);
									// The margin dimension from resources is then passed through
									// dip2px before it is used.
									xnear = SystemUtil.dip2px(act, xnear);
									/** 内容图片间距设定 */
									int yspace = 0;
									// Images 2 and 3 get a left margin of xnear to space them from
									// the previous image; image 1 starts flush.
									if (imgPos > 1) {
										((LinearLayout.LayoutParams) iamgeParams).setMargins(xnear, yspace, 0, 0);
									} else {
										((LinearLayout.LayoutParams) iamgeParams).setMargins(0, yspace, 0, 0);
									}
									img.setPadding(0, 0, 0, 0);
								}
								/*圆角处理*/
								if (imgType == HEAD) {
									//头像
									bitmaps = SystemUtil.GetRoundedCornerBitmap(bitmaps, img, act.getResources()
											.getDimensionPixelSize(R.dimen.community_head_img_head_cornner));
								} else {
									/** 图片圆角设置 */
									if (BaseApplication.imgCornnerPix > 0) {
										// Content corners are rounded only when
										// BaseApplication.imgCornnerPix is positive, whereas the
										// head image is always rounded.
										bitmaps = SystemUtil.GetRoundedCornerBitmap(bitmaps, img,
												BaseApplication.imgCornnerPix);
									}
								}

								System.out.println(url + "图片大小为++++++" + bitmaps.getByteCount());
								img.setImageBitmap(bitmaps);
							}
						} else {
							//回收了
							img.setTag(null);
							// A recycled bitmap is dropped and the tag cleared, so the next
							// startLoadOneImg fetches the image again.
							imgBitmap = null;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}

	};

}
