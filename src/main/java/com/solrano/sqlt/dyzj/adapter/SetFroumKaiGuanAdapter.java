/*
 * Adapter for a list of on/off settings; each row is a name and a button that is selected when the
 * item's isselect is 1. Rows cache their button in a KGHolder that is also the button's tag, so
 * the single listener from setListener can read the tapped item from the clicked view. refresh
 * replaces the list, with null becoming empty, and redraws.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.sqlt.dyzj.FroumSetAct;
import com.solrano.sqlt.dyzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛设置的开关列表：名字和开关按钮（打开时为选中状态）。按钮的 tag 是 KGHolder，点击交给 listener。
 */
public class SetFroumKaiGuanAdapter extends BaseAdapter {
	private Activity act;
	private List<FroumSetAct.ButItemBean> list;
	private View.OnClickListener listener;

	/**
	 * Links a row's button to the item currently bound to it.
	 */
	public static class KGHolder {
		public FroumSetAct.ButItemBean bean;
		public View button;
	}

	public SetFroumKaiGuanAdapter(Activity act, List<FroumSetAct.ButItemBean> list) {
		this.act = act;
		this.list = list == null ? new ArrayList<FroumSetAct.ButItemBean>() : list;
	}

	/**
	 * Rows already drawn keep the old listener until they are bound again, because this does not
	 * call notifyDataSetChanged.
	 */
	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void refresh(List<FroumSetAct.ButItemBean> _list) {
		list = _list == null ? new ArrayList<FroumSetAct.ButItemBean>() : _list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KGHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(R.layout.new_community_forum_setup_item, null);
			holder = new KGHolder();
			holder.button = convertView.findViewById(R.id.new_community_forum_setup_item_btn);
			holder.button.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (KGHolder) convertView.getTag();
		}
		// Reassigned on each bind, so a recycled button's tag always points at the item for its
		// current position.
		holder.bean = list.get(position);
		((TextView) convertView.findViewById(R.id.new_community_forum_setup_item_name)).setText(holder.bean.name);
		// Set in both directions, so a recycled button does not keep the previous row's state.
		holder.button.setSelected(holder.bean.isselect == 1);
		holder.button.setOnClickListener(listener);
		return convertView;
	}
}
