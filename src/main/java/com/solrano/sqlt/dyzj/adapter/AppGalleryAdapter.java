/*
 * Shows each ClientListBean as an icon and title in a gallery item. setList swaps in a new list,
 * with null meaning empty, and redraws. getView reuses convertView when one is given and asks CIM
 * to load the icon using the shared pool.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.ClientListBean;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.util.CIM;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 已安装应用的横向图标条：图标和名字。
 */
public class AppGalleryAdapter extends BaseAdapter {
	private Activity act;
	private ExecutorService pool;
	private List<ClientListBean> list = new ArrayList<ClientListBean>();

	public AppGalleryAdapter(Activity act, ExecutorService pool) {
		this.act = act;
		this.pool = pool;
	}

	public void setList(List<ClientListBean> _list) {
		list = _list == null ? new ArrayList<ClientListBean>() : _list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ClientListBean getItem(int position) {
		// Returns null for a position outside 0..size-1 instead of throwing.
		return position >= 0 && position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(R.layout.community_solrano_app_gallery_item, null);
		}
		ClientListBean bean = list.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.community_solrano_app_item_img_id);
		((TextView) convertView.findViewById(R.id.community_solrano_app_item_name_id)).setText(bean.title);
		// displayImage runs on every getView, recycled or not, with the current row's icon url, a
		// default drawable, the pool and the position.
		CIM.from(act).displayImage(act, img, bean.ico, R.drawable.picture_default_small_img, pool, position);
		return convertView;
	}
}
