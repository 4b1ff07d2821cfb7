/*
 * Fills three counters and a list of online members for the forum in
 * BaseApplication.currentForumId. initData fires two independent requests: page 1 of topics, used
 * only for its bidinfo counts, and page 1 of the online list with 20 per page. Each callback
 * updates its own views, in whatever order the replies arrive. Pull-to-refresh reruns the whole of
 * initData once PullToRefreshTask completes, so every refresh replaces the adapter with a new one.
 * Row images are requested per visible range: once right after the list is set, and again whenever
 * scrolling stops.
 */
package com.solrano.sqlt.dyzj;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunbbs.jsonbean.ForumTopicJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidOnlineJsonBean;
import com.solrano.sqlt.dyzj.adapter.OnLineNumberAdapter;
import com.solrano.sqlt.dyzj.task.GetOnlineListTask;
import com.solrano.sqlt.dyzj.task.PullToRefreshTask;
import com.solrano.sqlt.dyzj.task.TopicTask;

/**
 * 论坛数据统计: 主题数、回复数、在线人数和在线会员
 */
public class FromDataStatisticsAct extends BaseActivity {

	private TextView statistics_topicnum_id, statistics_rlynum_id, statistics_onlinenum_id;
	private PullToRefreshListView pulltorefreshListView;
	private ListView listview;
	private OnLineNumberAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_community_forum_statistics);
		backkeyExit = false;
		initPool(4);
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		headtitle.setText("数据统计");
		statistics_topicnum_id = (TextView) findViewById(R.id.statistics_topicnum_id);
		statistics_rlynum_id = (TextView) findViewById(R.id.statistics_rlynum_id);
		statistics_onlinenum_id = (TextView) findViewById(R.id.statistics_onlinenum_id);
		pulltorefreshListView = (PullToRefreshListView) findViewById(R.id.statistics_online_list_id);
		listview = pulltorefreshListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		pulltorefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// doWorking is empty, so the refresh task only drives the pull indicator; the
				// actual reload happens in onCompleted.
				new PullToRefreshTask(act).setContext(act).setPullToRefreshListView(pulltorefreshListView)
						.setListener(new PullToRefreshTask.PullToRefreshWork() {
							@Override
							public void onCompleted() {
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
				// adapter stays null until the first successful online-list reply, so scrolling
				// before then does nothing.
				if (scrollState == SCROLL_STATE_IDLE && adapter != null) {
					adapter.startLoadLimitItems(listview);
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
		// The forum id is read each time initData runs, so a refresh uses whatever forum is
		// current at that moment.
		new TopicTask(act).setBid(BaseApplication.currentForumId).setPageindex(1)
				.setListener(new TopicTask.TopicLoadListener() {
					@Override
					public void onOver(ForumTopicJsonBean result) {
						// A failed or empty topic reply changes nothing and shows no error,
						// leaving the previous counter text in place.
						if (result != null && result.bidinfo != null) {
							statistics_topicnum_id.setText("主题数：" + result.bidinfo.topicnum);
							statistics_rlynum_id.setText("回复数：" + result.bidinfo.rlynum);
							statistics_onlinenum_id.setText("在线人数：" + result.bidinfo.onlinenum);
						}
					}
				}).exec();
		new GetOnlineListTask(act).setParams(BaseApplication.currentForumId, 1, 20)
				.setListener(new GetOnlineListTask.GetOnlineListListener() {
					@Override
					public void onOver(TbidOnlineJsonBean result) {
						// Only this request drives the error view; its success clears any earlier
						// error with hideError.
						if (result == null || result.result != 1) {
							showError(result == null ? "您的网络有问题" : result.msg, true);
							return;
						}
						hideError();
						adapter = new OnLineNumberAdapter(act, pool);
						adapter.setList(result.list);
						listview.setAdapter(adapter);
						// Called straight after setAdapter because no scroll event has happened
						// yet to trigger loading for the first visible rows.
						adapter.startLoadLimitItems(listview);
					}
				}).exec();
	}
}
