package com.solrano.lexungallery.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solrano.lexungallery.entity.infoBean;

import java.util.List;

/**
 * Stand-in for the gallery library's picture viewer: pages full-screen through the "RESULT_LIST"
 * pictures (infoBean), starting at "POSITION", with "n/total" and the caption below.
 */
public class PhotoDetilActivity extends Activity {
	private List<infoBean> list;
	private TextView index;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = (List<infoBean>) getIntent().getSerializableExtra("RESULT_LIST");
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(PhotoDetilActivity.this);
				ImageLoader.getInstance().displayImage(list.get(position).actpath, image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		root.addView(pager);
		index = new TextView(this);
		index.setTextColor(Color.WHITE);
		index.setGravity(Gravity.CENTER);
		root.addView(index, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
		int position = getIntent().getIntExtra("POSITION", 0);
		pager.setCurrentItem(position);
		showIndex(position);
	}

	private void showIndex(int position) {
		infoBean bean = list.get(position);
		index.setText((position + 1) + "/" + list.size() + (bean.memo == null ? "" : "  " + bean.memo));
	}
}
