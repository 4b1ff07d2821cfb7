package com.solrano.lexunspecalwindow.customerview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the window library's sliding window (a screen's root): startAnim slides it out to
 * the right and then tells the listener (without one, finishes the screen); once slid out,
 * startAnim finishes the screen.
 */
public class AnimLinearlayoutNew extends LinearLayout {
	public interface OnSildingFinishListener {
		void onSildingFinish();
	}

	private OnSildingFinishListener listener;
	private boolean slidOut;

	public AnimLinearlayoutNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSildingFinishListener(OnSildingFinishListener listener) {
		this.listener = listener;
	}

	public void startAnim() {
		if (slidOut) {
			((Activity) getContext()).finish();
			return;
		}
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		animate().translationX(width).setDuration(250).withEndAction(new Runnable() {
			public void run() {
				slidOut = true;
				if (listener != null) {
					listener.onSildingFinish();
				} else {
					((Activity) getContext()).finish();
				}
			}
		});
	}
}
