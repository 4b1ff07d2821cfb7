/*
 * Base adapter holding the context and a LayoutInflater for subclasses. Until overridden it
 * reports no rows and no items, item ids are plain positions, and subclasses still supply getView.
 */
package com.solrano.msglib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 私信列表适配器的基类：提供 inflater，空数据时的默认实现
 */
public abstract class MessageBaseAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mLayoutInflater;

	public MessageBaseAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
