package com.solrano.lexunspecalwindow.customerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the window library's error panel (no network / no data): hidden until
 * showNoDataView; a tap asks the listener to reconnect and refresh. Builds its own children.
 */
public class SpecialLinearLayout extends LinearLayout {
	public interface ReconnectAndRefreshListenner {
		void reConnectRefresh();
	}

	private ImageView image;
	private TextView text;
	private ReconnectAndRefreshListenner listener;

	public SpecialLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		image = new ImageView(context);
		image.setImageResource(android.R.drawable.ic_menu_rotate);
		addView(image);
		text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		addView(text);
		setVisibility(GONE);
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.reConnectRefresh();
				}
			}
		});
	}

	/** Shows the panel with the text (a default when empty) and, when asked, the refresh image. */
	public void showNoDataView(String tips, boolean showImage) {
		text.setText(TextUtils.isEmpty(tips) ? "暂无数据，点击刷新" : tips);
		image.setVisibility(showImage ? VISIBLE : GONE);
		setVisibility(VISIBLE);
	}

	public void hideNoDataView() {
		setVisibility(GONE);
	}

	public void setReconnectAndRefreshListenner(ReconnectAndRefreshListenner listener) {
		this.listener = listener;
	}
}
