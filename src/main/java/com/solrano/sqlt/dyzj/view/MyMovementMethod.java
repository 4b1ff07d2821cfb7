/*
 * Movement method for selectable text: lifting a finger on a clickable span with no text selected
 * runs the span's click, and every other event goes to the arrow-key behaviour that handles
 * selection.
 */
package com.solrano.sqlt.dyzj.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 可选择文字的内容区使用：点击链接时打开链接，其余触摸照常用来选择文字。
 */
public class MyMovementMethod extends ArrowKeyMovementMethod {
	private static MyMovementMethod instance;

	public static MovementMethod getInstance() {
		if (instance == null) {
			instance = new MyMovementMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Padding is removed and scroll is added to turn touch coordinates into layout
			// coordinates; then the line and the horizontal offset give the character under the
			// finger.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			if (layout != null) {
				int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
				ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
				// The selection must be collapsed, so lifting the finger at the end of a selection
				// drag keeps the selection and opens no link.
				if (links.length > 0 && Selection.getSelectionStart(buffer) == Selection.getSelectionEnd(buffer)) {
					links[0].onClick(widget);
					return true;
				}
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}
