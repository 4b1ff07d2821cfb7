/*
 * Backs a list of visitor entries, drawing each row as one text view that joins a visit time with
 * a tappable visitor nickname and a fixed suffix. getView builds the row text from two spans made
 * by SetTextLianjie. Tapping the nickname span opens MyselfActNew for that visitor's id. The list
 * given to the constructor is held and appended to directly, so changes from addlist appear only
 * after updata is called.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.MyVisitorBean;
import com.solrano.sqlt.dyzj.MyselfActNew;
import com.solrano.sqlt.dyzj.R;

import java.util.List;

public class MyVisitorAdapter extends BaseAdapter {

	private List<MyVisitorBean> list;
	private LayoutInflater inflater;
	private Context context;

	public MyVisitorAdapter(Context context, List<MyVisitorBean> _list) {
		list = _list;
		this.context = context;
		try {
			// The inflater is resolved once here and reused for every new row inflated in getView.
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Appends into the same list that getView reads and sends no notification, so callers follow
	 * with updata to make the ListView re-read getCount.
	 */
	public void addlist(List<MyVisitorBean> _list) {
		for (MyVisitorBean info : _list) {
			list.add(info);
		}
	}

	public void updata() {
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		TextView textview;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.luntan_mydynamic_item01, null);
			textview = (TextView) convertView
					.findViewById(R.id.luntan_mydynamic_item_fz_id);
			// The text view itself is stored as the tag, so recycled rows skip findViewById.
			convertView.setTag(textview);
		} else {
			textview = (TextView) convertView.getTag();
		}

		SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder();
		// Type 101 draws the time at 0.8 size in a muted color, and two spaces separate it from
		// the nickname.
		spanStringBuilder.append(SetTextLianjie(101, list.get(position).ontime, null))
				.append("  ");

		// Type 100 makes the nickname clickable; visitid is turned into a string here and parsed
		// back to an int in the click handler.
		spanStringBuilder.append(SetTextLianjie(100, list.get(position).visitnick, list.get(position).visitid+""))
		.append("拜访过我");
		textview.setText(spanStringBuilder);
		// LinkMovementMethod routes taps on the text to the ClickableSpan; without it the nickname
		// is drawn but cannot be tapped.
		textview.setMovementMethod(LinkMovementMethod.getInstance());
		return convertView;
	}

	/**
	 * Wraps msg in a SpannableString whose spans cover its whole length; any parttype other than
	 * 100 or 101 comes back unstyled, and url is read only by the type 100 click handler.
	 */
	public SpannableString SetTextLianjie(int parttype, String msg, final String url) {
		SpannableString str = null;	
		str = new SpannableString(msg);
		if (parttype == 100) {// 可以点
			str.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {// 点击事件
					Intent intent = new Intent(context, MyselfActNew.class);
					int userid = Integer.parseInt(url);
					intent.putExtra("userid",userid);
					intent.putExtra("ismyself", false);
					// The NEW_TASK flag lets startActivity run when context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(context.getResources().getColor(R.color.phone_text_color_myselftab_color)); // 内容颜色
					ds.setUnderlineText(false);// 是否显示下划线    
				}
			}, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (parttype == 101) {// 日期属性
			str.setSpan(new RelativeSizeSpan(0.8f), 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.luntan_mydynamic_item01_fz_text_color)), 0,
					msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return str;
	}

}
