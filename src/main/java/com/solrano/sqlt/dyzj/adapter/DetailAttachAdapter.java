/*
 * Lists a post's attachments on its detail page, showing image attachments as inline previews and
 * other files as a named row with a type icon and a download button. Image previews load
 * asynchronously through CIM on the supplied executor and are sized, and optionally rounded, once
 * the bitmap arrives. Whether previews load at once is read from SystemUtil.checkIsShowImgs when
 * the adapter is built; when that is off, a placeholder is shown, the first tap loads the image,
 * and later taps report the image's actpath to the DetailImageListener. Callers set the list, may
 * append items, and call update to refresh.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.sqlt.dyzj.BaseApplication;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.bean.ZoomImageInfo;
import com.solrano.sqlt.dyzj.util.CIM;
import com.solrano.sqlt.dyzj.util.DownLoadFile;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;

/****************************************
 * 功能说明: 帖子详细页-附件信息列表
 */
public class DetailAttachAdapter extends BaseAdapter {
	private List<TopicFileBean> list;
	private LayoutInflater mInflater;
	/**
	 * Fixed at construction; each row copies it into its Holder so that a single row can switch to
	 * shown after a tap.
	 */
	private boolean isShowImg = true;
	private DetailImageListener listener;
	private Context context;
	/**
	 * Executor passed to CIM for every preview load.
	 */
	private ExecutorService pool;

	public DetailAttachAdapter(Context _context, ExecutorService _pool) {
		this.context = _context;
		pool = _pool;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isShowImg = SystemUtil.checkIsShowImgs(_context, false);
	}

	public void setListener(DetailImageListener _listener) {
		this.listener = _listener;
	}

	public void setList(List<TopicFileBean> _list) {
		this.list = _list;
	}

	public void update() {
		super.notifyDataSetChanged();
	}

	/**
	 * Silently drops the item when no list has been set.
	 */
	public void add(TopicFileBean info) {
		if (list != null) {
			list.add(info);
		}
	}

	/**
	 * Null or empty input and an unset list both return early; appending does not refresh the
	 * view.
	 */
	public void add(List<TopicFileBean> _list) {
		if (_list == null || _list.size() <= 0) {
			return;
		}
		if (list == null) {
			return;
		}
		for (TopicFileBean info : _list) {
			add(info);
		}
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public TopicFileBean getItem(int position) {
		// Unlike getCount, this expects that a list has already been set.
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(
					R.layout.phone_ace_post_resources_item, null);
			holder.exImage = (ImageView) convertView
					.findViewById(R.id.ace_post_annex_img_id);
			holder.softitem = convertView
					.findViewById(R.id.ace_post_annex_exitem_id);
			holder.softimage = (ImageView) convertView
					.findViewById(R.id.ace_post_annex_softimg_id);
			holder.softname = (TextView) convertView
					.findViewById(R.id.ace_post_text_annex_name_id);
			holder.description = (TextView) convertView
					.findViewById(R.id.ace_post_text_detailed_description_id);
			holder.softdowninfo = (TextView) convertView
					.findViewById(R.id.ace_post_annex_size_id);
			holder.softdownbtn = (Button) convertView
					.findViewById(R.id.ace_post_annex_download_id);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final TopicFileBean info = getItem(position);

		if (info != null) {

			String desc = "";

			// Image extensions take the preview branch and hide the file row, and all other files
			// do the reverse, so both views get their visibility set on every bind of a recycled
			// row.
			if (SystemUtil.isImageExt(info.fileext)) {

				holder.softitem.setVisibility(View.GONE);
				holder.exImage.setVisibility(View.VISIBLE);
				// Reset from the adapter setting on each bind, so a row recycled after a tap
				// starts again from the global setting.
				holder.isShowImg = isShowImg;
				if (holder.isShowImg) {
					showImg(info, holder.exImage);
				} else {
					holder.exImage
							.setImageResource(R.drawable.default_click_loading_pic);
				}
				// A click handler is attached only when a listener has been set.
				if (listener != null && holder.exImage != null) {
					final Holder holder1 = holder;
					holder.exImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// The first tap on a placeholder loads the preview and marks the
								// row as shown; once it is shown, or if the view is not an
								// ImageView, the tap passes actpath to the listener.
								if (holder1.isShowImg || v == null
										|| !(v instanceof ImageView)) {
									System.out.println("actpath = "
											+ info.actpath);
									listener.onClick(info.actpath);
								} else {
									showImg(info, (ImageView) v);
									holder1.isShowImg = true;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
				}
			} else {
				// The displayed name is the numeric fid turned into text, and the same string is
				// used as the downloaded file's name.
				final String softname = info.fid + "";
				holder.exImage.setVisibility(View.GONE);
				holder.softitem.setVisibility(View.VISIBLE);
				holder.softname.setText(softname);
				// Cleared on every bind so a recycled row shows no stale size text.
				holder.softdowninfo.setText("");
				holder.softdownbtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						System.out.println("下载附件:" + info.actpath);
						DownLoadFile.create(context).downdLoad(info.actpath,
								softname);
					}
				});

				int softimageRes = getAttachIcon(info.fileext);
				holder.softimage.setImageResource(softimageRes);
				// Music and video icons also get a tap handler that passes actpath to
				// DownLoadFile.installSoft.
				if (softimageRes == R.drawable.format_ico128_music_img
						|| softimageRes == R.drawable.format_ico128_video_img) {
					holder.softimage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								System.out.println(info.actpath);
								DownLoadFile.create(context).installSoft(
										info.actpath);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}

			// An empty desc hides the description view for this row.
			if (TextUtils.isEmpty(desc)) {
				holder.description.setVisibility(View.GONE);
			} else {
				holder.description.setText(desc);
				holder.description.setVisibility(View.VISIBLE);
			}
		}
		// Every row, including one whose item is null, gets a full-width layout with
		// SystemUtil.getDimension(context, 2) as its top and bottom margin.
		int margin = (int) SystemUtil.getDimension(context, 2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, margin, 0, margin);
		convertView.setLayoutParams(params);

		return convertView;
	}

