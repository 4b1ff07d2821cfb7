/*
 * Adapter for the resource post's attachment rows, working directly on the list the fragment
 * passes in: typing changes a bean's title and a long press removes the bean. File picking is
 * started from the fragment so the picker's result reaches it, and removal is announced through
 * the fragment's handler so it can redraw.
 */
package com.solrano.sendtopic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solrano.sendtopic.PhotoListAct;
import com.solrano.sendtopic.R;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.fragment.ResFragment;
import com.solrano.sendtopic.load.PImageLoad;
import com.solrano.sendtopic.util.StringUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 资源帖的附件列表：每行一个附件位，点图标选文件（结果回到 ResFragment，extra id 为行号），
 * 长按图标删除该行，输入框为附件标题
 */
public class ResAdapter extends BaseAdapter {
	public static final String TAG = "ResAdapter";
	private Activity activity;
	private List<TopicAttachmentBean> list;
	private Handler handler;
	private ExecutorService pool;
	private ResFragment fragment;
	private int classid;
	private PImageLoad imageLoad = new PImageLoad("");

	public ResAdapter(Activity activity, List<TopicAttachmentBean> list, Handler handler, ExecutorService pool,
			ResFragment fragment, int classid) {
		this.activity = activity;
		this.list = list;
		this.handler = handler;
		this.pool = pool;
		this.fragment = fragment;
		this.classid = classid;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 每次新建行，输入框的监听只对应本行的附件
		View row = activity.getLayoutInflater().inflate(R.layout.ace_post_accessory_item, parent, false);
		ImageButton logo = (ImageButton) row.findViewById(R.id.ace_post_imbtn_att_logo);
		EditText title = (EditText) row.findViewById(R.id.ace_post_edit_description_att_id);
		final TopicAttachmentBean bean = list.get(position);
		// setText runs before the watcher is added, so filling the box does not write back into
		// the bean.
		title.setText(bean.title);
		title.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Written on every edit, so the bean holds the current title with no separate save
				// step.
				bean.title = s.toString();
			}
		});
		// An empty path marks a row with no file yet, shown with the add icon.
		if (TextUtils.isEmpty(bean.localurl)) {
			logo.setImageResource(R.drawable.add_accessory_bg);
		} else if (StringUtils.isPicFile(bean.localurl)) {
			logo.setImageResource(R.drawable.post_att_ico_pic_img);
			// 60 dp in pixels, e.g. 180 at density 3.0.
			int size = (int) (60 * activity.getResources().getDisplayMetrics().density);
			imageLoad.LoadImage(logo, position, TAG, bean.localurl, thumbListener, size, size, pool, false);
		} else {
			logo.setImageResource(R.drawable.post_att_ico_text_img);
		}
		logo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(activity, PhotoListAct.class);
				intent.putExtra("sel_goal", ResFragment.SEL_RES);
				// PhotoListAct echoes this id back when sel_goal is 6, so the picked file can be
				// put in the right row.
				intent.putExtra("id", position);
				fragment.startActivityForResult(intent, ResFragment.SEL_RES);
			}
		});
		logo.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// position was fixed when the row was built, so the list must be redrawn after a
				// removal before another row is used.
				list.remove(position);
				handler.sendEmptyMessage(ResFragment.REFESH_LIST);
				return true;
			}
		});
		return row;
	}

	private PImageLoad.OnImageLoadListener thumbListener = new PImageLoad.OnImageLoadListener() {
		public void onImageLoad(ImageView view, Integer t, Bitmap bitmap) {
			// No tag check here, since rows are never reused for another position.
			view.setImageBitmap(bitmap);
		}

		public void onImageLoad(Integer t, Bitmap bitmap) {
		}

		public void onError(Integer t) {
		}

		public void onImageLoad(Integer t, Bitmap bitmap, boolean isgif) {
		}
	};
}
