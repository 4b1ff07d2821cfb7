/*
 * Lists GoodRlyBean replies. Each row shows the replier's nick, the reply content, the title of
 * the replied topic and the user's face through an ItemImgBean. Each Holder builds its own
 * ItemImgBean and adds it to itemBeanList, so startLoadLimitItems can walk every image holder
 * created so far. It loads only those whose item position falls inside the visible range, or hides
 * all faces when image display is switched off. isShowImg is re-read from
 * SystemUtil.checkIsShowImgs in the constructor, in update and in startLoadLimitItems, so a
 * settings change takes effect on the next of these. Clicking a row opens DetailAct for the
 * reply's topic id.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.GoodRlyBean;
import com.solrano.sqlt.dyzj.BaseApplication;
import com.solrano.sqlt.dyzj.DetailAct;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.bean.ItemImgBean;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class RecommendQuWeiAdapter extends BaseAdapter
{
	private Activity act;
	private ExecutorService pool;
	private List<GoodRlyBean> list;	
	private LayoutInflater mInflater;
	private boolean isShowImg = true;
	/**
	 * Gains one entry per inflated row, not per item, and is never cleared here, so its size
	 * follows the number of row views the ListView has created.
	 */
	private List<ItemImgBean> itemBeanList = new ArrayList<ItemImgBean>();
	
	public RecommendQuWeiAdapter(Activity _act,ExecutorService _pool)
	{
		act = _act;
		pool = _pool;
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
	}
	
	/**
	 * Appends to the very list passed to setList and does not notify; call update to show the
	 * change. Does nothing before setList or for a null info.
	 */
	public void add(GoodRlyBean info) {
		if (list != null && info != null) 
		{
			list.add(info);
		}
	}
	
	public void add(List<GoodRlyBean> _list) {
		if (_list != null && _list.size() > 0 && list != null) {
			for (GoodRlyBean info : _list) {
				add(info);
			}
		}
	}
	
	
	/**
	 * Also fetches the inflater used by getView, so it must be called before the list is
	 * displayed.
	 */
	public RecommendQuWeiAdapter setList(List<GoodRlyBean> _list)
	{
		mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = _list;
		return this;
	}
	
	public RecommendQuWeiAdapter update()
	{
		// Re-reading the image setting here lets a refresh pick up a changed preference before
		// rows rebind.
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
		super.notifyDataSetChanged();
		return this;
	}

	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public GoodRlyBean getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{			
		Holder holder;
		GoodRlyBean info = getItem(position);
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.community_decommend_quwei_list_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		else
			holder = (Holder) convertView.getTag();
		holder.resetHolder(info, position);
		return convertView;
	}
	
	public class Holder
	{
		TextView community_recommend_quwei_list_user_name_id;
		TextView community_recommend_quwei_list_title_id;
		TextView community_recommend_quwei_list_init_topic_id;
		
		GoodRlyBean itemBean;
		/**
		 * Created once per row and reused across rebinds; setDatas below points it at the new
		 * item's face.
		 */
		ItemImgBean headImgBean;
		int position;
		
		protected Holder(View view)
		{
			try
			{
				community_recommend_quwei_list_user_name_id =( TextView) view.findViewById(R.id.community_recommend_quwei_list_user_name_id);
				community_recommend_quwei_list_title_id =( TextView) view.findViewById(R.id.community_recommend_quwei_list_title_id);
				community_recommend_quwei_list_init_topic_id =( TextView) view.findViewById(R.id.community_recommend_quwei_list_init_topic_id);
				
				// The ItemImgBean gets the activity and the shared pool, so its image loads run on
				// the same executor as the rest of the screen.
				headImgBean =  new ItemImgBean(act,pool,1,0,null);
				headImgBean.initViews(view, R.id.community_recommend_quwei_list_img_id);	
				
				view.setOnClickListener(onClickListener);
				// Registered so that startLoadLimitItems can reach this row's image later.
				itemBeanList.add(headImgBean);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		protected void resetHolder(GoodRlyBean _itemBean, int _position)
		{
			try
			{
				position = _position;
				itemBean = _itemBean;
				if (itemBean != null)
				{
					community_recommend_quwei_list_user_name_id.setText(itemBean.rlynick);
					community_recommend_quwei_list_title_id.setText(itemBean.content);
					community_recommend_quwei_list_init_topic_id.setText(itemBean.title);
					
					headImgBean.setDatas(itemBean.userface, position,isShowImg);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				 v.getTag();
				if (v == null || v.getTag() == null || !(v.getTag() instanceof Holder))
					return;
				
				Holder holder = (Holder) v.getTag();
				GoodRlyBean item = holder.itemBean;

				if (item != null)
				{
					// Set on every click without checking it first; whatever reads the flag
					// elsewhere sees true after any reply is opened.
					BaseApplication.IsClickTopicItem = true;
					{
						try
						{
							Intent intent = new Intent(act, DetailAct.class);
							intent.putExtra("topicid", item.id);
							intent.putExtra("title", item.title);
							// Replies carry no topic type or forum name, so empty strings are
							// passed for those extras.
							intent.putExtra("topictype", "");
							intent.putExtra("forumName", "");
							act.startActivity(intent);
							
						} catch (Error e) {
						} catch (Exception e) {
						}
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Walks all registered image holders. When images are on, it starts loading only those
	 * positioned in the visible range and makes every image visible; when off, it hides every
	 * image.
	 */
	public void startLoadLimitItems(ListView listview)
	{
		try
		{
			if(listview==null)
				return;
			if(itemBeanList.size()>0)
			{
				// Example: with one header at ListView position 0 and positions 0 to 5 visible,
				// first becomes -1 and is clamped to 0, and last becomes 4, so list items 0 to 4
				// load.
				int	firstVisiblePosition = listview.getFirstVisiblePosition()-1;//需要考虑header和footer的滑动位置
				int lastVisiblePosition = listview.getLastVisiblePosition()-1;
				if(firstVisiblePosition<0)
					firstVisiblePosition = 0;
				// Example: ten items with a footer visible at ListView position 11 give last 10,
				// clamped to 9, the final list index.
				if(list!=null&&lastVisiblePosition>=list.size())
					lastVisiblePosition = list.size()-1;
				
				isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
				
				for(ItemImgBean ib:itemBeanList)
				{
					if(ib!=null)
					{
						try
						{
							if(isShowImg)
							{
								if(ib.itemPos>=firstVisiblePosition&&ib.itemPos<=lastVisiblePosition)
								{
									ib.startLoadOneImg();
								}
								if(ib.img!=null)
									ib.img.setVisibility(android.view.View.VISIBLE);
							}
							else
							{
								if(ib.img!=null)
									ib.img.setVisibility(android.view.View.GONE);
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
