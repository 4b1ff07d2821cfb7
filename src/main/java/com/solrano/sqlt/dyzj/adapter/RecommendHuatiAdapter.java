/*
 * Lists recommended topics with a count line, title, description and logo, and opens FilterResAct
 * for the tapped topic. setList fetches the inflater and stores the list, so it must run before
 * getView. setList and update return the adapter so calls can be chained. Holders created for new
 * row views register their logo loader in itemBeanList, which startLoadLimitItems walks to load
 * logos for visible positions only, or to hide them when images are turned off.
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

import com.solrano.lexunbbs.bean.HotSubjectBean;
import com.solrano.sqlt.dyzj.FilterResAct;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.bean.ItemImgBean;
import com.solrano.sqlt.dyzj.util.SqltConstants;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class RecommendHuatiAdapter extends BaseAdapter {
	private Activity act;
	private List<HotSubjectBean> list;
	private ExecutorService pool;
	private LayoutInflater mInflater;
	private boolean isShowImg = true;
	private List<ItemImgBean> itemBeanList = new ArrayList<ItemImgBean>();

	public RecommendHuatiAdapter(Activity _act, ExecutorService _pool) {
		act = _act;
		pool = _pool;

		// The true starting value is passed to checkIsShowImgs, whose result replaces it.
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
	}

	/**
	 * Null items are skipped, nothing is stored before setList supplies a list, and no change
	 * notification is sent.
	 */
	public void add(HotSubjectBean info) {
		if (list != null && info != null) {
			list.add(info);
		}
	}

	public void add(List<HotSubjectBean> _list) {
		if (_list == null || _list.size() <= 0 || list == null) {
			return;
		}
		for (HotSubjectBean info : _list) {
			add(info);
		}
	}
	
	/**
	 * Returning this lets a caller chain setList(list).update() in one statement.
	 */
	public RecommendHuatiAdapter setList(List<HotSubjectBean> _list) {
		mInflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = _list;
		return this;
	}

	public RecommendHuatiAdapter update() {
		// The image setting is reread before notifying, so rows rebound by the refresh pass the
		// current value to setDatas.
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
		super.notifyDataSetChanged();
		return this;
	}

	public int getCount() {
		return (list == null ? 0 : list.size());
	}

	public HotSubjectBean getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HotSubjectBean bean = getItem(position);
		Holder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.community_decommend_huati_list_item, null);
			// A Holder is built only for new views; recycled views keep theirs, so itemBeanList
			// gains one loader per inflated view.
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		holder.resetHolder(bean, position);
		return convertView;
	}
	
	public class Holder{
		HotSubjectBean itemBean;
		TextView community_recommend_huati_list_count_id;
		TextView community_recommend_huati_list_title_id;
		TextView community_recommend_huati_list_detail_id;
	    ItemImgBean itemImgBean;
		int position;
		
		protected Holder(View view){
			try{
				community_recommend_huati_list_count_id = (TextView) view.findViewById(R.id.community_recommend_huati_list_count_id);
				community_recommend_huati_list_title_id = (TextView) view.findViewById(R.id.community_recommend_huati_list_title_id);
				community_recommend_huati_list_detail_id = (TextView) view.findViewById(R.id.community_recommend_huati_list_detail_id);
				itemImgBean = new ItemImgBean(act, pool, 3, 0, null);
				itemImgBean.initViews(view, R.id.community_recommend_huati_list_img_id);
				
				view.setOnClickListener(onClickListener);
				itemBeanList.add(itemImgBean);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		protected void resetHolder(HotSubjectBean _itemBean, int _position){
			try{
				position = _position;
				itemBean = _itemBean;
				
				if(itemBean != null){
					// The count is wrapped in a fixed prefix and suffix; for example, topicnums 12
					// gives 共12贴.
					community_recommend_huati_list_count_id.setText("共" + itemBean.topicnums + "贴");
					community_recommend_huati_list_title_id.setText(itemBean.title);
					community_recommend_huati_list_detail_id.setText(itemBean.description);
					// The logo loader receives the row position and the current isShowImg, and
					// startLoadLimitItems later compares its itemPos with the visible range.
					itemImgBean.setDatas(itemBean.logo, position, isShowImg);
				}
			}catch(Exception ex){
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
					HotSubjectBean tempItemBean = holder.itemBean;
					
					// A tap on a row whose holder has no bean does nothing.
					if(tempItemBean != null){
						// No NEW_TASK flag is added here, because act is an Activity.
						Intent intent = new Intent(act, FilterResAct.class);
						intent.putExtra("title", tempItemBean.title);
						intent.putExtra("type", SqltConstants.TYPE_TOPIC_HUATI);
						intent.putExtra("recommend_subjectid", tempItemBean.subjectid);
						act.startActivity(intent);
					}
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
				// Both ends are shifted down by one; for example, first visible 3 and last visible
				// 9 give start 2 and end 8.
				int start = listview.getFirstVisiblePosition() - 1;
				int end = listview.getLastVisiblePosition() - 1;

				if (start < 0) {
					start = 0;
				}
				// Caps end at the last index; for example, 6 topics with end 8 lowers end to 5.
				if (list != null && end >= list.size()) {
					end = list.size() - 1;
				}

				// The setting is reread on each call, so a changed preference applies on the next
				// call.
				isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
				for (ItemImgBean bean : itemBeanList) {
					if (bean != null) {
						try {
							if (isShowImg) {
								// Loaders outside start..end skip loading but still have their
								// visibility set.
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
