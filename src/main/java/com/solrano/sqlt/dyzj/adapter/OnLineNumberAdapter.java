/*
 * Shows online users as rows with an avatar, a badge image, a nick and a bracketed user id, and
 * opens MyselfActNew for a tapped user. setList must run before the adapter is attached, because
 * it also fetches the inflater that getView uses. Each newly inflated row gets a Holder that
 * creates two ItemImgBean loaders and registers them in itemBeanList. After scrolling,
 * startLoadLimitItems walks that list to load images for visible positions only, or hides all of
 * them when the image setting is off. The shared click listener reads the row's current bean from
 * the Holder stored as the view's tag.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TbidOnlineBean;
import com.solrano.sqlt.dyzj.MyselfActNew;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.bean.ItemImgBean;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class OnLineNumberAdapter extends BaseAdapter {
	private Activity activity;
	private List<TbidOnlineBean> list;
	private LayoutInflater mInflater;

	private ExecutorService pool;
	private List<ItemImgBean> itemBeanList = new ArrayList<ItemImgBean>();
	private boolean isShowImg = true;

	public OnLineNumberAdapter(Activity _activity, ExecutorService _pool) {
		activity = _activity;
		pool = _pool;

		// isShowImg starts as true and is replaced by the result of checkIsShowImgs;
		// startLoadLimitItems refreshes it again.
		isShowImg = SystemUtil.checkIsShowImgs(activity, isShowImg);
	}

	public void setList(List<TbidOnlineBean> _list) {
		list = _list;
		// The inflater is fetched here rather than in the constructor, so getView depends on
		// setList having run first.
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Removes by equality and refreshes at once, unlike delete and add, which change the list
	 * without notifying.
	 */
	public void deleteItem(TbidOnlineBean itemBean) {
		if (itemBean != null && list != null && list.size() > 0) {
			list.remove(itemBean);
			update();
		}
	}

	public void update() {
		try {
			super.notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Negative or out-of-range positions are ignored, and callers must call update themselves
	 * afterwards.
	 */
	public void delete(int pos) {
		if (list != null && pos < list.size() && pos >= 0) {
			list.remove(pos);
		}
	}

	public void add(TbidOnlineBean info) {
		if (list != null) {
			list.add(info);
		}
	}

	/**
	 * Each element goes through add(info), so nothing is added while no list has been set.
	 */
	public void add(List<TbidOnlineBean> _list) {
		if (_list == null || _list.size() <= 0 || list == null) {
			return;
		}
		for (TbidOnlineBean info : _list) {
			add(info);
		}
	}

	public void clearListView() {
		try {
			if (list != null) {
				list.clear();
				update();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public int getCount() {
		// Returns 0 until setList supplies a list, so an adapter attached early shows no rows.
		return (list == null ? 0 : list.size());
	}

	public TbidOnlineBean getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.new_community_user_oline_item, null);
			// A Holder is made only for freshly inflated views, so itemBeanList grows by two
			// loaders per inflated view, not per list position.
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		TbidOnlineBean info = getItem(position);
		// Rebinds the holder to this position's bean, which the click listener later reads.
		holder.resetHolder(info, position);
		return convertView;
	}

	private class Holder {
		TbidOnlineBean itemBean;
		int position;

		ItemImgBean headImgBean;
		ItemImgBean xunZhangBean;
		TextView nick;
		TextView uid;

		protected Holder(View convertView) {
			try {
				// If any step here throws, the error is only logged, and the fields after it stay
				// null.
				headImgBean = new ItemImgBean(activity, pool, 3, 0, null);
				headImgBean.initViews(convertView, R.id.new_community_user_avatar_id);

				xunZhangBean = new ItemImgBean(activity, pool, 3, 0, null);
				xunZhangBean.initViews(convertView, R.id.new_community_text_id_ornner);

				nick = (TextView) convertView.findViewById(R.id.new_community_text_title_id);
				uid = (TextView) convertView.findViewById(R.id.new_community_text_id_number);
				
				// One listener is shared by all rows and finds each row's data through the Holder
				// set as its tag.
				convertView.setOnClickListener(onClickListener);

				itemBeanList.add(headImgBean);
				itemBeanList.add(xunZhangBean);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		protected void resetHolder(TbidOnlineBean _itemBean, int _position) {
			try {
				position = _position;
				itemBean = _itemBean;
				// A null bean leaves the previous row's text and images on the recycled view.
				if (itemBean != null) {
					headImgBean.setDatas(itemBean.userheadimg, position, isShowImg);
					xunZhangBean.setDatas(itemBean.vipimage, position, isShowImg);
					nick.setText(itemBean.nick);
					uid.setText("(" + itemBean.userid + ")");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try{
				v.getTag();
				if(v != null && v.getTag() != null && v.getTag() instanceof Holder){
					Holder holder = (Holder) v.getTag();
					// The holder keeps the bean last bound in resetHolder, so a tap opens
					// whichever user the recycled row currently shows.
					TbidOnlineBean tempItemBean = holder.itemBean;
					Intent intent = null;
					intent = new Intent(activity, MyselfActNew.class);
					intent.putExtra("userid", tempItemBean.userid);
					intent.putExtra("nick", tempItemBean.nick);
					intent.putExtra("avatar", tempItemBean.userheadimg);
					intent.putExtra("ismyself", false);
					activity.startActivity(intent);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	};

	// Loads images for the visible rows only, or hides them when images are turned off
	public void startLoadLimitItems(ListView listview) {
		try {
			if (listview != null && itemBeanList.size() > 0) {
				// Both ends are shifted down by one; for example, first visible 0 and last visible
				// 5 give start -1, clamped to 0, and end 4.
				int start = listview.getFirstVisiblePosition() - 1;
				int end = listview.getLastVisiblePosition() - 1;

				if (start < 0) {
					start = 0;
				}
				// Caps end at the last index; for example, last visible 12 with 10 items gives end
				// 11, lowered to 9.
				if (list != null && end >= list.size()) {
					end = list.size() - 1;
				}

				// The setting is reread on every call, so turning images off takes effect on the
				// next call.
				isShowImg = SystemUtil.checkIsShowImgs(activity, isShowImg);
				for (ItemImgBean bean : itemBeanList) {
					if (bean != null) {
						try {
							if (isShowImg) {
								// Only loaders whose itemPos lies in start..end load, but
								// visibility is set on every loader whatever its position.
								if (bean.itemPos >= start && bean.itemPos <= end) {
									bean.startLoadOneImg();
								}

								if (bean.img != null) {
									bean.img.setVisibility(View.VISIBLE);
								}
							} else {
								if (bean.img != null) {
									bean.img.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