	private void showImg(final TopicFileBean info, final ImageView iv) {
		// prevpath is the preview source, and default_show_pic stands in while it loads.
		CIM.from(context).displayImage(context, null, info.prevpath,
				R.drawable.default_show_pic, pool, 0,
				new CIM.ImageManageListener() {
					@Override
					public void onCompleted(Bitmap bitmap, String url,
							int errorType) {
						try {
							// Only a live bitmap is laid out; a recycled one falls to the else
							// branch, which changes nothing.
							if (bitmap != null && !bitmap.isRecycled()) {
								// The width allowance is twice the chat_item_lly_padding_left
								// dimension minus 4, so 12 px of padding gives 20; it goes with 2
								// to getImageWidthHeight, which returns the view's size and scale
								// type.
								int pads = (int) context
										.getResources()
										.getDimension(
												R.dimen.chat_item_lly_padding_left) * 2;
								pads = pads - 4;

								ZoomImageInfo zoom = SystemUtil
										.getImageWidthHeight(bitmap, pads, 2);
								LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
										zoom.width, zoom.height);
								layout.gravity = Gravity.CENTER_HORIZONTAL;

								iv.setLayoutParams(layout);
								iv.setScaleType(zoom.scale);
								layout.setMargins(0, 0, 0, 0);
								iv.setPadding(0, 0, 0, 0);

								// Corners are rounded only when BaseApplication.imgCornnerPix is
								// positive.
								if (BaseApplication.imgCornnerPix > 0) {
									bitmap = SystemUtil
											.GetRoundedCornerBitmap(
													bitmap,
													iv,
													BaseApplication.imgCornnerPix);
								}
								iv.setImageBitmap(bitmap);
							} else {
								// A missing bitmap with an errorType from 1 to 3 hides the image
								// view; any other error keeps the placeholder.
								if (bitmap == null && (errorType >= 1)
										&& (errorType <= 3)) {
									iv.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error err) {
							err.printStackTrace();
						}

					}
				});

	}

	/**
	 * 获取附件图标
	 */
	private int getAttachIcon(String ext) {
		// Matching is case-insensitive through toLowerCase, so "MP3" gets the music icon, and any
		// extension outside the listed groups keeps the generic icon.
		int def = R.drawable.format_ico128_other_img;
		ext = ext.toLowerCase();
		if (ext.equals("apk")) {
			def = R.drawable.format_ico128_apk_img;
		} else if (ext.equals("mp3") || ext.equals("wav") || ext.equals("wma")
				|| ext.equals("ape") || ext.equals("acc") || ext.equals("midi")) {
			def = R.drawable.format_ico128_music_img;
		} else if (ext.equals("mp4") || ext.equals("3gp") || ext.equals("rmvb")
				|| ext.equals("flv") || ext.equals("mkv") || ext.equals("avi")
				|| ext.equals("mpeg") || ext.equals("wmv") || ext.equals("rm")) {
			def = R.drawable.format_ico128_video_img;
		} else if (ext.equals("txt") || ext.equals("doc") || ext.equals("docx")) {
			def = R.drawable.format_ico128_doc_img;
		} else if (ext.equals("zip") || ext.equals("rar")) {
			def = R.drawable.format_ico128_rar_img;
		}
		return def;
	}

	public class Holder {
		TextView softname;
		TextView description;
		ImageView exImage;
		ImageView softimage;
		TextView softdowninfo;
		Button softdownbtn;
		View softitem;
		/**
		 * Starts true and is overwritten from the adapter setting on each bind; a tap on a
		 * placeholder sets it to true.
		 */
		boolean isShowImg = true;
	}

	/**
	 * Receives the actpath of a tapped image once its preview is shown.
	 */
	public interface DetailImageListener {
		public void onClick(String path);
	}

}
