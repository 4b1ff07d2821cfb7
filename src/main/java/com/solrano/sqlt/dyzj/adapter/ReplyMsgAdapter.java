/*
 * Shows a list of reply notifications in which each row carries the time, the replier's nickname,
 * a line naming the topic, the replier's avatar, and a message body assembled from typed parts by
 * SetTextLianjie. Tapping the user area opens that user's profile in MyselfActNew, and tapping the
 * body opens the topic in DetailAct. Link parts inside the body open their own targets. The list
 * given to the constructor is held by reference; addlist appends to it, and updata must follow to
 * redraw.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.FocusFriendDynamicConrentBean;
import com.solrano.lexunbbs.bean.ReplyMsgBean;
import com.solrano.sqlt.dyzj.DetailAct;
import com.solrano.sqlt.dyzj.HomeAct;
import com.solrano.sqlt.dyzj.MyselfActNew;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.util.CIM;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ReplyMsgAdapter extends BaseAdapter{
	private List<ReplyMsgBean> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Static, so every instance of this adapter shares the same threads and the same queue of
	 * pending avatar loads.
	 */
	private static final ThreadPoolExecutor imagePool = new ThreadPoolExecutor(5, 5, 0L, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue(),
			new ThreadPoolExecutor.DiscardOldestPolicy());
	public ReplyMsgAdapter(Context context,List<ReplyMsgBean> _list)
	{
		list = _list;
		this.context = context;	
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * _list must not be null; its items are appended to the held list in order.
	 */
	public void addlist(List<ReplyMsgBean> _list)
	{
		for(ReplyMsgBean info : _list)
		{
			list.add(info);
		}
	}
	
	public void updata()
	{
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();	
			convertView = inflater.inflate(
					R.layout.luntan_solrano_xiaoxi_htxx_item, null);
			holder.luntan_solrano_xiaoxi_item_yh_layout_id = convertView.findViewById(R.id.luntan_solrano_xiaoxi_item_yh_layout_id);
			holder.luntan_solrano_xiaoxi_item_htxx_time_text_id = (TextView)convertView.findViewById(R.id.luntan_solrano_xiaoxi_item_htxx_time_text_id);
			holder.luntan_solrano_xiaoxi_item_htxx_yhm_text_id = (TextView)convertView.findViewById(R.id.luntan_solrano_xiaoxi_item_htxx_yhm_text_id);
			holder.luntan_solrano_xiaoxi_item_htxx_pl_text_id = (TextView)convertView.findViewById(R.id.luntan_solrano_xiaoxi_item_htxx_pl_text_id);
			holder.luntan_solrano_xiaoxi_item_htxx_tx_img_id = (ImageView)convertView.findViewById(R.id.luntan_solrano_xiaoxi_item_htxx_tx_img_id);
			holder.luntan_solrano_xiaoxi_item_htxx_huifu_text_id = (TextView)convertView.findViewById(R.id.luntan_solrano_xiaoxi_item_htxx_huifu_text_id);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.luntan_solrano_xiaoxi_item_htxx_time_text_id.setText(list.get(position).writetime);
		holder.luntan_solrano_xiaoxi_item_htxx_yhm_text_id.setText(list.get(position).actnick);
		// For a title of Foo the line reads 您在帖子Foo中的回复被人回复了; with an empty title the text view is
		// left untouched.
		if(!"".equals(list.get(position).title))
		{
			holder.luntan_solrano_xiaoxi_item_htxx_huifu_text_id.setText("您在帖子"+list.get(position).title+"中的回复被人回复了");
		}
		SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder();
		// Each content part becomes its own span and is appended in list order, so links and
		// styled pieces stay where they appear in the message.
		for(FocusFriendDynamicConrentBean info : list.get(position).contentlist)
		{
			SpannableString spanText = SetTextLianjie(info.parttype,info.msg,info.url); 
			spanStringBuilder.append(spanText);     
		}
		// One shared five-thread pool loads the avatars for every row.
		CIM.from(context).displayImage(context,holder.luntan_solrano_xiaoxi_item_htxx_tx_img_id,list.get(position).actheadimg, R.drawable.picture_default_small_img,
				imagePool, position, null);
		holder.luntan_solrano_xiaoxi_item_htxx_pl_text_id.setText(spanStringBuilder);
		// LinkMovementMethod lets taps reach the ClickableSpans set by SetTextLianjie; without it
		// those spans do not react.
		holder.luntan_solrano_xiaoxi_item_htxx_pl_text_id.setMovementMethod(LinkMovementMethod.getInstance());
		// The listeners capture the position and look the bean up again at click time, reading
		// whatever the held list has at that index then.
		final int idex = position;
		holder.luntan_solrano_xiaoxi_item_yh_layout_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyselfActNew.class);
        		intent.putExtra("userid", list.get(idex).actuserid);
        		intent.putExtra("ismyself", false);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		holder.luntan_solrano_xiaoxi_item_htxx_pl_text_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DetailAct.class);
				intent.putExtra("topicid", list.get(idex).topicid);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class Holder
	{
		View luntan_solrano_xiaoxi_item_yh_layout_id;
		TextView luntan_solrano_xiaoxi_item_htxx_time_text_id;
		TextView luntan_solrano_xiaoxi_item_htxx_yhm_text_id;
		TextView luntan_solrano_xiaoxi_item_htxx_pl_text_id;
		ImageView luntan_solrano_xiaoxi_item_htxx_tx_img_id;
		TextView luntan_solrano_xiaoxi_item_htxx_huifu_text_id;
	}
	
	/**
	 * Wraps msg in a span-capable string and applies spans over its whole length, chosen by
	 * parttype. Type 2 opens url as a web site, 10 opens a topic, 11 opens a forum titled with
	 * msg, 100 opens a user profile, and 101 shrinks and recolours the text; 1 and any other value
	 * leave it plain. For types 10, 11 and 100, url is parsed as a decimal integer only when the
	 * span is tapped, so url "42" with type 10 opens DetailAct with topicid 42.
	 */
	public SpannableString SetTextLianjie(int parttype,final String msg,final String url)
	{
		SpannableString spanText = new SpannableString(msg);
		if (parttype == 1) // 普通文字
		{
		} else if (parttype == 2) {// url网址
			spanText.setSpan(new ClickableSpan() {// 单击事件
						@Override
						public void onClick(View widget) {
							SystemUtil.openWebSiteV2(context, url);
						}

					}, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		} else if (parttype == 10) {// 链接帖子
			spanText.setSpan(new ClickableSpan() {// 单击事件
						@Override
						public void onClick(View widget) {
							Intent intent = new Intent(context, DetailAct.class);
							intent.putExtra("topicid", Integer.parseInt(url));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}

					}, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (parttype == 11) {// 链接版块
			spanText.setSpan(new ClickableSpan() {// 单击事件
						@Override
						public void onClick(View widget) {
							Intent intent = new Intent(context, HomeAct.class);
							intent.putExtra("forumid", Integer.parseInt(url));
							intent.putExtra("title", msg);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}

					}, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (parttype == 100) {// 链接用户id
			spanText.setSpan(new ClickableSpan() {// 单击事件
						@Override
						public void onClick(View widget) {
							Intent intent = new Intent(context, MyselfActNew.class);
							int userid = Integer.parseInt(url);
							intent.putExtra("userid", userid);
							intent.putExtra("ismyself", false);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}

					}, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (parttype == 101) {// 缩小并着色
			// 0.8f scales the part to 80% of the surrounding size, so 15sp body text is drawn at
			// 12sp.
			spanText.setSpan(new RelativeSizeSpan(0.8f), 0, msg.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanText.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.luntan_mydynamic_item01_fz_text_color)),
					0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanText;
	}

}
