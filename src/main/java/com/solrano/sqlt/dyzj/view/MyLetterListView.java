package com.solrano.sqlt.dyzj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 好友列表右侧的字母索引条：自上而下为 1（放大镜，回到顶部）、A~Z、9（#，到底部）。
 * 按下时换背景并回报按下的字母，滑动时回报经过的字母，抬起时恢复背景。
 */
public class MyLetterListView extends View {
	private static final String[] LETTERS = { "1", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "9" };

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);

		public void onActionDowndLetterChanged(String s);

		public void onActionMovingLetterChanged(String s);

		public void onActionUpLetterChanged(String s);

		public void useBackground();

		public void unuseBackground();
	}

	private OnTouchingLetterChangedListener listener;
	private int choose = -1;
	private final Paint paint = new Paint();

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		paint.setTextSize(Math.max(height * 0.7f, 1f));
		for (int i = 0; i < LETTERS.length; i++) {
			if ("1".equals(LETTERS[i])) {
				continue;// 放大镜按钮在此位置
			}
			String text = "9".equals(LETTERS[i]) ? "#" : LETTERS[i];
			paint.setColor(i == choose ? Color.RED : Color.GRAY);
			float x = (getWidth() - paint.measureText(text)) / 2;
			canvas.drawText(text, x, height * (i + 1) - height * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / Math.max(getHeight(), 1) * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		String letter = LETTERS[index];
		if (listener == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			listener.useBackground();
			listener.onActionDowndLetterChanged(letter);
			choose = index;
			listener.onTouchingLetterChanged(letter);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			listener.onActionMovingLetterChanged(letter);
			if (index != choose) {
				choose = index;
				listener.onTouchingLetterChanged(letter);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			listener.unuseBackground();
			listener.onActionUpLetterChanged(letter);
			choose = -1;
			invalidate();
			break;
		}
		return true;
	}
}
