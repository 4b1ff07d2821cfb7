/*
 * Builds each friend-activity row as a single TextView whose text joins the item's content parts
 * in order, each formatted by SetTextLianjie from ReplyMsgAdapter. The list itself is held by
 * ReplyMsgAdapter and read back through getItem.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.FocusFriendDynamicConrentBean;
import com.solrano.lexunbbs.bean.ReplyMsgBean;
import com.solrano.sqlt.dyzj.R;

import java.util.List;

/**
 * 好友动态列表：每条动态是一行由各内容片段（文字、帖子、论坛、用户链接、时间）拼成的文字，
 * 片段的样式和点击与回复消息相同（ReplyMsgAdapter.SetTextLianjie）。
 */
public class MyFriendDynamicAdapter extends ReplyMsgAdapter {
	private Activity act;

	public MyFriendDynamicAdapter(Activity act, List<ReplyMsgBean> list) {
		super(act, list);
		this.act = act;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textview;
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(R.layout.luntan_mydynamic_item01, null);
			textview = (TextView) convertView.findViewById(R.id.luntan_mydynamic_item_fz_id);
			// The TextView itself is the row's tag, so a recycled row skips findViewById.
			convertView.setTag(textview);
		} else {
			textview = (TextView) convertView.getTag();
		}
		ReplyMsgBean bean = (ReplyMsgBean) getItem(position);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// With a null content list the text is set to an empty builder, which also clears a
		// recycled row.
		if (bean.contentlist != null) {
			for (FocusFriendDynamicConrentBean part : bean.contentlist) {
				// A null msg is passed as "", so SetTextLianjie never receives null text.
				ssb.append(SetTextLianjie(part.parttype, part.msg == null ? "" : part.msg, part.url));
			}
		}
		textview.setText(ssb);
		// Needed for clickable spans in the text to react to taps.
		textview.setMovementMethod(LinkMovementMethod.getInstance());
		return convertView;
	}
}
