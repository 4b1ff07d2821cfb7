/*
 * Shows recommendations in one list that mixes menu entries and topics, both wrapped as
 * RecommendListItemBean. initData rebuilds the menu part and then asks for topic page 1, so topics
 * always follow the menu. readTopics appends later pages when the list is scrolled to the end.
 * Pull-to-refresh reruns initData, and the isreading, isover, total and pageindex fields track
 * topic paging between calls.
 */
package com.solrano.sqlt.dyzj;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunbbs.bean.RecommendMenuBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.RecommendMenuJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.sqlt.dyzj.adapter.RecommendListAdapter;
import com.solrano.sqlt.dyzj.bean.RecommendListItemBean;
import com.solrano.sqlt.dyzj.task.GetRecommendMenuTask;
import com.solrano.sqlt.dyzj.task.PullToRefreshTask;
import com.solrano.sqlt.dyzj.task.RecommendTopicTask;
import com.solrano.sqlt.dyzj.util.SqltConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品推荐: 推荐菜单(话题、趣味、兴趣标签、热图...), 下面是推荐帖子, 滚到底读下一页
 */
public class RecommendAct extends BaseActivity {

	private PullToRefreshListView pulltorefreshListView;
	private ListView listview;
	private RecommendListAdapter adapter;
	private List<RecommendListItemBean> list = new ArrayList<RecommendListItemBean>();
	private int pageindex = 1;
	private int total = 0;
	private boolean isreading = false;
	private boolean isover = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_recommend_main);
		backkeyExit = false;
		initPool(4);
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		headtitle.setText("精品推荐");
		pulltorefreshListView = (PullToRefreshListView) findViewById(R.id.community_recommend_list_id);
		listview = pulltorefreshListView.getRefreshableView();
		setBottomView(listview);
		// The adapter gets the pool set up by initPool, and update is called after each change to
		// list.
		adapter = new RecommendListAdapter(act, pool).setList(list);
		listview.setAdapter(adapter);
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
								// A refresh reloads the menu as well as the topics, not just the
								// first topic page.
								initData();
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
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					readTopics(pageindex + 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		new GetRecommendMenuTask(act).setListener(new GetRecommendMenuTask.GetRecommendMenuListener() {
			@Override
			public void onOver(RecommendMenuJsonBean result) {
				if (result == null || result.result != 1) {
					showError(result == null ? "您的网络有问题" : result.msg, true);
					return;
				}
				hideError();
				// Clearing here removes both menu and topic rows, since topics are only appended
				// later by readTopics.
				list.clear();
				if (result.list != null) {
					for (RecommendMenuBean menu : result.list) {
						list.add(new RecommendListItemBean(menu));
					}
				}
				adapter.update();
				// total and isover are reset before page 1 so a refresh starts paging over.
				total = 0;
				isover = false;
				readTopics(1);
			}
		}).exec();
	}

	private void readTopics(final int page) {
		// Page 1 runs whenever no load is active; later pages stop once isover is set.
		if (isreading || (page > 1 && isover)) {
			return;
		}
		isreading = true;
		new RecommendTopicTask(act).setType(SqltConstants.TYPE_TOPIC_LIST).setTypeid(0).setSubjectid(0).setTag("")
				.setPageindex(page).setTotal(total).setListener(new RecommendTopicTask.RecommendTopicTaskListener() {
					@Override
					public void onOver(TopicListJsonBean result) {
						isreading = false;
						// Failures end silently, with no error shown; only isreading is reset, so
						// the next scroll can retry.
						if (result == null || result.result != 1 || result.list == null) {
							return;
						}
						pageindex = page;
						// The total from this reply is sent back with the next page request.
						total = result.total;
						for (TopicBean topic : result.list) {
							list.add(new RecommendListItemBean(topic));
						}
						// Example: with pagesize 10 and total 25, page 2 gives 20 < 25, so the
						// next-page footer shows; page 3 gives 30 >= 25, and the last-page text
						// appears.
						isover = page * result.pagesize >= total;
						if (isover) {
							showBottomLast("没有更多了");
						} else {
							showBottomNext(null);
						}
						adapter.update();
					}
				}).exec();
	}
}
