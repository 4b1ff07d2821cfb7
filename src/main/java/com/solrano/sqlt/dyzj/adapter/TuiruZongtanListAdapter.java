/*
 * Shows a one-line text list in one of two modes chosen at construction: the two-argument
 * constructor lists QtClassBean names and reports taps to TuiruZongtanListener, while the
 * three-argument one with type 1 lists ZtBean names and reports taps to TopicRuZhuanListener.
 * getCount, getItem and getView read only the list of the current mode, so the mode has to match
 * the constructor used.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.QtClassBean;
import com.solrano.lexunbbs.bean.ZtBean;
import com.solrano.sqlt.dyzj.R;

import java.util.List;

public class TuiruZongtanListAdapter extends BaseAdapter {
	private Activity act;
	private LayoutInflater inflater;
	private List<QtClassBean> list;
	private List<ZtBean> ztlist;
	/**
	 * 1 selects ztlist; any other value selects list. The first constructor leaves it at 0.
	 */
	private int type=0;

	
	public TuiruZongtanListAdapter( Activity _act,
			 List<QtClassBean> list) {
		this.act = _act;
		this.list = list;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	
	public TuiruZongtanListAdapter( Activity _act,
			 List<ZtBean> list,int type) {
		this.act = _act;
		this.ztlist = list;
		this.type = type;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	

	private TuiruZongtanListener listener;
	private TopicRuZhuanListener ruzlistener;

	public void setlistener(TuiruZongtanListener _listener) {
		listener = _listener;
	}

	/**
	 * 设置入专监听
	 * @param _listener
	 */
	public void setRZlistener(TopicRuZhuanListener _listener) {
		ruzlistener = _listener;
	}

	@Override
	public int getCount() {
		// The list of the other mode stays null, so a type that does not match the constructor
		// used fails here.
		if(type==1){
			return ztlist.size();
			
		}else{
			return list.size();
			
		}
	}

	@Override
	public Object getItem(int position) {
		if(type==1){
			return ztlist.get(position);
			
		}else{
			return list.get(position);
			
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView textView;
		if (view == null) {
			view = inflater.inflate(R.layout.luntan_set_bwgl_trzt_dialog_item,
					null);
			textView = (TextView) view
					.findViewById(R.id.luntan_set_bwgl_trzt_tcjy_text_id);
			// The row view caches its single TextView as its tag, so recycled rows skip the
			// lookup.
			view.setTag(textView);
		} else {
			textView = (TextView) view.getTag();
		}

		if (type==1){
		final ZtBean bean = ztlist.get(position);
		
		textView.setText(bean.ztname);
		// The click listener is replaced on every bind, so a recycled row reports the bean it now
		// shows, and a listener set after binding is still picked up at click time.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ruzlistener != null) {
					System.out.println("点击事件");
					ruzlistener.onclick(bean);
				}

			}
		});
		
		
		}else {
			final QtClassBean bean = list.get(position);
			
			textView.setText(bean.qtcname);


			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						System.out.println("点击事件");
						listener.onclick(bean);
					}

				}
			});
			
		}
		
		return view;

	}

	/**
	 * 推入总坛点击事件
	 */
	public interface TuiruZongtanListener {
		void onclick(QtClassBean bean);
	}

	/**
	 * 入专事件
	 */
	public interface TopicRuZhuanListener {
		void onclick(ZtBean bean);
	}
}
