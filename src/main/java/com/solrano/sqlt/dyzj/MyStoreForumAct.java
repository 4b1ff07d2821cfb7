/*
 * Shows the forums the user has saved, loaded once into a list drawn by an inner adapter. Each
 * row's name opens that forum on the home screen. Its quit button asks the server to remove the
 * forum and drops the row only when the server accepts.
 */
package com.solrano.sqlt.dyzj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.FavforumBean;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.FavforumJsonBean;
import com.solrano.sqlt.dyzj.task.EditFavForumListTask;
import com.solrano.sqlt.dyzj.task.GetMyForumTask;
import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我收藏(加入)的论坛: 点论坛进入, 也可退出一个论坛
 */
public class MyStoreForumAct extends BaseActivity {

	private ListView listview;
	private List<FavforumBean> list = new ArrayList<FavforumBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_list_b2);
		backkeyExit = false;
		initLogin();
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		headtitle.setText("我收藏的论坛");
		listview = (ListView) findViewById(R.id.phone_ace_list_b2_id);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		super.initData();
		new GetMyForumTask(act).setListener(new GetMyForumTask.GetMyForumListener() {
			@Override
			public void onOver(FavforumJsonBean result) {
				if (result == null || result.result != 1) {
					showError(result == null ? "您的网络有问题" : result.msg, true);
					return;
				}
				// The list is replaced only after a successful reply; on failure the old rows
				// stay.
				list.clear();
				if (result.list != null) {
					list.addAll(result.list);
				}
				if (list.isEmpty()) {
					showError("您还没有收藏论坛", false);
				}
				adapter.notifyDataSetChanged();
			}
		}).exec();
	}

	private View.OnClickListener openClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only bid and bname are copied into the ForumBean stored as the current forum.
			// isChangeForum is set before HomeAct is started with FLAG_ACTIVITY_NEW_TASK.
			FavforumBean fab = (FavforumBean) v.getTag();
			ForumBean fb = new ForumBean();
			fb.bid = fab.bid;
			fb.bname = fab.bname;
			SystemUtil.storeForumInfo(act, fb);
			BaseApplication.isChangeForum = true;
			Intent intent = new Intent(context, HomeAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	};

	private View.OnClickListener quitClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final FavforumBean fab = (FavforumBean) v.getTag();
			// Type 2 is the same value SearchAct's favListener sends for a forum that is already
			// saved.
			new EditFavForumListTask(act).setBid(fab.bid).setBname(fab.bname).setType(2)
					.setListener(new EditFavForumListTask.EditFavForumListListener() {
						@Override
						public void onOver(BaseJsonBean result) {
							// The row is removed by its bean only on success, but a message is
							// always shown: the server msg, or the network message for a null
							// reply.
							if (result != null && result.result == 1) {
								list.remove(fab);
								adapter.notifyDataSetChanged();
							}
							Msg.show(act, result == null ? "您的网络有问题" : result.msg);
						}
					}).exec();
		}
	};

	private BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return list.size();
		}

		public FavforumBean getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.phone_ace_item_my_forum, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.my_forum_name_id);
			View quit = convertView.findViewById(R.id.my_forum_quit_id);
			name.setText(getItem(position).bname);
			// The name and quit views carry the row's bean as their tag, which the shared click
			// listeners read back. They are reset on every call because rows are recycled.
			name.setTag(getItem(position));
			name.setOnClickListener(openClick);
			quit.setTag(getItem(position));
			quit.setOnClickListener(quitClick);
			return convertView;
		}
	};
}
