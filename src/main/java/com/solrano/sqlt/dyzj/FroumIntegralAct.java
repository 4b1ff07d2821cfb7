/*
 * Shows the current forum's integral log as a pull-to-refresh list, loading 20 rows per page
 * through FroumIntegralTask. initData resets paging and loads page one, pull-to-refresh starts
 * over from page one, and stopping a scroll at the last row requests the next page. The add button
 * from the shared layout is hidden. pageindex, isreading, isover and the adapter are shared by
 * read and its callback.
 */
package com.solrano.sqlt.dyzj;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunbbs.jsonbean.TbidRankLogListJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.dyzj.adapter.FroumIntegralAdapter;
import com.solrano.sqlt.dyzj.task.FroumIntegralTask;
import com.solrano.sqlt.dyzj.task.PullToRefreshTask;
import com.solrano.sqlt.dyzj.util.SystemUtil;

/**
 * 论坛积分详情
 */
public class FroumIntegralAct extends BaseActivity {

	private PullToRefreshListView pulltorefreshListView;
	private PullToRefreshBase.OnRefreshListener<ListView> onrefreshListener;
	private ListView listview;
	private FroumIntegralAdapter adapter;

	private int pageindex;
	private int total;
	/**
	 * isreading blocks every read while a task runs. isover blocks every read once a next-page
	 * load came back empty or failed. Only initListViewPage clears them.
	 */
	private boolean isreading = false;
	private boolean isover = false;

	private View community_head_btn_add_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_community_moderator);
		backkeyExit = false;
		initView();
		initData();
		initEvent();
	}

	/**
	 * Clears paging and the adapter; callers run it before read so the guard in read lets a
	 * refresh through.
	 */
	public void initListViewPage() {
		pageindex = 1;
		total = 0;
		isreading = false;
		adapter = null;
		isover = false;
	}

	protected void initView() {
		super.initView();
		headtitle.setText("积分详情");
		community_head_btn_add_id = findViewById(R.id.community_head_btn_add_id);
		community_head_btn_add_id.setVisibility(View.INVISIBLE);
		pulltorefreshListView = (PullToRefreshListView) findViewById(R.id.new_community_list_statistics_id);
	}

	protected void initData() {
		super.initData();
		initListViewPage();
		read(false, false);
	}

	protected void initEvent() {
		super.initEvent();
		onrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				PullToRefreshTask task = new PullToRefreshTask(act);
				task.setContext(act).setPullToRefreshListView(
						pulltorefreshListView);
				task.setListener(new PullToRefreshTask.PullToRefreshWork() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void doWorking() {
						// Without this reset, a refresh made during a running load, or after the
						// list is over, would be dropped by read's guard.
						initListViewPage();
						read(true, false);
					}
				}).exec();
			}
		};
		pulltorefreshListView.setOnRefreshListener(onrefreshListener);
		listview = pulltorefreshListView.getRefreshableView();
		setBottomView(listview);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 滚动到底部
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						read(false, true);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void read(final boolean ispullRefresh, final boolean isLoadingNexts) {
		// Passes only when no load is running and the list has not been marked over.
		if (!isreading && !isover) {
			if (!SystemUtil.isNetworkAvilable(act)) {
				isreading = false;
				showError("您的网络有问题", true);
			} else {
				final String note = getString(R.string.commuity_solrano_text_notwork);
				showLoading(new DialogUtil.LoadingNoResultListener() {

					@Override
					public void noResult() {
						try {
							showError(note, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				if (ispullRefresh) {
					initListViewPage();
				}
				if (isLoadingNexts) {
					// The page is raised before the request, for example from 2 to 3.
					pageindex++;
				}

				isreading = true;

				FroumIntegralTask task = new FroumIntegralTask(act);
				task.setParams(BaseApplication.currentForumId, pageindex, 20);
				task.setListener(new FroumIntegralTask.FroumIntegralListener() {
					@Override
					public void onOver(TbidRankLogListJsonBean result) {
						hideLoading();
						if (result == null) {
							listview.setVisibility(View.GONE);
							showError(null, true);
							isreading = false;
						}
						// In the next-page branch below, any result code other than 1 counts as
						// the end of the list, so an error code 0 on page 2 or later marks the
						// list over instead of showing its message. list is non-null there because
						// the null-list case is caught first.
						if (result != null && result.result == 1
								&& result.list == null) {
							listview.setVisibility(View.GONE);
							showError(null, true);
							isreading = false;
						} else if (isLoadingNexts && pageindex > 1
								&& (result == null || result.result != 1 || result.list.isEmpty())) {
							showBottomLast(null);
							isover = true;
							isreading = false;
							// Steps back the page that was raised for this request.
							pageindex--;
						} else if (result != null && result.result == 0) {
							showError(result.msg, true);
							isreading = false;
						} else if (result != null && result.result == 1
								&& result.list != null) {
							showBottomNext(null);
							hideError();
							listview.setVisibility(View.VISIBLE);
							total = result.total;
							// The server's page number replaces the local one.
							pageindex = result.page;
							if (total < result.pagesize) {
								hideBottomView();
							}
							// adapter is null after initListViewPage, so page one builds a new
							// adapter and later pages are appended.
							if (adapter == null) {
								try {
									adapter = new FroumIntegralAdapter(act,
											result.list);
									listview.setAdapter(adapter);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								adapter.addlist(result.list);
								adapter.updata();
							}
							isreading = false;

						}

					}
				}).exec();
			}

		}

	}

}
