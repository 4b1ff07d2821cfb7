package com.solrano.lexunspecalwindow.customerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the window library's list footer: "next" (loading more, with a spinner), "last"
 * (no more) or hidden. Builds its own children.
 */
public class BottomLinearLayout extends LinearLayout {
	private ProgressBar progress;
	private TextView text;

	public BottomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progress);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		text = new TextView(context);
		text.setPadding(pad, pad, pad, pad);
		addView(text);
	}

	public void showBottomNext(String str) {
		show(true, TextUtils.isEmpty(str) ? "正在加载..." : str);
	}

	public void showBottomNext(int resId) {
		showBottomNext(getResources().getString(resId));
	}

	public void showBottomLast(String str) {
		show(false, TextUtils.isEmpty(str) ? "已经到底了" : str);
	}

	public void showBottomLast(int resId) {
		showBottomLast(getResources().getString(resId));
	}

	public void hideBottom() {
		progress.setVisibility(GONE);
		text.setVisibility(GONE);
	}

	public void setBottomColor(int colorResId) {
		setBackgroundColor(getResources().getColor(colorResId));
	}

	private void show(boolean loading, String str) {
		progress.setVisibility(loading ? VISIBLE : GONE);
		text.setVisibility(VISIBLE);
		text.setText(str);
	}
}
