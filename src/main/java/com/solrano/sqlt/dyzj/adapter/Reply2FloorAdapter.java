/*
 * Turns the floor list of one TopicRlyBean into rows: each row shows a nickname header followed by
 * content views that DetailHelper builds using the executor. setList must run before any getView
 * call, because it stores the bean, takes its floor list and gets the inflater. The insert and add
 * methods change that same list in place and do nothing until it is set. update then asks the
 * attached view to redraw.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.FloorBean;
import com.solrano.lexunbbs.bean.TopicRlyBean;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.ReplyAct;
import com.solrano.sqlt.dyzj.util.DetailHelper;
import com.solrano.sqlt.dyzj.view.ReplyFloor;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Reply2FloorAdapter extends BaseAdapter
{
	private List<FloorBean> list;
	private LayoutInflater mInflater;
	private Context context;
	private ReplyFloor replyFloor;
	private FloorReferenceReply2 floorrefrlylistener2;
	private ReplyAct repact;
	private TopicRlyBean bean;
	
	/**
	 * The context is cast to Activity here and to ReplyAct in the delegated constructor, so any
	 * other context throws ClassCastException.
	 */
	public Reply2FloorAdapter(Context _context)
	{
		this((Activity)_context,null);
		// Replaces the null pool set by the delegated constructor with one pool shared by all
		// adapters built this way: three fixed threads, unbounded queue, so the discard-oldest
		// policy only acts after shutdown.
		pool = SHARED_POOL;
	}
	
	private static final ExecutorService SHARED_POOL = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS,new LinkedBlockingQueue<Runnable>(), 
        		new ThreadPoolExecutor.DiscardOldestPolicy());
	
	/**
	 * The given pool, which may be null, is what getView hands to DetailHelper for every row.
	 */
	public Reply2FloorAdapter(Activity _act,ExecutorService _pool)
	{
		this.context = _act;
		repact = (ReplyAct)_act;
		this.pool = _pool;
	}
	
	public interface FloorReferenceReply2
	{
		public void onClick(long floorid);
	}
	
	public void setFloorRefReplyListener(FloorReferenceReply2 _floorrefrlylistener2)
	{
		floorrefrlylistener2=_floorrefrlylistener2;
	}
	
	private ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener;
	public void setOnReplyContetClickListener(ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener)
	{
		this.onReplyContetClickListener=onReplyContetClickListener;
	}
	
	public void setFloorContainer(ReplyFloor _replyFloor)
	{
		this.replyFloor = _replyFloor;
	}
	
	public void setList(TopicRlyBean bean)
	{
		this.bean = bean;
		this.list = bean.floor;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void update()
	{
		super.notifyDataSetChanged();
	}
	
	/**
	 * location must lie in 0..size or List.add throws; like the add methods this does not redraw,
	 * so call update afterwards.
	 */
	public void insert(FloorBean info,int location)
	{
		if(list!=null)
		{
			list.add(location,info);
		}
	}
	
	public void add(FloorBean info)
	{
		if(list!=null)
		{
			list.add(info);
		}
	}
	
	public void add(List<FloorBean> _list)
	{
		if(_list==null||_list.size()<=0||list==null)
		{
			return;
		}
		for(FloorBean info : _list)
		{
			add(info);
		}
	}
	
	@Override
	public int getCount()
	{
		// Returns 0 before setList, so the list view never asks getItem for a row while list is
		// null.
		return list == null ? 0:list.size();
	}
	
	@Override
	public FloorBean getItem(int position)
	{
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(final int p,final View view, ViewGroup parent)
	{
		final int position = p;
		Holder holder;
		View ret = view;
		// Inflates only when no recycled row is offered, and caches the child views in a Holder
		// kept as the view tag.
		if(ret == null)
		{
			holder = new Holder();
			ret = mInflater.inflate(R.layout.phone_ace_comment_item_floor, null);
			holder.nick = (TextView)ret.findViewById(R.id.reply_floor_nickname);
			holder.floorid = (TextView)ret.findViewById(R.id.reply_floor_id);
			holder.layout = (ViewGroup)ret.findViewById(R.id.layout_head);
			ret.setTag(holder);
		} else
		{
			holder = (Holder)ret.getTag();
		}
		FloorBean info = getItem(position);
		if(info != null)
		{
			holder.nick.setText(info.nick);
			holder.floorid.setText("");
			ViewGroup vg = (ViewGroup)ret;
			// A recycled row still holds the previous floor's content views, so all children are
			// dropped and only the header is put back before the new content is appended.
			vg.removeAllViewsInLayout();
			vg.addView(holder.layout);
			// Appends this floor's content after the header, passing the pool, the content-click
			// listener, the row position and the whole reply bean to DetailHelper.
			DetailHelper.createContentView(pool, context, "", info.contentList, vg, 2, null, null,onReplyContetClickListener,position,bean);
		}
		return ret;
	}
	
	ExecutorService pool;
	class Holder
	{
		TextView nick;
		TextView floorid;
		ViewGroup layout;
		TextView content;
	}
	
}
