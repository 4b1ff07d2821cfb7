/*
 * Shows each SignItemBean's title and outmsg, drawing the row at half opacity when flag is false.
 * setList replaces the list, with null meaning empty, and redraws.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.bean.SignItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到详情：每项的标题和说明，flag 为 false 的项显示为淡色。
 */
public class SignDetailAdapter extends BaseAdapter {
	private Context context;
	private List<SignItemBean> list = new ArrayList<SignItemBean>();

	public SignDetailAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<SignItemBean> _list) {
		list = _list == null ? new ArrayList<SignItemBean>() : _list;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sign_detail_item, null);
		}
		SignItemBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.sign_detail_item_title)).setText(bean.title);
		((TextView) convertView.findViewById(R.id.sign_detail_item_msg)).setText(bean.outmsg);
		// Alpha is written for true as well as false, because a reused convertView keeps the alpha
		// of the row it showed before.
		convertView.setAlpha(bean.flag ? 1f : 0.5f);
		return convertView;
	}
}
