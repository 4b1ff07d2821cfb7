/*
 * A list that does not scroll: fill() drops every child and builds one view per adapter position,
 * and the registered observer reruns fill() whenever the adapter reports a change, so the layout
 * only holds views from the latest pass.
 */
package com.solrano.sqlt.dyzj.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.solrano.sqlt.dyzj.util.SystemUtil;

/**
 * 放在详情页滚动区里的不滚动列表：把适配器的每一项直接排在布局中，数据变化时重排。
 * 类型 1 为附件列表（项之间留出间隔），2 为投票列表。
 */
public class MyListView extends LinearLayout {
	private BaseAdapter adapter;
	private int adapterTypeId = 0;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapterTypeId(int typeId) {
		this.adapterTypeId = typeId;
	}

	public void setAdapter(BaseAdapter _adapter) {
		// The old adapter is unregistered first so its later changes stop rebuilding this view.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = _adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	private void fill() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		// adapterTypeId is read only here, so setAdapterTypeId takes effect at the next fill. With
		// type 1, positions 0, 1, 2 get top margins of 0, 5dp and 5dp.
		int gap = adapterTypeId == 1 ? SystemUtil.dip2px(getContext(), 5) : 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// No convertView is passed, so each refill inflates fresh views.
			View v = adapter.getView(i, null, this);
			if (v == null) {
				continue;
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				lp.topMargin = gap;
			}
			addView(v, lp);
		}
	}

	/** 清空列表 */
	public void clear() {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
			adapter = null;
		}
		removeAllViews();
	}
}
