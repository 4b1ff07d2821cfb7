/*
 * Target size and scale mode for an image view, with defaults of match-parent width, wrap-content
 * height and FIT_CENTER.
 */
package com.solrano.sqlt.dyzj.bean;

import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView.ScaleType;

public class ZoomImageInfo {
	/*宽度*/
	public int width = LayoutParams.MATCH_PARENT;

	/*高度*/
	public int height = LayoutParams.WRAP_CONTENT;

	/*图片拉伸模式*/
	public ScaleType scale = ScaleType.FIT_CENTER;
}
