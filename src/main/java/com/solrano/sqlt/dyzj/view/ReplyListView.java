/*
 * Vertical list of reply views that keeps views across setAdapter calls in a cache keyed by the
 * identity of the item objects.
 */
package com.solrano.sqlt.dyzj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 详情页的回复列表，放在滚动区里，竖向排出每条回复。已经做好的回复视图按回复对象缓存，
 * 再次 setAdapter 时（加载更多、本地插入新回复）只新建没有做过的；刷新前先 clear 和 clearCache。
 */
public class ReplyListView extends LinearLayout {
	/** 引用楼层最多嵌套的层数，更深的楼层平铺 */
	public static final int MAX_FLOOR = 5;

	/**
	 * Items are matched by reference, so a reloaded item that equals an old one still gets a new
	 * view. The cache only shrinks through clearCache.
	 */
	private final Map<Object, View> cache = new IdentityHashMap<Object, View>();

	public ReplyListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ReplyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			View v = item == null ? null : cache.get(item);
			if (v == null) {
				v = adapter.getView(i, null, this);
				if (v == null) {
					continue;
				}
				// Null items are never cached, so they are rebuilt on every call.
				if (item != null) {
					cache.put(item, v);
				}
			}
			// removeAllViews has already run, so any parent here is another container; addView
			// would throw if the view were still attached to it.
			if (v.getParent() != null) {
				((android.view.ViewGroup) v.getParent()).removeView(v);
			}
			addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/** 清空显示的回复 */
	public void clear() {
		removeAllViews();
	}

	/** 丢掉缓存的回复视图 */
	public void clearCache() {
		cache.clear();
	}
}
