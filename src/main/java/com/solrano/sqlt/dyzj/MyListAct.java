/*
 * Lists a user's topics for one type, chosen by the typeid extra, paging 20 at a time into a list
 * shown by an inner adapter. read is the single entry for loading: onCreate and pull-to-refresh
 * ask for page 1, and scrolling to the end asks for the next page. The isreading, isover and
 * pageindex fields keep these loads from overlapping or going past the end. The edit button loads
 * a topic into an inline editor whose save button sends it back and broadcasts the change.
 */
package com.solrano.sqlt.dyzj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicContentEditJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.sqlt.dyzj.task.GetMyTopicTask;
import com.solrano.sqlt.dyzj.task.GetTopicDetailTask;
import com.solrano.sqlt.dyzj.task.PullToRefreshTask;
import com.solrano.sqlt.dyzj.task.SaveTopicTask;
import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.SystemConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的帖子: typeid 1 发表的(自己的可编辑), 2 回复过的, 3 收藏的, 4 浏览历史(本地), 5 选一个收藏的帖子做链接
 */
public class MyListAct extends BaseActivity {

	/**
	 * Indexed by typeid, so typeid must be 0 to 5; for example typeid 3 gives 收藏的帖子, and typeid 1
	 * gets 我 or TA in front.
	 */
	private static final String[] TITLES = { "", "的帖子", "回复的帖子", "收藏的帖子", "浏览历史", "选择帖子" };
	private int typeid, userid;
	private boolean ismyself;
	private PullToRefreshListView pulltorefreshListView;
	private ListView listview;
	private List<TopicBean> list = new ArrayList<TopicBean>();
	private int pageindex = 1;
	private boolean isreading = false;
	private boolean isover = false;
	private View topic_edit_layout_id;
	private EditText topic_edit_title_id, topic_edit_content_id;
	/**
	 * Set only when an edit load succeeds, at the same moment the editor becomes visible; save
	 * reads it.
	 */
	private TopicBean editTopic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_new_list);
		backkeyExit = false;
		initLogin();
		typeid = getIntent().getIntExtra("typeid", 1);
		// With no userid extra, the signed-in user's id is used.
		userid = getIntent().getIntExtra("userid", UserBean.userid);
		ismyself = getIntent().getBooleanExtra("ismyself", true);
		initView();
		initEvent();
		read(1);
	}

	@Override
	protected void initView() {
		super.initView();
		headtitle.setText((typeid == 1 ? (ismyself ? "我" : "TA") : "") + TITLES[typeid]);
		pulltorefreshListView = (PullToRefreshListView) findViewById(R.id.my_list_id);
		listview = pulltorefreshListView.getRefreshableView();
		setBottomView(listview);
		listview.setAdapter(adapter);
		topic_edit_layout_id = findViewById(R.id.topic_edit_layout_id);
		topic_edit_title_id = (EditText) findViewById(R.id.topic_edit_title_id);
		topic_edit_content_id = (EditText) findViewById(R.id.topic_edit_content_id);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		pulltorefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new PullToRefreshTask(act).setContext(act).setPullToRefreshListView(pulltorefreshListView)
						.setListener(new PullToRefreshTask.PullToRefreshWork() {
							@Override
							public void onCompleted() {
								// isover is cleared before reloading so that page 1 can turn
								// paging back on.
								isover = false;
								read(1);
							}

							@Override
							public void doWorking() {
							}
						}).exec();
			}
		});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires once scrolling stops with the last row visible; read itself drops the call
				// if a load is running or paging has ended.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					read(pageindex + 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		findViewById(R.id.topic_edit_save_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void read(final int page) {
		// Page 1 always passes unless a load is running; later pages also stop once the end is
		// reached, and always for typeid 4, which never pages.
		if (isreading || (page > 1 && (isover || typeid == 4))) {
			return;
		}
		isreading = true;
		new GetMyTopicTask(act).setTypeid(typeid).setPage(page).setPagesize(20).setUserid(userid)
				.setListener(new GetMyTopicTask.GetMyTopicListener() {
					@Override
					public void onOver(TopicListJsonBean result) {
						// The flag is cleared before the result check, so a failed request does
						// not block later loads.
						isreading = false;
						if (result == null || result.result != 1) {
							showError(result == null ? "您的网络有问题" : result.msg, true);
							return;
						}
						hideError();
						// pageindex moves only after a successful reply, so a failed next page is
						// asked for again on the next scroll. The list is cleared only then too,
						// so old rows stay when a refresh fails.
						pageindex = page;
						if (page == 1) {
							list.clear();
						}
						if (result.list != null) {
							list.addAll(result.list);
						}
						// Example: with pagesize 20 and total 45, page 2 gives 40 < 45, so more
						// remain; page 3 gives 60 >= 45, and paging ends.
						isover = typeid == 4 || page * result.pagesize >= result.total;
						if (list.isEmpty()) {
							showError("还没有帖子", false);
						}
						if (isover) {
							hideBottomView();
						} else {
							showBottomNext(null);
						}
						adapter.notifyDataSetChanged();
					}
				}).exec();
	}

	private View.OnClickListener openClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TopicBean bean = (TopicBean) v.getTag();
			// In type 5, the tap stores link text built from the topic id and title under
			// LINK_TO_INSTER and closes the screen instead of opening the topic.
			if (typeid == 5) {
				SystemConfig.putString(act, "LINK_TO_INSTER", "(url=http://f6.community.example/detail.aspx?id=" + bean.id
						+ ")" + bean.title + "(/url)\n");
				finish();
				return;
			}
			Intent intent = new Intent(act, DetailAct.class);
			intent.putExtra("topicid", bean.id);
			intent.putExtra("title", bean.title);
			intent.putExtra("topictype", bean.typeflag);
			intent.putExtra("forumName", bean.bname);
			startActivity(intent);
		}
	};

	private View.OnClickListener editClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TopicBean bean = (TopicBean) v.getTag();
			// The activity is passed in and handed back as myAct, and the callback writes that
			// instance's fields; the row position comes from list.indexOf.
			new GetTopicDetailTask(act).setMyAct(MyListAct.this).setTopicid(bean.id).setTopicInfo(bean)
					.setTopicItemPos(list.indexOf(bean)).setListener(new GetTopicDetailTask.GetTopicDetailListener() {
						@Override
						public void onOver(TopicContentEditJsonBean result, TopicBean info, int itemPos, MyListAct myAct) {
							if (result == null || result.result != 1) {
								Msg.show(act, result == null ? "您的网络有问题" : result.msg);
								return;
							}
							myAct.editTopic = info;
							myAct.topic_edit_title_id.setText(result.title);
							myAct.topic_edit_content_id.setText(result.content);
							myAct.topic_edit_layout_id.setVisibility(View.VISIBLE);
						}
					}).exec();
		}
	};

	private void save() {
		final String title = topic_edit_title_id.getText().toString();
		final String content = topic_edit_content_id.getText().toString();
		// After a successful save, only the title is updated in the list. The content goes out in
		// a broadcast with each /// turned into a newline, along with 1 under deleoredit and the
		// topic id, and isMyTopicIsEdit is set.
		new SaveTopicTask(act).setParams(editTopic.id, title, content).setListener(new SaveTopicTask.SaveTopicListener() {
			@Override
			public void onOver(BaseJsonBean result) {
				if (result == null || result.result != 1) {
					Msg.show(act, result == null ? "您的网络有问题" : result.msg);
					return;
				}
				Msg.show(act, "修改成功");
				editTopic.title = title;
				topic_edit_layout_id.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				BaseApplication.isMyTopicIsEdit = true;
				Intent intent = new Intent(BwManageAct.ACTION);
				intent.putExtra("deleoredit", 1);
				intent.putExtra("topcid", editTopic.id);
				intent.putExtra("topictitle", title);
				intent.putExtra("topiccontent", content.replace("///", "\n"));
				sendBroadcast(intent);
			}
		}).exec();
	}

	private BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return list.size();
		}

		public TopicBean getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the tags and listeners below are set again on every call to
			// match the current bean.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.phone_ace_item_home_public_my_topic, null);
			}
			TopicBean bean = getItem(position);
			TextView title = (TextView) convertView.findViewById(R.id.my_topic_title_id);
			title.setText(bean.title);
			((TextView) convertView.findViewById(R.id.my_topic_info_id)).setText(bean.bname + "  " + bean.rlycount + "回复");
			View edit = convertView.findViewById(R.id.my_topic_edit_id);
			// The edit button appears only for the user's own published topics, that is typeid 1
			// with ismyself.
			edit.setVisibility(typeid == 1 && ismyself ? View.VISIBLE : View.GONE);
			edit.setTag(bean);
			edit.setOnClickListener(editClick);
			convertView.setTag(bean);
			convertView.setOnClickListener(openClick);
			return convertView;
		}
	};
}
