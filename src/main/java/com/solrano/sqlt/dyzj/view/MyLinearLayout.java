/*
 * Lays children out left to right in rows, starting a new row when the next child would pass the
 * right padding edge, with an optional cap on the number of rows. onMeasure and onLayout walk the
 * children with the same wrap rule, so the measured height matches the rows laid out, and children
 * past the cap get neither height nor space.
 */
package com.solrano.sqlt.dyzj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局：子控件从左到右排，一行放不下就换行；maxRowNum 大于 0 时最多显示这么多行，
 * 多出的子控件不显示，小于等于 0 时不限行数。
 */
public class MyLinearLayout extends ViewGroup {
	/**
	 * Static, so every instance reads the same cap, and setting it for one layout changes all of
	 * them at their next measure and layout.
	 */
	public static int maxRowNum = -1;

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, rows = 1, rowHeight = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// x > 0 stops a child wider than the whole row from leaving an empty row before it.
			// Example: maxWidth 300 with widths 120, 120, 120 gives x 120 then 240, and 240 + 120
			// = 360 > 300 wraps the third child.
			if (x > 0 && x + w > maxWidth) {
				if (maxRowNum > 0 && rows >= maxRowNum) {
					break;
				}
				rows++;
				height += rowHeight;
				x = 0;
				rowHeight = 0;
			}
			x += w;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		// Width is the full spec size; the height goes through resolveSize so an exact or at-most
		// parent limit still applies.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rows = 1, rowHeight = 0;
		boolean full = false;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			if (!full && x > getPaddingLeft() && x + w > maxWidth) {
				if (maxRowNum > 0 && rows >= maxRowNum) {
					full = true;
				} else {
					rows++;
					y += rowHeight;
					x = getPaddingLeft();
					rowHeight = 0;
				}
			}
			if (full) {
				// Zero bounds hide this child and every later one, matching the point where
				// onMeasure stopped.
				child.layout(0, 0, 0, 0);
				continue;
			}
			child.layout(x, y, x + w, y + child.getMeasuredHeight());
			x += w;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
