/*
 * Shows the user's activity screen with three tabs that share one content area. The first tab
 * shows a fragment placed once in onCreate. The other two hide it and fill one shared ListView
 * from a server request made on every tab click. Each reply goes through showVisitors, which
 * treats the two list tabs alike except for how a row's text is rewritten.
 */
package com.solrano.sqlt.dyzj;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.fragment.MyFocusFriendDynamicFragment;
import com.solrano.lexunbbs.bean.MyVisitorBean;
import com.solrano.lexunbbs.jsonbean.MyVisitorJsonBean;
import com.solrano.lexunbbs.jsonbean.MyVisitortoJsonBean;
import com.solrano.sqlt.dyzj.adapter.MyVisitorAdapter;
import com.solrano.sqlt.dyzj.task.GetMyVisitToTask;
import com.solrano.sqlt.dyzj.task.GetMyVisitorTask;
import com.solrano.sqlt.dyzj.util.Msg;

import java.util.List;

/**
 * 我的动态: 关注的好友的动态(MyFocusFriendDynamicFragment)、谁看过我、我看过谁
 */
public class MyDynamicStateAct extends BaseFramentActivity {

	private View dongtai_tab_friend_id, dongtai_tab_visitor_id, dongtai_tab_visitto_id;
	private View dongtai_fragment_id;
	private ListView dongtai_visitor_list_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luntan_mydynamic_page);
		initLogin();
		((TextView) findViewById(R.id.phone_act_head_title_text_id)).setText("我的动态");
		findViewById(R.id.phone_act_head_imbtn_back_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dongtai_tab_friend_id = findViewById(R.id.dongtai_tab_friend_id);
		dongtai_tab_visitor_id = findViewById(R.id.dongtai_tab_visitor_id);
		dongtai_tab_visitto_id = findViewById(R.id.dongtai_tab_visitto_id);
		dongtai_fragment_id = findViewById(R.id.dongtai_fragment_id);
		dongtai_visitor_list_id = (ListView) findViewById(R.id.dongtai_visitor_list_id);
		View.OnClickListener tab = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(v);
			}
		};
		dongtai_tab_friend_id.setOnClickListener(tab);
		dongtai_tab_visitor_id.setOnClickListener(tab);
		dongtai_tab_visitto_id.setOnClickListener(tab);
		// The fragment is added once and kept; switching tabs only hides its container, so its
		// state survives tab changes.
		getSupportFragmentManager().beginTransaction().replace(R.id.dongtai_fragment_id, new MyFocusFriendDynamicFragment())
				.commit();
		showTab(dongtai_tab_friend_id);
	}

	private void showTab(View tab) {
		// Exactly one tab is selected, and the fragment container and the list are set to opposite
		// visibility: the first tab shows only the fragment, either other tab only the list.
		dongtai_tab_friend_id.setSelected(tab == dongtai_tab_friend_id);
		dongtai_tab_visitor_id.setSelected(tab == dongtai_tab_visitor_id);
		dongtai_tab_visitto_id.setSelected(tab == dongtai_tab_visitto_id);
		dongtai_fragment_id.setVisibility(tab == dongtai_tab_friend_id ? View.VISIBLE : View.GONE);
		dongtai_visitor_list_id.setVisibility(tab == dongtai_tab_friend_id ? View.GONE : View.VISIBLE);
		// A new request is made on every click of these two tabs, so returning to one reloads it;
		// the friend tab makes no request here.
		if (tab == dongtai_tab_visitor_id) {
			new GetMyVisitorTask(act).setparam(UserBean.userid).setListener(new GetMyVisitorTask.GetMyVisitorListener() {
				@Override
				public void onOver(MyVisitorJsonBean result) {
					// When the reply is null, both list and message are passed as null, which
					// showVisitors turns into the network error.
					showVisitors(result == null ? null : result.list, result == null ? null : result.msg, false);
				}
			}).exec();
		} else if (tab == dongtai_tab_visitto_id) {
			new GetMyVisitToTask(act).setparam(UserBean.userid).setListener(new GetMyVisitToTask.GetMyVisitToListener() {
				@Override
				public void onOver(MyVisitortoJsonBean result) {
					showVisitors(result == null ? null : result.list, result == null ? null : result.msg, true);
				}
			}).exec();
		}
	}

	/** visited: 我看过谁, 行里写"我拜访过"某人 */
	private void showVisitors(List<MyVisitorBean> list, String msg, final boolean visited) {
		// A null list means a failed request; the previous adapter stays in place.
		if (list == null) {
			Msg.show(act, msg == null ? "您的网络有问题" : msg);
			return;
		}
		// An empty list only adds a notice; the adapter is still replaced below, so rows from the
		// other tab disappear.
		if (list.isEmpty()) {
			Msg.show(act, "还没有访客记录");
		}
		dongtai_visitor_list_id.setAdapter(new MyVisitorAdapter(act, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The base adapter fills the row first. For the visited tab, the TextView stored
				// as the row's tag is then overwritten with the visit time (code 101), the visited
				// phrase, and the nickname with the visit id (code 100).
				View v = super.getView(position, convertView, parent);
				if (visited) {
					MyVisitorBean b = (MyVisitorBean) getItem(position);
					((TextView) v.getTag()).setText(new SpannableStringBuilder(SetTextLianjie(101, b.ontime, null))
							.append("  我拜访过").append(SetTextLianjie(100, b.visitnick, b.visitid + "")));
				}
				return v;
			}
		});
	}
}
