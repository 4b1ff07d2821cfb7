/*
 * Lists forum moderators (TbidManagerBean) in two modes chosen by typeid. Mode 2 shows a
 * declaration line and a delete button; other values show rank, start date, a badge by moderator
 * type and a dismiss button. Button clicks go to the BaMianBZListener set through setListener,
 * passing the user id and a type code, and tapping a row opens MyselfActNew for that user. Button
 * visibility also depends on static permission fields of BanWuManageAct, which are read on each
 * getView. addlist only appends, so callers call updata afterwards; remove refreshes by itself.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TbidManagerBean;
import com.solrano.sqlt.dyzj.BanWuManageAct;
import com.solrano.sqlt.dyzj.MyselfActNew;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.util.CIM;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class FroumBanZhuAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	private List<TbidManagerBean> list;
	ExecutorService pool;
	BaMianBZListener baMianBZListener;
	private Context context;
	/**
	 * Display mode: 2 selects the delete-list layout, any other value the moderator layout.
	 */
	int  typeid;
	/**
	 * Whether the avatar and VIP images are loaded; decided once in the constructor through
	 * SystemUtil, starting from true.
	 */
	private  boolean isShowImg=true;
	
	
	public FroumBanZhuAdapter(Activity act, List<TbidManagerBean> list,ExecutorService pool, int typeid) {
		inflater = LayoutInflater.from(act);
		this.list = list;
		this.pool=pool;
		this.context=act;
		this.typeid=typeid;
		isShowImg=SystemUtil.checkIsShowImgs(context, isShowImg);
		
	}
	
	/**
	 * Removes entries whose userid matches the given id, then refreshes the list.
	 */
	public void remove(int id){
		System.out.println("删除的ID为" + id);
		for(int i = 0; i < list.size(); i++){
			if(list.get(i).userid == id){
				list.remove(i);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends without notifying the view; call updata afterwards to redraw.
	 */
	public void addlist(List<TbidManagerBean> _list) {
		for (TbidManagerBean info : _list) {
			list.add(info);
		}
	}
	public void updata() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}
         
	public void setListener(BaMianBZListener _listener) {
		baMianBZListener=_listener;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a new row inflates the layout and looks up its child views; reused rows take the
		// holder from the tag.
		if (convertView == null) {
			System.out.println("asdas"+typeid);
			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.new_community_moderator_item,null);
			
			holder.nicktv = (TextView) convertView
					.findViewById(R.id.new_community_text_title_id);
			holder.useridtv = (TextView) convertView
					.findViewById(R.id.new_community_text_id_number);
			holder.creatdate = (TextView) convertView
					.findViewById(R.id.new_community_text_creatdate_id);
			holder.ranktv = (TextView) convertView
					.findViewById(R.id.new_community_text_rank_id);
			holder.saytv = (TextView) convertView
					.findViewById(R.id.new_community_text_bamian_say_id);

			holder.face=(ImageView)convertView.findViewById(R.id.face);
			holder.bamian  = (Button) convertView
					.findViewById( R.id.new_community_btn_bamian_id);
			holder.vipimg = (ImageView) convertView
					.findViewById(R.id.vip_img);
			holder.type = (ImageView) convertView
					.findViewById(R.id.new_community_img_banzhu_id);
			holder.new_community_text_jbsay_id = (TextView) convertView
					.findViewById(
							R.id.new_community_text_jbsay_id);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final TbidManagerBean bean = list.get(position);
		// Mode 2 hides rank, badge and moderator say text, makes the start date invisible (4 is
		// View.INVISIBLE, which keeps its space), and relabels the button.
		if (typeid == 2) {
			holder.new_community_text_jbsay_id.setVisibility(View.VISIBLE);
			holder.new_community_text_jbsay_id.setText("宣言: " +bean.memo);
			holder.saytv.setVisibility(View.GONE);
			holder.type.setVisibility(View.GONE);
			holder.creatdate.setVisibility(4);
			holder.ranktv.setVisibility(View.GONE);
			holder.bamian.setText("删除");

		} else {
			// Every view that mode 2 hides is made visible again here, because a recycled row may
			// come from either mode.
			holder.new_community_text_jbsay_id.setVisibility(View.GONE);
			holder.ranktv.setVisibility(View.VISIBLE);
			holder.saytv.setVisibility(View.VISIBLE);
			holder.type.setVisibility(View.VISIBLE);
			holder.creatdate.setVisibility(View.VISIBLE);
			holder.bamian.setText("罢免");

			holder.ranktv.setText("版主等级: " +bean.rank);
			holder.creatdate.setText("上任时间: "+bean.credate);

			// Badge image and button by moderator type: types 2 and 4 hide the button, types 1 and
			// 3 show it.
			if (bean.type == 2) {
			//系统版主
				holder.type
						.setImageResource(R.drawable.community_img_moderator3);
				holder.bamian.setVisibility(View.GONE);
			}
			if (bean.type == 1) {
				//总版主
				holder.type
						.setImageResource(R.drawable.community_img_moderator1);
				holder.bamian.setVisibility(View.VISIBLE);
			}
			if (bean.type == 3) {
				//当前版主
				holder.type
						.setImageResource(R.drawable.community_img_moderator2);
				holder.bamian.setVisibility(View.VISIBLE);

			}
			if (bean.type == 4) {
				//客座版主
				holder.type
						.setImageResource(R.drawable.community_img_moderator4);
				holder.bamian.setVisibility(View.GONE);

			}
			// A null or empty say text hides its line.
			if (bean.say != null && !bean.say.equals("")) {
				holder.saytv.setVisibility(View.VISIBLE);
				holder.saytv.setText(bean.say);

			} else {
				holder.saytv.setVisibility(View.GONE);
			}

		}
		holder.nicktv.setText(bean.nick);
		holder.useridtv.setText(bean.userid + "");

		holder.bamian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Code sent to the listener is 2 for type 3 moderators and 1 for all others.
				// setListener must have been called before any tap.
				int type=1;
				if(bean.type == 3){
					type = 2;
				}
				baMianBZListener.Onclick(bean.userid,type);

			}
		});
		// Images load through CIM on the shared pool, each with its own placeholder; when loading
		// is disabled both views become invisible but keep their space.
		if(isShowImg){
			CIM.from(context).displayImage(context, holder.vipimg, bean.vipimage,  R.drawable.new_community_icon_vip4, pool, position);
			CIM.from(context).displayImage(context, holder.face, bean.userheadimg,  R.drawable.new_community_masks_img, pool, position);
		
		}else {
				holder.vipimg.setVisibility(4);
				holder.face.setVisibility(4);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(context,MyselfActNew.class);
				it.putExtra("userid", bean.userid);
				it.putExtra("nick", bean.nick);
				it.putExtra("ismyself", false);
				// context may be any Context, and starting an activity from outside an activity
				// context requires a new task.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
				
			}
		});
		// These permission checks run last, so they override the type-based visibility above. In
		// mode 2, only quanxian 1 keeps the button; in any mode, the button is hidden when
		// isquanzhu and quanxian are both at most 0.
		if(BanWuManageAct.quanxian!=1&&typeid==2){
			holder.bamian.setVisibility(View.INVISIBLE);
		}
		if(!(BanWuManageAct.isquanzhu>0)&&BanWuManageAct.quanxian<=0){
			holder.bamian.setVisibility(View.INVISIBLE);
		}
	
			return convertView;
	}

	public class Holder {
		TextView nicktv, useridtv,  ranktv,
				creatdate;
		TextView saytv, new_community_text_jbsay_id;
		ImageView vipimg,type,face;
		Button  bamian ;
		
		

	}
	
	/**
	 * Receives the tapped moderator's user id and the 1 or 2 code from the button click.
	 */
	public interface BaMianBZListener{
		void Onclick(int userId,int typeid);
	}

	public interface JBDeletListener{
		void  Onclick(int userId,int typeid);
	}
}
