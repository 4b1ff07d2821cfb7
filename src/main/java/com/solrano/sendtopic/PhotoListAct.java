/*
 * Lists image files under the SD card's DCIM and Pictures folders in a grid, newest first, and
 * returns the tapped one to the caller. Scanning and sorting run on a plain background thread; the
 * finished list is handed to the UI thread and only then added to the adapter's backing list.
 * Thumbnails are decoded by PImageLoad on a three-thread pool that is shut down when the activity
 * is destroyed.
 */
package com.solrano.sendtopic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.sendtopic.load.PImageLoad;
import com.solrano.sendtopic.util.FileUtil;
import com.solrano.sendtopic.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选图片：列出SD卡 DCIM、Pictures 下的图片（新的在前），点一张即返回。
 * sel_goal 10（回复配图等）读返回的 filePath；6（资源帖选附件）读 id（打开时带来的附件行号，原样带回）、url（路径）、size（字节数）
 */
public class PhotoListAct extends Activity {
	public static final String TAG = "PhotoListAct";
	private GridView gridView;
	private List<File> list = new ArrayList<File>();
	private int sel_goal;
	private PImageLoad imageLoad = new PImageLoad("");
	/**
	 * Shared by all thumbnail loads of this screen; shutdownNow in onDestroy stops pending
	 * decodes.
	 */
	private ExecutorService pool = Executors.newFixedThreadPool(3);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_photos_chose_photos);
		// Defaults to 10 when the caller sets none; only 6 adds the extra result fields below.
		sel_goal = getIntent().getIntExtra("sel_goal", 10);
		((TextView) findViewById(R.id.phone_act_head_title_text_id)).setText(R.string.title_photo);
		findViewById(R.id.phone_act_head_imbtn_back_id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		gridView = (GridView) findViewById(R.id.ace_gallery_chose_photos_id);
		gridView.setEmptyView(findViewById(R.id.ace_post_comment_list_empty));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = list.get(position);
				Intent data = new Intent();
				data.putExtra("filePath", file.getAbsolutePath());
				if (sel_goal == 6) {
					// The row id the caller sent goes back unchanged, or -1 if none was sent, so
					// the caller can tell which row the file belongs to.
					data.putExtra("id", getIntent().getIntExtra("id", -1));
					data.putExtra("url", file.getAbsolutePath());
					data.putExtra("size", file.length());
				}
				setResult(RESULT_OK, data);
				finish();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				final List<File> pics = new ArrayList<File>();
				// The folder path is the root string plus the name, with no separator added here.
				findPics(new File(FileUtil.getSDCardRoot() + "DCIM"), pics);
				findPics(new File(FileUtil.getSDCardRoot() + "Pictures"), pics);
				Collections.sort(pics, new Comparator<File>() {
					public int compare(File a, File b) {
						// Arguments are swapped for descending order, so larger lastModified
						// values come first.
						return Long.compare(b.lastModified(), a.lastModified());
					}
				});
				runOnUiThread(new Runnable() {
					public void run() {
						list.addAll(pics);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		pool.shutdownNow();
		super.onDestroy();
	}

	private void findPics(File dir, List<File> pics) {
		// listFiles gives null for a missing or unreadable folder, which the loop condition turns
		// into zero iterations.
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				findPics(files[i], pics);
			} else if (StringUtils.isPicFile(files[i].getName())) {
				pics.add(files[i]);
			}
		}
	}

	private BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView img = (ImageView) (convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.phone_photos_chose_photos_item, parent, false));
			// Placeholder first, so a recycled view does not show another position's thumbnail
			// while the new one loads.
			img.setImageResource(R.drawable.default_show_pic);
			// 行复用时只接收本位置的缩略图
			img.setTag(position);
			// 100 dp in pixels; e.g. density 2.0 requests 200 by 200.
			int size = (int) (100 * getResources().getDisplayMetrics().density);
			imageLoad.LoadImage(img, position, TAG, list.get(position).getAbsolutePath(), thumbListener, size, size, pool,
					false);
			return img;
		}
	};

	private PImageLoad.OnImageLoadListener thumbListener = new PImageLoad.OnImageLoadListener() {
		public void onImageLoad(ImageView view, Integer t, Bitmap bitmap) {
			// The tag holds the boxed position set in getView; if the view has since been bound to
			// another position, the bitmap is discarded.
			if (t.equals(view.getTag())) {
				view.setImageBitmap(bitmap);
			}
		}

		public void onImageLoad(Integer t, Bitmap bitmap) {
		}

		public void onError(Integer t) {
		}

		public void onImageLoad(Integer t, Bitmap bitmap, boolean isgif) {
		}
	};
}
