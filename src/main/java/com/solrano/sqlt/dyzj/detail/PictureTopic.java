/*
 * Renders a picture topic: the attachment list is hidden, and the first entry of exlist, if it has
 * an image extension, is shown as a single gallery image. When SystemUtil.checkIsShowImgs says not
 * to load it, a tap-to-load placeholder appears instead. The first tap then loads the image
 * through showImg, and later taps open PhotoDetilActivity. isShowImg is the state shared between
 * run and the click listener.
 */
package com.solrano.sqlt.dyzj.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.lexungallery.activity.PhotoDetilActivity;
import com.solrano.lexungallery.entity.infoBean;
import com.solrano.sqlt.dyzj.BaseApplication;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.bean.ZoomImageInfo;
import com.solrano.sqlt.dyzj.util.CIM;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureTopic extends BaseDetail {

	public PictureTopic(Context _context) {
		super(_context);
	}

	/**
	 * The click listener reads false as "the next tap should load the image rather than open the
	 * viewer".
	 */
	boolean isShowImg = true;// 默认显示

	@Override
	public void run() {
		super.run();

		ace_post_list_composite_id.setVisibility(View.GONE);// 此类型没有附件

		if (exlist != null && exlist.size() > 0) {

			TopicFileBean info = exlist.get(0);

			// Only the first attachment's extension is checked; if it is not an image, the gallery
			// area is neither shown nor hidden here.
			if (SystemUtil.isImageExt(info.fileext)) {
				ace_layout_gallery_id.setVisibility(View.VISIBLE);

				// The count and GIF badges start hidden and are revealed by setTagVisible once a
				// load finishes, so they never appear over the placeholder.
				phone_ace_gallery_number_id.setVisibility(View.GONE);// 隐藏

				phone_ace_gallery_gif_img_icon_id.setVisibility(View.GONE);// 隐藏

				// 判断是否应该显示图片
				boolean isWifi = false;
				// The wifi flag is always passed as false. The result also decides what the first
				// tap on the image does.
				isShowImg = SystemUtil.checkIsShowImgs(act, isWifi);

				if (isShowImg) {// 显示图片
					showImg(ace_layout_gallery_id);
				} else {// 不显示图片

					// 设置布局参数
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							BaseApplication.width, ViewGroup.LayoutParams.WRAP_CONTENT);
					phone_ace_gallery_image_id.setLayoutParams(params);

					phone_ace_gallery_image_id.setScaleType(ImageView.ScaleType.FIT_XY);

					// 设置显示
					phone_ace_gallery_image_id
							.setImageResource(R.drawable.default_click_loading_pic);
				}
				phone_ace_gallery_image_id.setVisibility(View.VISIBLE);
				// For example, three attachments give 共3张. The text only becomes visible when
				// setTagVisible reveals it.
				phone_ace_gallery_number_id.setText("共" + exlist.size() + "张");

				// 添加点击事件(包含预览图片功能)
				phone_ace_gallery_image_id.setOnClickListener(piclistClick);

			}

		} else {

			ace_layout_gallery_id.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示图片时的方法抽取
	 * 
	 * @param imgParentLayout
	 */
	private void showImg(final ViewGroup imgParentLayout) {
		TopicFileBean info = exlist.get(0);
		CIM.from(context)
				.displayImage(context, null, info.prevpath,
						R.drawable.default_show_pic, pool, 0,
						new CIM.ImageManageListener() {

							@Override
							public void onCompleted(Bitmap bitmap,
									final String url, int errorType) {

								try {
									// A null or recycled bitmap falls back to a full-width
									// placeholder. With no bitmap and an errorType from 1 to 3,
									// the broken-image picture is shown; in every other case the
									// default picture is shown. The badges are still revealed
									// before returning.
									if (bitmap == null
											|| bitmap.isRecycled()) {// 为空或者被回收
										FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.WRAP_CONTENT);
										phone_ace_gallery_image_id
												.setLayoutParams(params);

										if (bitmap == null && errorType >= 1
												&& errorType <= 3) {
											phone_ace_gallery_image_id
													.setImageResource(R.drawable.default_broken_pic);
										} else {
											phone_ace_gallery_image_id
													.setImageResource(R.drawable.default_show_pic);
										}
										setTagVisible();
										return;
									}

									// Twice the chat item's left padding, minus 4 below, is the
									// margin passed to getImageWidthHeight, whose width, height
									// and scale then size the image view.
									int padsLeftRigth = (int) context
											.getResources()
											.getDimension(
													R.dimen.chat_item_lly_padding_left) * 2;

									// 图片显示大小
									int pmargin = padsLeftRigth - 4;

									ZoomImageInfo tubInfo = SystemUtil
											.getImageWidthHeight(bitmap,
													pmargin, 2);

									// 自动加入圆角处理
									Bitmap _bitmap = bitmap;
									// Rounded corners are applied only when the app-wide corner
									// radius is positive; otherwise the bitmap is shown as loaded.
									if (BaseApplication.imgCornnerPix > 0) {
										_bitmap = SystemUtil
												.GetRoundedCornerBitmap(
														bitmap,
														phone_ace_gallery_image_id,
														BaseApplication.imgCornnerPix);
									}

									// 加入显示
									phone_ace_gallery_image_id
											.setImageBitmap(_bitmap);

									// 父布局高度的设置
									if (imgParentLayout != null) {
										// The gallery container takes the same computed width and
										// height as the image, set by changing its current layout
										// params in place.
										ViewGroup.LayoutParams pparams = imgParentLayout
												.getLayoutParams();
										if (pparams != null) {
											pparams.width = tubInfo.width;
											pparams.height = tubInfo.height;
										}
									}

									FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
											tubInfo.width, tubInfo.height);

									// 居中显示
									params.gravity = Gravity.CENTER_HORIZONTAL;

									params.setMargins(0, 0, 0, 0);

									phone_ace_gallery_image_id.setPadding(0, 0,
											0, 0);

									phone_ace_gallery_image_id
											.setScaleType(tubInfo.scale);

									phone_ace_gallery_image_id
											.setLayoutParams(params);

									setTagVisible();

									// 加入动画效果
									{
										// An 800 ms fade from transparent to opaque; the
										// listener's callbacks are all empty.
										AnimationSet set = new AnimationSet(true);

										Animation alphaAnimation = new AlphaAnimation(
												0, 1);
										set.addAnimation(alphaAnimation);
										set.setDuration(800);
										set.setAnimationListener(new Animation.AnimationListener() {

											@Override
											public void onAnimationStart(
													Animation animation) {
											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {
											}

											@Override
											public void onAnimationEnd(
													Animation animation) {
											}
										});
										phone_ace_gallery_image_id
												.startAnimation(set);
									}
								} catch (Exception e) {
									e.printStackTrace();
								} catch (Error e) {
									e.printStackTrace();
								}

							}
						});
	}

	/**
	 * 显示图片标志
	 */
	private void setTagVisible() {

		try {
			TopicFileBean info = exlist.get(0);
			// The GIF badge is only ever turned on here; for other extensions it keeps its current
			// visibility.
			if (info != null && SystemUtil.isGifExt(info.fileext)) {
				phone_ace_gallery_gif_img_icon_id.setVisibility(View.VISIBLE);
			}

			phone_ace_gallery_number_id.setVisibility(View.VISIBLE);// 显示
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View.OnClickListener piclistClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The first tap on a deferred image loads it and flips the flag, so the next tap opens
			// the viewer.
			if (isShowImg == false) {// 不允许显示
				showImg(ace_layout_gallery_id);
				isShowImg = true;
			} else {
				if (exlist == null || exlist.size() == 0) {
					return;
				}

				try {
					List<infoBean> piclist = new ArrayList<infoBean>();
					// Every attachment is passed to the viewer, not only the images, and the
					// viewer always opens at position 0.
					for (TopicFileBean ex : exlist) {
						infoBean mo = new infoBean(ex.filesize, ex.actpath,
								ex.filememo);
						piclist.add(mo);
					}
					Intent intent = new Intent(context,
							PhotoDetilActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("RESULT_LIST", (Serializable) piclist);
					bd.putInt("POSITION", 0);

					intent.putExtras(bd);
					Log.v("HXY", "浏览图集,图片数量:" + exlist.size());
					context.startActivity(intent);
				} catch (Exception e) {
				} catch (Error e) {
				}

			}
		}
	};

}
