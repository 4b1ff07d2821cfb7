/*
 * Backs a recycle-bin list of TopicBean entries. Each row shows the title, poster nick, the
 * classid field under a deleter label and the classname field under a delete-time label, plus a
 * recover button. Tapping the button passes the row's currently bound TopicBean to the
 * RecoverTopicListener set through setRecoverTopicListener, if one is set. setList must run before
 * display because it obtains the inflater. deleteItem and clearListView refresh the view
 * themselves, while delete and both add methods only change the list, so the caller must call
 * update afterwards.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.sqlt.dyzj.R;

import java.util.List;

/**
 * 回收站
 */
public class RecoverTopicAdapter extends BaseAdapter
{
	/**
	 * Optional callback; while null, recover button taps do nothing.
	 */
	private RecoverTopicListener recoverTopicListener;
	
	public RecoverTopicAdapter(Activity _activity){
		this.activity = _activity;
	}
	
	public RecoverTopicAdapter setRecoverTopicListener(RecoverTopicListener recoverTopicListener){
		this.recoverTopicListener = recoverTopicListener;
		return this;
	}
	
	private Activity activity;
	private List<TopicBean> list;
	private LayoutInflater mInflater;
	
	/**
	 * Keeps the caller's list by reference and does not notify; later edits through this adapter
	 * change that same list.
	 */
	public void setList(List<TopicBean> _list)
	{
		list = _list;
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Removes the first element equal to itemBean by the list's equality check, then refreshes;
	 * nothing happens for a null bean or an empty or unset list.
	 */
	public void deleteItem(TopicBean itemBean){
		if (itemBean != null && list != null  && list.size() > 0)
		{
			list.remove(itemBean);
			update();
		}
	}
	
	public void update()
	{
		try {
			super.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Indexes outside 0 to size-1 are ignored; no refresh follows.
	 */
	public void delete(int pos){
		if (list != null && (pos<list.size()&&pos>=0))
		{
			list.remove(pos);
		}
	}
	
	/**
	 * Appends info even when it is null; before setList the call does nothing.
	 */
	public void add(TopicBean info) {
		if (list != null ) 
		{
			list.add(info);
		}
	}
	
	public void add(List<TopicBean> _list) {
		if (_list != null && _list.size() > 0 && list != null) {
			for (TopicBean info : _list) {
				add(info);
			}
		}
	}
	
	/**
	 * Empties the shared list in place and refreshes, so the ListView shows no rows afterwards.
	 */
	public void clearListView(){
		try {
			if(list !=null){
				list.clear();
				update();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public TopicBean getItem(int position)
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
		
		if (convertView == null){
			// The Holder stored as the tag is read back whenever the row is recycled.
			convertView = mInflater.inflate(R.layout.new_community_list_recovery_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}

		TopicBean info = getItem(position);
		holder.resetHolder(info, position);
		
		return convertView;
	}

	private class Holder
	{
		
		TextView title;
		TextView sendNick;
		TextView deleteId;
		TextView deleteTime;
		View recoverBtn;
		TopicBean itemBean;
		int position;

		protected Holder(View convertView) {
			try {
				
				
				title = (TextView) convertView.findViewById(R.id.new_community_text_post_title_id);
				sendNick = (TextView)convertView.findViewById(R.id.new_community_recovery_item_post);
				deleteId = (TextView)convertView.findViewById(R.id.new_community_recovery_item_del);
				deleteTime = (TextView)convertView.findViewById(R.id.new_community_recovery_item_del_time);
				recoverBtn = convertView.findViewById(R.id.new_community_recovery_item_recovery_btn);
				
				// Created once per row, yet it reads itemBean when tapped, so it reports whichever
				// topic the row is bound to at that moment.
				recoverBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(recoverTopicListener!=null)
							recoverTopicListener.onclick(itemBean);
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected void resetHolder(TopicBean _itemBean, int _position) {
			try {
				this.position = _position;
				// Set before the null check so a row rebound to null no longer reports its
				// previous topic on recover.
				itemBean = _itemBean;
				if (itemBean != null) {
					title.setText(itemBean.title);
					// The Chinese prefixes label the poster, the deleter and the deletion time.
					sendNick.setText("发帖人："+ itemBean.nick);
					deleteId.setText("删除者："+ itemBean.classid);
					deleteTime.setText("删除时间："+ itemBean.classname);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Implemented by the screen that restores a topic; it receives the bean of the tapped row,
	 * which may be null if that row was bound to null.
	 */
	public interface RecoverTopicListener{
		public void onclick(TopicBean bean);
	}

}
