/*
 * Hosts a three-tab message screen. The first two tabs swap a fragment into one container, and the
 * third shows a reply list that is fetched from the server each time it is chosen. The friend
 * tab's label is held in a static field so that setFriendMsgcount, a static method, can change it
 * while this screen exists. onDestroy clears that field, so calls made after the screen is gone
 * have no effect. The friend tab is shown first on creation.
 */
package com.solrano.sqlt.dyzj;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.fragment.FriendMsgFragment;
import com.solrano.fragment.SystemMsgFragment;
import com.solrano.lexunbbs.bean.ReplyMsgBean;
import com.solrano.lexunbbs.jsonbean.ReplyMsgJsonBean;
import com.solrano.sqlt.dyzj.adapter.ReplyMsgAdapter;
import com.solrano.sqlt.dyzj.task.GetReplyMsgTask;
import com.solrano.sqlt.dyzj.util.Msg;

import java.util.ArrayList;

/**
 * 消息中心: 好友消息(FriendMsgFragment)、系统消息(SystemMsgFragment)、回帖通知
 */
public class MessageConversationAct extends BaseFramentActivity {

	/**
	 * Static, so setFriendMsgcount can update the label from any caller without holding a
	 * reference to this activity.
	 */
	private static TextView xiaoxi_tab_friend_id;
	private View xiaoxi_tab_system_id, xiaoxi_tab_reply_id;
	private View xiaoxi_fragment_id;
	private ListView xiaoxi_reply_list_id;

	/**
	 * 好友消息的未读数, 显示在好友消息标签上
	 */
	public static void setFriendMsgcount(int count) {
		if (xiaoxi_tab_friend_id != null) {
			// For example, a count of 3 gives "好友消息(3)", while 0 or any negative count gives the
			// plain label.
			xiaoxi_tab_friend_id.setText(count > 0 ? "好友消息(" + count + ")" : "好友消息");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luntan_solrano_xiaoxi_page);
		initLogin();
		((TextView) findViewById(R.id.phone_act_head_title_text_id)).setText("消息");
		findViewById(R.id.phone_act_head_imbtn_back_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		xiaoxi_tab_friend_id = (TextView) findViewById(R.id.xiaoxi_tab_friend_id);
		xiaoxi_tab_system_id = findViewById(R.id.xiaoxi_tab_system_id);
		xiaoxi_tab_reply_id = findViewById(R.id.xiaoxi_tab_reply_id);
		xiaoxi_fragment_id = findViewById(R.id.xiaoxi_fragment_id);
		xiaoxi_reply_list_id = (ListView) findViewById(R.id.xiaoxi_reply_list_id);
		View.OnClickListener tab = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(v);
			}
		};
		xiaoxi_tab_friend_id.setOnClickListener(tab);
		xiaoxi_tab_system_id.setOnClickListener(tab);
		xiaoxi_tab_reply_id.setOnClickListener(tab);
		// Assigned before this call, because showTab compares against all three tab views.
		showTab(xiaoxi_tab_friend_id);
	}

	private void showTab(View tab) {
		// Exactly one tab is marked selected, chosen by identity against the clicked view.
		xiaoxi_tab_friend_id.setSelected(tab == xiaoxi_tab_friend_id);
		xiaoxi_tab_system_id.setSelected(tab == xiaoxi_tab_system_id);
		xiaoxi_tab_reply_id.setSelected(tab == xiaoxi_tab_reply_id);
		// The reply tab hides the fragment container instead of removing the fragment, and it
		// fetches again on every tap.
		if (tab == xiaoxi_tab_reply_id) {
			xiaoxi_fragment_id.setVisibility(View.GONE);
			xiaoxi_reply_list_id.setVisibility(View.VISIBLE);
			readReplyMsg();
			return;
		}
		xiaoxi_reply_list_id.setVisibility(View.GONE);
		xiaoxi_fragment_id.setVisibility(View.VISIBLE);
		// Each tap creates a new fragment instance, so the friend and system tabs reload every
		// time they are chosen.
		getSupportFragmentManager().beginTransaction().replace(R.id.xiaoxi_fragment_id,
				tab == xiaoxi_tab_friend_id ? new FriendMsgFragment() : new SystemMsgFragment()).commit();
	}

	private void readReplyMsg() {
		// Uses the user id stored on UserBean at the time of the tap.
		new GetReplyMsgTask(act).setparam(UserBean.userid).setListener(new GetReplyMsgTask.GetReplyMsgListener() {
			@Override
			public void onOver(ReplyMsgJsonBean result) {
				if (result == null || result.result != 1) {
					Msg.show(act, result == null ? "您的网络有问题" : result.msg);
					return;
				}
				// A null list becomes an empty one so the adapter always gets a list; the user is
				// told there are no reply notices.
				if (result.list == null) {
					result.list = new ArrayList<ReplyMsgBean>();
					Msg.show(act, "没有回帖通知");
				}
				xiaoxi_reply_list_id.setAdapter(new ReplyMsgAdapter(act, result.list));
			}
		}).exec();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared after super.onDestroy so later setFriendMsgcount calls are ignored.
		xiaoxi_tab_friend_id = null;
	}
}
