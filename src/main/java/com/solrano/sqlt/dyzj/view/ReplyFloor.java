/*
 * Vertical LinearLayout: both constructors set the orientation after super, which overrides any
 * orientation attribute from XML.
 */
package com.solrano.sqlt.dyzj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 一条回复的内容区：上面是层层嵌套的引用楼层，下面是回复自己的内容，竖向排列。
 */
public class ReplyFloor extends LinearLayout {
	public ReplyFloor(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ReplyFloor(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
