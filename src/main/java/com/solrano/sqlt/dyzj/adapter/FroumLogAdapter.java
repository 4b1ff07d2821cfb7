/*
 * Shows a forum's log entries (TbLogBean) as list rows of log text and creation date. Rows reuse a
 * Holder kept in the view tag. addlist only appends to the list, so callers call updata afterwards
 * to redraw.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TbLogBean;
import com.solrano.sqlt.dyzj.R;

import java.util.List;

public class FroumLogAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	private List<TbLogBean> list;

	

	public FroumLogAdapter(Activity act, List<TbLogBean> list) {
		inflater = LayoutInflater.from(act);
		this.list = list;
	}

	public void addlist(List<TbLogBean> _list){
		for(TbLogBean info:_list){
			list.add(info);
		}
	}
	public void updata(){
		this.notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// New rows inflate the layout and cache both text views; recycled rows take them from the
		// tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.new_community_forum_record_item, null);
			holder.msg = (TextView) convertView
					.findViewById(R.id.froum_log_msg);
			holder.writetime = (TextView) convertView
					.findViewById(R.id.froum_log_time);
			
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView
					.getTag();
		}
		// Every bind sets both texts, overwriting whatever a recycled row showed.
		TbLogBean bean=list.get(position);
		holder.msg.setText(bean.logs);
		holder.writetime.setText(bean.credate);
		return convertView;
	}
	public class Holder {
		TextView msg,writetime;
	}



	
}
