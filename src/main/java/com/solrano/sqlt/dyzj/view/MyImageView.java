package com.solrano.sqlt.dyzj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 内容区图片和个人中心勋章图片的控件
 */
public class MyImageView extends ImageView {
	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
