package com.solrano.sqlt.dyzj.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.solrano.sqlt.dyzj.util.Expressions;

import java.util.regex.Matcher;

/**
 * 回复输入框：删除键删除光标前的表情时，整个表情代码（[BQ10xx]）一起删除。
 */
public class MyEditText extends EditText {
	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			Editable text = getText();
			int start = getSelectionStart();
			int end = getSelectionEnd();
			if (text != null && start == end && start > 0) {
				Matcher m = Expressions.FACE_PATTERN.matcher(text.subSequence(0, start));
				int faceStart = -1;
				while (m.find()) {
					if (m.end() == start) {
						faceStart = m.start();
					}
				}
				if (faceStart >= 0) {
					text.delete(faceStart, start);
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
