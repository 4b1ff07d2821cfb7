/*
 * TextView subclass that only forwards the two standard constructors and adds no behaviour.
 */
package com.solrano.sqlt.dyzj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 内容区的文字控件
 */
public class TView extends TextView {
	public TView(Context context) {
		super(context);
	}

	public TView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
