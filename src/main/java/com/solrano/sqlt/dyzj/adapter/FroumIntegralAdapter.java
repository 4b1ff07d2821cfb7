/*
 * Shows daily forum score log entries (TbidRankLogBean), one row each with its write time and a
 * grid of twelve labelled numbers. On every call, getView builds a fresh list of ItemBean
 * label/value pairs from the bean's fields and a new inner GridViewAdapter over it, so recycled
 * rows never show stale numbers. The inner adapter uses the outer inflater. addlist only appends,
 * so updata must follow to redraw.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TbidRankLogBean;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class FroumIntegralAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	private List<TbidRankLogBean> list;

	public FroumIntegralAdapter(Activity act, List<TbidRankLogBean> list) {
		inflater = LayoutInflater.from(act);
		this.list = list;
	}

	public void addlist(List<TbidRankLogBean> _list) {
		for (TbidRankLogBean info : _list) {
			list.add(info);
		}
	}

	public void updata() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		System.out.println(list.size() + "");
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
		// Only new rows inflate the layout and look up views; recycled rows reuse the Holder from
		// the tag.
		if (convertView == null) {
			System.out.println("getview");
			holder = new Holder();

			convertView = inflater.inflate(
					R.layout.new_community_integral_details, null);
			holder.gridview = (NoScrollGridView) convertView
					.findViewById(R.id.community_grid_integral_details_id);
			holder.writetime = (TextView) convertView
					.findViewById(R.id.community_text_integral_details_time_id);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		TbidRankLogBean bean = list.get(position);
		holder.writetime.setText(bean.writetime);

		// Insertion order sets the grid order, from dayscore first to gamescore last; exactly
		// twelve entries are added.
		List<ItemBean> Itemlist = new ArrayList<ItemBean>();
		ItemBean item = new ItemBean(bean.dayscore, "积分");
		Itemlist.add(item);
		ItemBean item1 = new ItemBean(bean.enter, "进入");
		Itemlist.add(item1);
		ItemBean item2 = new ItemBean(bean.topic, "贴数");
		Itemlist.add(item2);
		ItemBean item3 = new ItemBean(bean.rly, "回复");
		Itemlist.add(item3);
		ItemBean item4 = new ItemBean(bean.reads, "阅读");
		Itemlist.add(item4);
		ItemBean item5 = new ItemBean(bean.signs, "签到");
		Itemlist.add(item5);
		ItemBean item6 = new ItemBean(bean.topicusers, "发帖人数");
		Itemlist.add(item6);
		ItemBean item7 = new ItemBean(bean.rlyusers, "回帖人数");
		Itemlist.add(item7);
		ItemBean item8 = new ItemBean(bean.rly, "活跃度");
		Itemlist.add(item8);
		ItemBean item9 = new ItemBean(bean.qtcount, "强帖");
		Itemlist.add(item9);
		ItemBean item10 = new ItemBean(bean.joincount, "新增人数");
		Itemlist.add(item10);
		ItemBean item11 = new ItemBean(bean.gamescore, "乐讯首页贴数");
		Itemlist.add(item11);

		// A new adapter on every bind replaces whatever the recycled row's grid showed before.
		GridViewAdapter adapter = new GridViewAdapter(Itemlist);
		holder.gridview.setAdapter(adapter);
		return convertView;
	}

	public class Holder {
		NoScrollGridView gridview;
		TextView writetime;

	}

	/**
	 * One grid cell: a label and its integer value.
	 */
	public class ItemBean {
		public ItemBean(int num, String name) {
			this.name = name;
			this.num = num;
		}

		public String name;
		int num;

	}

	public class GridViewAdapter extends BaseAdapter {
		public GridViewAdapter(List<ItemBean> datalist) {
			this.datalist = datalist;

		}

		private List<ItemBean> datalist;

		/**
		 * Fixed at twelve, which must match the number of entries built in the outer getView,
		 * since getView reads datalist by position.
		 */
		public int getCount() {
			return 12;
		}

		@Override
		public Object getItem(int position) {
			// Cells read datalist directly in getView, so getItem and getItemId play no part in
			// binding.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GHolder gHolder;
			if (convertView == null) {
				gHolder = new GHolder();
				convertView = inflater.inflate(
						R.layout.new_community_grid_integral_details_item,
						null);
				gHolder.name = (TextView) convertView
						.findViewById(R.id.new_community_integral_number_text_id);
				gHolder.num = (TextView) convertView
						.findViewById(R.id.new_community_integral_number_id);
				convertView.setTag(gHolder);
			} else {
				gHolder = (GHolder) convertView.getTag();
			}
			// The value is turned into text by concatenating an empty string, so 35 becomes "35".
			gHolder.name.setText(datalist.get(position).name);
			gHolder.num.setText(datalist.get(position).num + "");
			return convertView;
		}

	}

	public class GHolder {
		TextView name, num;
	}
}
