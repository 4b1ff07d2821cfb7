/*
 * Adapts the floor list of one TopicRlyBean into list rows, each made of a reused header view plus
 * content built by DetailHelper.createContentView on the given executor. setList must run before
 * rows are drawn, because it fetches the inflater and checks for a gap in the floor numbers. When
 * there is a gap, one extra hidden-floors view is inflated, and getView places it at the top of
 * the row at position 2. Clicks on that view pass the bean and the ReplyFloor container to the
 * show-hide listener. insert and add change the bean's own floor list, and update must follow them
 * to redraw.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.FloorBean;
import com.solrano.lexunbbs.bean.TopicRlyBean;
import com.solrano.sqlt.dyzj.DetailAct;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.util.DetailHelper;
import com.solrano.sqlt.dyzj.view.ReplyFloor;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ReplyFloorAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private Context context;
	private List<FloorBean> list;
	private FloorReferenceReply floorrefrlylistener;
	private ReplyAdapter.ShowHideFloorListener showHideFloorListener;
	private ExecutorService pool;
	private ViewGroup hideFloorLayout;
	boolean haveHideFloor = false;
	private TopicRlyBean bean;
	private ReplyFloor replyFloor;//楼号控件
	private DetailAct detailAct;
	private OnReplyContetClickListener onReplyContetClickListener;
	public interface OnReplyContetClickListener{
		void Onclick(View view,int id);
	}
	public ReplyFloorAdapter(DetailAct detailAct,Context _context, ExecutorService _pool) {
		super();
		context = _context;
		pool = _pool;
		this.detailAct=detailAct;
	}

	public ReplyFloorAdapter(Context _context, ExecutorService _pool) {
		super();
		context = _context;
		pool = _pool;
	}

	/**
	 * Chains to the two-argument constructor with no pool, then supplies a fixed pool of three
	 * threads with an unbounded queue for content loading.
	 */
	public ReplyFloorAdapter(Context _context) {
		this(_context, null);
		pool = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue(),
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	public void setFloorRefReplyListener(FloorReferenceReply _floorrefrlylistener) {
		floorrefrlylistener = _floorrefrlylistener;
	}
	public void setOnReplyContetClickListener(
			OnReplyContetClickListener onReplyContetClickListener) {
		this.onReplyContetClickListener = onReplyContetClickListener;
	}
	public void setShowHideListener(ReplyAdapter.ShowHideFloorListener _showHideFloorListener) {
		this.showHideFloorListener = _showHideFloorListener;
	}
	public void setFloorContainer(ReplyFloor _replyFloor) {
		this.replyFloor = _replyFloor;
	}

	/**
	 * The adapter keeps bean.floor by reference, so later insert and add calls change the bean's
	 * list itself. A gap is detected from the third floor: for floor numbers 1, 2, 7, 8 the third
	 * is 7, not 3, so the hidden-floors view is built. For 1, 2, 3, 4 it is not, and lists shorter
	 * than four never get it.
	 */
	public void setList(final TopicRlyBean bean) {
		this.bean = bean;
		this.list = bean.floor;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (list != null && list.size() >= 4 && list.get(2).floornum != 3) {
			haveHideFloor = true;
			hideFloorLayout = (ViewGroup) mInflater.inflate(
					R.layout.phone_ace_comment_item_hide_floor, null);
			// The click handler is attached only if setShowHideListener was called before setList;
			// a listener set later is stored, but no handler is attached to this view.
			if (showHideFloorListener != null) {
				hideFloorLayout.setClickable(true);
				hideFloorLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (showHideFloorListener != null) {
							try {
								showHideFloorListener.onClick(bean,replyFloor);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}
	}

	/**
	 * insert and add do not notify the list view, so call this after them.
	 */
	public void update() {
		super.notifyDataSetChanged();
	}

	/**
	 * location must lie between 0 and the current size or List.add throws; with no list set the
	 * call does nothing.
	 */
	public void insert(FloorBean info, int location) {
		if (list != null) {
			list.add(location, info);
		}
	}

	public void add(FloorBean info) {
		if (list != null) {
			list.add(info);
		}
	}

	public void add(List<FloorBean> _list) {
		if (_list == null || _list.size() <= 0 || list == null) {
			return;
		}
		for (FloorBean info : _list) {
			add(info);
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public FloorBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder {
		TextView nick;
		TextView content;
		Button phone_ace_btn_reply_id;
		TextView floorid;
		ViewGroup layout;
	}

	public interface FloorReferenceReply {
		public void onClick(long floorid);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		final int pos = position;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(
					R.layout.phone_ace_comment_item_floor, null);
			holder.nick = (TextView) convertView
					.findViewById(R.id.reply_floor_nickname);
			holder.floorid = (TextView) convertView
					.findViewById(R.id.reply_floor_id);
			holder.layout = (ViewGroup) convertView.findViewById(R.id.layout_head);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final FloorBean info = getItem(position);
		if (info != null) {
			holder.nick.setText(info.nick);
			holder.floorid.setText("");
			final ViewGroup root = (ViewGroup) convertView;
			// Clearing the recycled row drops the content and any hidden-floors view left from its
			// previous position. Only the header is put back, and the content for this floor is
			// appended after it.
			root.removeAllViewsInLayout();
			root.addView(holder.layout);

			DetailHelper.createContentView(pool, context, "",
					info.contentList, root, 2, null,null,onReplyContetClickListener, pos, bean);

		}
		// The single shared hidden-floors row is placed at the top of the row at position 2.
		// The view is first detached from any older row that still holds it, since addView throws
		// if it already has a parent; any remaining failures are swallowed.
		if (convertView != null && hideFloorLayout != null && haveHideFloor
				&& position == 2) {
			final ViewGroup root = (ViewGroup) convertView;
			try {
				if (hideFloorLayout.getParent() != null) {
					((ViewGroup) hideFloorLayout.getParent()).removeView(hideFloorLayout);
				}
				root.addView(hideFloorLayout, 0);
			} catch (Error err) {
			} catch (Exception e) {
			}
		}
		return convertView;
	}

}
