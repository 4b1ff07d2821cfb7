/*
 * Adapts search results in one of three modes chosen by setType: 1 lists forums with a favourite
 * checkbox, 3 lists forums with that checkbox hidden, and 2 lists topics. The raw list must hold
 * ForumBean items for modes 1 and 3 and TopicBean items for mode 2, because getView casts by mode.
 * When the static SearchAct.isselecttolink flag is set, tapping a forum toggles its isselecttolink
 * mark instead of opening it, and getSelectForumUrl later turns the marked forums into link text.
 * setList and setType must be called before rows are drawn.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.sqlt.dyzj.BaseApplication;
import com.solrano.sqlt.dyzj.DetailAct;
import com.solrano.sqlt.dyzj.HomeAct;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.SearchAct;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class SearchAdapter extends BaseAdapter {

	private List list = null;
	private Resources resources = null;
	private Context context;
	private ListView listview;
	
	private ExecutorService pool;
	private LayoutInflater mInflater;

	private int type;
	private StoreOkListener storeOkListener;
	
	public SearchAdapter(Context _context, ListView _listview, ExecutorService _pool) {
		context = _context;
		listview = _listview;
		resources = context.getResources();
		pool = _pool;
	}
	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public SearchAdapter setStoreForumListener(StoreOkListener _storeOkListener)
	{
		this.storeOkListener = _storeOkListener;
		return this;
	}

	/**
	 * The inflater is fetched here rather than in the constructor, so getView depends on setList
	 * having run first.
	 */
	public void setList(List _list) {
		list = _list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void update() {
		super.notifyDataSetChanged();
	}

	/**
	 * The mode is read both when a row is inflated and when it is bound, so it chooses the layout
	 * and the binding together.
	 */
	public void setType(int _type){
		type = _type;
	}

	public void add(Object info) {
		if (list != null) {
			list.add(info);
		}
	}

	public void add(List _list) {
		if (_list == null || _list.size() <= 0 || list == null) {
			return;
		}
		for (Object info : _list) {
			add(info);
		}
	}
	
	/**
	 * Builds one (url=...bid=N)name(/url) entry, followed by two newlines, for each forum whose
	 * isselecttolink is 1, in list order. With bid 7 marked and bid 9 unmarked, only the bid 7
	 * entry appears. Any exception, such as the ClassCastException from a topic list, discards
	 * what was built and yields an empty string.
	 */
	public String getSelectForumUrl()
	{
		String topiccontent = "";		
		try
		{
			if(list!=null)
			{
				for(Object ob : list)			
				{
					ForumBean forum = (ForumBean)ob;
					if(forum.isselecttolink==1)
					{
						topiccontent = topiccontent + "(url=http://bbs.example/list.aspx?bid="+forum.bid+")" + forum.bname + "(/url)"+'\n'+'\n';
					}
				}
			}
		}catch(Exception e) {
			topiccontent = "";
		}
		return topiccontent;
	}	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		// Null when no list is set; otherwise position must be below getCount.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			if (type == 1) {
				convertView = mInflater.inflate(
						R.layout.phone_ace_search_store_item, null);
				holder.title = (Button) convertView
						.findViewById(R.id.flea_market_transaction_btn_id);
				holder.storeBtn = (CheckBox) convertView
						.findViewById(R.id.ace_post_title_mine_fav_btn_id);
				holder.storeBtnLayout = convertView
						.findViewById(R.id.ace_post_title_mine_fav_btn_layout_id);
				holder.link_select_stuta = convertView.findViewById(R.id.link_select_stuta);
			}else if (type == 2) {
				convertView = mInflater.inflate(
						R.layout.phone_ace_search_history_item_a2, null);
				holder.title = (Button) convertView
						.findViewById(R.id.flea_market_transaction_btn_id);
			} else if (type == 3) {
				convertView = mInflater.inflate(
						R.layout.phone_ace_search_store_item, null);
				holder.title = (Button) convertView
						.findViewById(R.id.flea_market_transaction_btn_id);
				holder.storeBtn = (CheckBox) convertView
						.findViewById(R.id.ace_post_title_mine_fav_btn_id);
				// Mode 3 keeps the favourite row layout but hides its checkbox.
				holder.storeBtn.setVisibility(View.GONE);
				holder.storeBtnLayout = convertView
						.findViewById(R.id.ace_post_title_mine_fav_btn_layout_id);
				holder.link_select_stuta = convertView.findViewById(R.id.link_select_stuta);
			}
			// For type 2, storeBtnLayout is never looked up, so it is skipped here.
			if(SearchAct.isselecttolink==true && holder.storeBtnLayout != null)
			{
				holder.storeBtnLayout.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final Object obj = getItem(position);
		// Type 3 rows are bound like type 1 forums.
		if (type == 1 || type == 3) {// 圈子
			 if (obj != null) {
				 forum(position, (ForumBean) obj, holder);
			 }
		} 
		if (type == 2) {// 帖子
			// Places phone_ace_ico_item_right at the right edge of the title on every bind of a
			// mode 2 row.
			holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.phone_ace_ico_item_right, 0);
			if (obj != null) {
				topic(position, (TopicBean) obj, holder);
			}
		}
		return convertView;

	}

	private class Holder {
		private Button title;
		private CheckBox storeBtn;
		private View storeBtnLayout;
		private View link_select_stuta;
	}
	
	public interface StoreOkListener
	{
		 void onclick(ForumBean forum);
	}

	/**
	 * Binds the forum name, ticks the checkbox when isfav is 1, and shows the link-selection
	 * marker unless isselecttolink is 0.
	 */
	private void forum(final int position, final ForumBean forumBean, Holder holder) {
		if (forumBean == null || holder == null) {
			return;
		}
		
		holder.title.setText(forumBean.bname);

		if (forumBean.isfav == 1) {
			holder.storeBtn.setChecked(true);
		} else {
			holder.storeBtn.setChecked(false);
		}
		
		if(forumBean.isselecttolink==0)
		{
			holder.link_select_stuta.setVisibility(View.GONE);
		}
		else
		{
			holder.link_select_stuta.setVisibility(View.VISIBLE);
		}
		
		holder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// In link-selecting mode the mark is flipped on the bean itself, 0 to 1 or
					// back, so getSelectForumUrl sees it and a rebind after scrolling shows the
					// same state. Otherwise the forum is stored through SystemUtil.storeForumInfo,
					// BaseApplication.isChangeForum is set, and HomeAct is started. Any Error or
					// Exception in either branch is dropped.
					if(SearchAct.isselecttolink==true)
					{
						if(forumBean.isselecttolink==0)
						{
							forumBean.isselecttolink=1;
							holder.link_select_stuta.setVisibility(View.VISIBLE);
						}
						else
						{
							forumBean.isselecttolink=0;
							holder.link_select_stuta.setVisibility(View.GONE);
						}
					}
					else
					{
						BaseApplication.isChangeForum = true;
						SystemUtil.storeForumInfo(context, forumBean);
						
						Intent intent = new Intent(context, HomeAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				} catch (Error err) {
				} catch (Exception e) {
				}
			}
		});
		
		// Mode 3 rows also get this handler, because their favourite area is found even though its
		// checkbox is hidden.
		holder.storeBtnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (storeOkListener != null) {
					try {
						storeOkListener.onclick(forumBean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Shows the topic title and opens DetailAct with the topic id when the title is tapped.
	 */
	private void topic(final int position, final TopicBean info, Holder holder) {
		
		if (info == null || holder == null) {
			return;
		}
		
		holder.title.setText(info.title);
		

		holder.title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DetailAct.class);
				intent.putExtra("topicid", info.id);
				context.startActivity(intent);
			}
		});

	}
}
