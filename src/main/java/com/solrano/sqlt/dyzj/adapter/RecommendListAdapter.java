/*
 * Feeds a ListView with recommendation rows of two kinds that share one inflated layout. An
 * item_type 1 row shows a topic with its read count. An item_type 2 row shows a category with
 * title, description and an icon loaded through CIM on the shared executor. setList must run
 * before the list is shown, because it also obtains the LayoutInflater that getView uses. Each row
 * keeps its Holder as its tag, and the single shared click listener reads that tag back to open
 * DetailAct for a topic or a category screen chosen by item.type.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.sqlt.dyzj.BaseApplication;
import com.solrano.sqlt.dyzj.DetailAct;
import com.solrano.sqlt.dyzj.FilterResAct;
import com.solrano.sqlt.dyzj.HuatiQuweiAct;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.XinQuTagAct;
import com.solrano.sqlt.dyzj.bean.RecommendListItemBean;
import com.solrano.sqlt.dyzj.util.CIM;
import com.solrano.sqlt.dyzj.util.SqltConstants;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class RecommendListAdapter extends BaseAdapter
{
	/**
	 * Serves as inflater source, image-loading context, Intent context and the activity that
	 * starts every screen opened from a row.
	 */
	private Activity act;
	/**
	 * Executor handed straight to CIM for icon loading; the adapter never shuts it down.
	 */
	private ExecutorService pool;
	/**
	 * Held by reference, not copied, so the caller's changes show up on the next update; when
	 * null, getCount reports zero rows, so getView is never asked for one.
	 */
	private List<RecommendListItemBean> list;	
	private LayoutInflater mInflater;
	
	public RecommendListAdapter(Activity _act,ExecutorService _pool)
	{
		act = _act;
		pool = _pool;
	}
	
	
	/**
	 * Does not notify the ListView; call update afterwards when replacing a list that is already
	 * on screen, and chain on the returned adapter if wanted.
	 */
	public RecommendListAdapter setList(List<RecommendListItemBean> _list)
	{
		mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = _list;
		return this;
	}
	
	public RecommendListAdapter update()
	{
		super.notifyDataSetChanged();
		return this;
	}

	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public RecommendListItemBean getItem(int position)
	{
		// Valid only for 0 to getCount()-1, which the ListView guarantees when it calls getView.
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position doubles as its ID, so IDs shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{			
		Holder holder;
		RecommendListItemBean info = getItem(position);
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.community_decommend_list_item, null);
			holder = new Holder(convertView);
			// The tag links the row to its Holder, both for recycling below and for the click
			// listener, which expects a Holder here.
			convertView.setTag(holder);
		}
		else
			holder = (Holder) convertView.getTag();
		// Rebinding runs on every call because a recycled row may still show another item's data.
		holder.resetHolder(info, position);
		return convertView;
	}
	
	/**
	 * Caches the row's views and remembers the bean last bound, which the click listener uses to
	 * decide where to go.
	 */
	public class Holder
	{
		View community_recommend_list_item1_layout_id;
		TextView community_recommend_list_item1_title_id;
		TextView community_recommend_list_item1_detail_id;
		
		View community_recommend_list_item2_layout_id;
		TextView community_recommend_list_item2_title_id;
		TextView community_recommend_list_item2_detail_id;
		ImageView community_recommend_list_item2_img_id;
		
		View community_recommend_class_gap_line;
		View community_recommend_topic_gap_line;
		
		RecommendListItemBean itemBean;
		
		int itemType;
		
		/**
		 * The click listener is attached once, when the row is first inflated, and keeps working
		 * through later rebinds because it reads the holder at click time.
		 */
		protected Holder(View view)
		{
			try
			{
				community_recommend_list_item1_layout_id = view.findViewById(R.id.community_recommend_list_item1_layout_id);
				community_recommend_list_item1_title_id = (TextView) view.findViewById(R.id.community_recommend_list_item1_title_id);
				community_recommend_list_item1_detail_id =( TextView) view.findViewById(R.id.community_recommend_list_item1_detail_id);
				
				community_recommend_list_item2_layout_id = view.findViewById(R.id.community_recommend_list_item2_layout_id);
				community_recommend_list_item2_title_id =( TextView) view.findViewById(R.id.community_recommend_list_item2_title_id);
				community_recommend_list_item2_detail_id = (TextView) view.findViewById(R.id.community_recommend_list_item2_detail_id);
				community_recommend_list_item2_img_id = (ImageView) view.findViewById(R.id.community_recommend_list_item2_img_id);
				
				community_recommend_class_gap_line = view.findViewById(R.id.community_recommend_class_gap_line);
				community_recommend_topic_gap_line = view.findViewById(R.id.community_recommend_topic_gap_line);
				
				view.setOnClickListener(onClickListener);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		protected void resetHolder(RecommendListItemBean _itemBean, int position)
		{
			try {
				// Assigned before the null check so a row rebound to a null bean stops carrying
				// the previous item into clicks.
				itemBean = _itemBean;
				if (itemBean != null)
				{
					// Type 1 also needs a topicBean; a type 1 bean without one, or any type other
					// than 1 and 2, leaves the row's views as the previous binding set them.
					if(itemBean.item_type == 1&&itemBean.topicBean!=null){
						TopicBean  bean = itemBean.topicBean;
						community_recommend_list_item1_title_id.setText(bean.title);
						community_recommend_list_item1_detail_id.setText(bean.readcount + "次阅读");
						// Exactly one of the two sub-layouts is visible, and the gap line shown
						// matches that layout: topic rows show the topic gap, category rows the
						// class gap.
						community_recommend_list_item1_layout_id.setVisibility(View.VISIBLE);
						community_recommend_list_item2_layout_id.setVisibility(View.GONE);
						community_recommend_class_gap_line.setVisibility(View.GONE);
						community_recommend_topic_gap_line.setVisibility(View.VISIBLE);
					}else if(itemBean.item_type == 2){
						community_recommend_list_item2_title_id.setText( itemBean.title);
						community_recommend_list_item2_detail_id.setText(itemBean.description);
						// Shows default_show_pic until itemBean.ico is loaded on the shared pool;
						// the row position is passed along with the request.
						CIM.from(act).displayImage(act, community_recommend_list_item2_img_id, itemBean.ico, R.drawable.default_show_pic, pool, position, true);
						community_recommend_list_item1_layout_id.setVisibility(View.GONE);
						community_recommend_list_item2_layout_id.setVisibility(View.VISIBLE);
						community_recommend_class_gap_line.setVisibility(View.VISIBLE);
						community_recommend_topic_gap_line.setVisibility(View.GONE);
					}
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			catch (OutOfMemoryError e) {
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
			{System.out.println("");
				 v.getTag();
				// Only rows whose tag is a Holder react, so a view tagged with anything else is
				// ignored.
				if (v == null || v.getTag() == null || !(v.getTag() instanceof Holder))
					return;
				
				Holder holder = (Holder) v.getTag();
				RecommendListItemBean item = holder.itemBean;

				if (item != null)
				{
					if(item.item_type ==1){//item1 type
						try
						{
							System.out.println("进入帖子详情-------"+System.currentTimeMillis());
							// Topic clicks are ignored while the application-wide flag is true. It
							// is set before launching, so a second tap cannot open another detail
							// screen; nothing in this file clears it.
							if (BaseApplication.IsClickTopicItem != false)
								return;
							BaseApplication.IsClickTopicItem = true;
							
							TopicBean sd = item.topicBean;
							if (sd != null)
							{
								Intent intent = new Intent(act, DetailAct.class);
								// DetailAct receives the topic id, title, type flag and forum name
								// under these extra keys.
								intent.putExtra("topicid", sd.id);
								intent.putExtra("title", sd.title);
								intent.putExtra("topictype", sd.typeflag);
								intent.putExtra("forumName", sd.bname);
								act.startActivity(intent);
							}
						
						} catch (Error e) {
						} catch (Exception e) {
						}
					}
					else if(item.item_type == 2){
						Intent intent = null;
						// Quwei and huati categories go to HuatiQuweiAct with title, type and
						// typeid; xingqu goes to XinQuTagAct without a type; retu and topic lists
						// go to FilterResAct. Any other type leaves intent null.
						if(item.type == SqltConstants.TYPE_QUWEI_LIST||item.type == SqltConstants.TYPE_HUATI_LIST){
							intent =  new Intent(act, HuatiQuweiAct.class);
							intent.putExtra("title", item.title);
							intent.putExtra("type",item.type);
							intent.putExtra("typeid",item.typeid );
						}else  if(item.type == SqltConstants.TYPE_XINGQU_LIST){
							intent =  new Intent(act, XinQuTagAct.class);
							intent.putExtra("title", item.title);
							intent.putExtra("typeid",item.typeid);
						}else  if(item.type == SqltConstants.TYPE_RETU_LIST){
							intent =  new Intent(act, FilterResAct.class);
							intent.putExtra("title", item.title);
							intent.putExtra("type",item.type);
							intent.putExtra("typeid",item.typeid);
						}else  if(item.type == SqltConstants.TYPE_TOPIC_LIST){
							intent =  new Intent(act, FilterResAct.class);
							intent.putExtra("title", item.title);
							intent.putExtra("type",item.type);
							intent.putExtra("typeid",item.typeid);
						}else  if(item.type == SqltConstants.TYPE_TOPIC_LIST){
							intent =  new Intent(act, FilterResAct.class);
							intent.putExtra("title", item.title);
							intent.putExtra("type",item.type);
							intent.putExtra("typeid",item.typeid);
						}else  if(item.type == SqltConstants.TYPE_TOPIC_LIST){
							intent =  new Intent(act, FilterResAct.class);
							intent.putExtra("title", item.title);
							intent.putExtra("type",item.type);
							intent.putExtra("typeid",item.typeid);
						}
						// A null intent means the category type matched no branch, so the click
						// does nothing.
						if(intent!=null){
							act.startActivity(intent);
						}
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			catch (Error e) {
				e.printStackTrace();
			}
		}
	};
	
}
