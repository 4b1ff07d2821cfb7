/*
 * Activity wiring the conversation list. onCreate binds the list field to a MessageSessionAdapter.
 * Each onResume first fills the list from DBMsgStat, then fetches from the server on a background
 * thread and swaps in the result on the UI thread. MessageOperate.getMsgStat also writes that
 * result into DBMsgStat, so the next resume starts from it. Every change to the list goes through
 * UI-thread code.
 */
package com.solrano.msglib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.common.user.UserBean;
import com.solrano.msglib.adapter.MessageSessionAdapter;
import com.solrano.msglib.bean.FriendMsgStatBean;
import com.solrano.msglib.bean.MessagePageBean;
import com.solrano.msglib.data.MessageOperate;
import com.solrano.msglib.db.DBMsgStat;
import com.solrano.sqlt.dyzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的私信会话：先显示本地保存的会话列表，再从服务器取最新的（含未读数）；点一个会话记为已读并进入私信页
 */
public class MessageConversationList extends Activity {
	/**
	 * Passed to the adapter once; show clears and refills this same instance rather than assigning
	 * a new one.
	 */
	private List<FriendMsgStatBean> list = new ArrayList<FriendMsgStatBean>();
	private MessageSessionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list_main);
		((TextView) findViewById(R.id.phone_act_head_title_text_id)).setText(R.string.MessageTitle);
		findViewById(R.id.phone_act_head_imbtn_back_id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.message_list_id);
		listView.setEmptyView(findViewById(R.id.ace_post_comment_list_empty));
		adapter = new MessageSessionAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FriendMsgStatBean bean = list.get(position);
				// Clears the unread count both in the database and in the in-memory bean before
				// opening, so the count drops at once without waiting for a server refresh.
				new DBMsgStat(MessageConversationList.this).msgRead(UserBean.userid, bean.senderid);
				bean.newmsgcount = 0;
				adapter.notifyDataSetChanged();
				SystemUtil.gotoMessageDetail(MessageConversationList.this, bean.senderid, bean.sendername, false);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		show(new DBMsgStat(this).getMsgStatList(UserBean.userid));
		new Thread(new Runnable() {
			public void run() {
				final MessagePageBean pb = new MessageOperate(MessageConversationList.this).getMsgStat(UserBean.userid);
				runOnUiThread(new Runnable() {
					public void run() {
						// On failure the local list shown by onResume stays in place and only a
						// toast appears.
						if (pb.errortype == 0) {
							show(pb.stat);
						} else {
							Toast.makeText(MessageConversationList.this, pb.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	private void show(List<FriendMsgStatBean> stat) {
		list.clear();
		// A null stat empties the list instead of failing.
		if (stat != null) {
			list.addAll(stat);
		}
		adapter.notifyDataSetChanged();
	}
}
