/*
 * Extends ListView only to change how its height is measured.
 */
package com.solrano.sendtopic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 附件列表：放在可滚动的发帖页中，按全部行的高度显示，不自己滚动
 */
public class ResListView extends ListView {
	public ResListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large limit lets ListView measure every row; the shift keeps the
		// value within the spec's size bits, which share the int with the mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
