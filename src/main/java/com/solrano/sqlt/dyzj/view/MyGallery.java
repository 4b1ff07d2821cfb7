package com.solrano.sqlt.dyzj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 横向滑动的应用图标条，点击某一项时回调它的位置。
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public interface MyGalleryOnItemClickListener {
		public void onItemClick(int position);
	}

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMyGalleryItemClickListener(final MyGalleryOnItemClickListener listener) {
		setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(position);
			}
		});
	}
}
