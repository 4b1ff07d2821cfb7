/*
 * Shows system messages, each with its write time and a content line built from the message's
 * parts through SetTextLianjie from ReplyMsgAdapter. Items come from the list held by
 * ReplyMsgAdapter and are read through getItem.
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
 * 系统消息列表：时间和内容，内容由各片段拼成（样式和点击同 ReplyMsgAdapter.SetTextLianjie），
 * 没有片段时显示 actcontent。
 */
public class SystemMsgAdapter extends ReplyMsgAdapter {
	private Activity act;

	public SystemMsgAdapter(Activity act, List<ReplyMsgBean> list) {
		super(act, list);
		this.act = act;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(R.layout.luntan_solrano_xiaoxi_xtxx_item, null);
		}
		ReplyMsgBean bean = (ReplyMsgBean) getItem(position);
		TextView time = (TextView) convertView.findViewById(R.id.luntan_solrano_xiaoxi_item_htxx_time_text_id);
		TextView content = (TextView) convertView.findViewById(R.id.luntan_solrano_xiaoxi_item_htxx_pl_text_id);
		time.setText(bean.writetime);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// Parts win when present. A null or empty list falls back to actcontent, and with neither
		// the content is blank.
		if (bean.contentlist != null && bean.contentlist.size() > 0) {
			for (FocusFriendDynamicConrentBean part : bean.contentlist) {
				// A null msg is passed as "", so SetTextLianjie never receives null text.
				ssb.append(SetTextLianjie(part.parttype, part.msg == null ? "" : part.msg, part.url));
			}
		} else if (bean.actcontent != null) {
			ssb.append(bean.actcontent);
		}
		content.setText(ssb);
		// LinkMovementMethod lets clickable spans in the text respond to taps.
		content.setMovementMethod(LinkMovementMethod.getInstance());
		return convertView;
	}
}
