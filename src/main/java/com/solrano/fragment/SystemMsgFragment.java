/*
 * Shows a user's system messages as a paged pull-to-refresh list, fetching one page per
 * GetSystemMsgTask request. onCreateView inflates the layout, then runs initView, initEvent and
 * initData in that order, and the last of these starts the first load. Every load goes through
 * read, which shares pageindex, isreading, isover and adapter with the pull-to-refresh and scroll
 * listeners. A pull resets paging and reloads from page 1, and an idle scroll that reaches the
 * last row asks for the next page. The first successful page builds the adapter, and later pages
 * are appended to it.
 */
package com.solrano.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunbbs.jsonbean.SystemMsgJsonBean;
import com.solrano.lexunspecalwindow.customerview.SpecialLinearLayout;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.adapter.SystemMsgAdapter;
import com.solrano.sqlt.dyzj.task.GetSystemMsgTask;
import com.solrano.sqlt.dyzj.task.PullToRefreshTask;
import com.solrano.sqlt.dyzj.util.SystemUtil;

public class SystemMsgFragment extends BaseFragment {
	@SuppressWarnings("unused")
	private int pageindex, total;
	/**
	 * Set just before a request starts and cleared by the response listener when it handles a
	 * result, so overlapping scroll or refresh events do not issue a second request.
	 */
	private boolean isreading = false;
	/**
	 * Becomes true once a load-more passes the server's total, and only initListViewPage sets it
	 * back to false.
	 */
	private boolean isover = false;
	GetSystemMsgTask task;
	private SystemMsgAdapter adapter;
	View v;
	private PullToRefreshListView pulltorefreshListView;
	private ListView listview;
	private PullToRefreshBase.OnRefreshListener<ListView> onrefreshListener;

	@Override
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
			android.os.Bundle savedInstanceState) {
		try {
			v = inflater.inflate(R.layout.luntan_solrano_xiaoxi_page_item, null);
			// The order of the next three calls matters: initView needs v, and initEvent assigns
			// listview, which read's callback uses to show or hide the list.
			pulltorefreshListView = (PullToRefreshListView) v.findViewById(R.id.phone_ace_list_main_home_id);
			initView();
			initEvent();
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	@Override
	protected void initView() {
		super.initView();
		error_layout = (SpecialLinearLayout) v.findViewById(R.id.solrano_tips_no_wlan_no_data_layout);
	};

	private void initData() {
		initListViewPage();
		// The loading message covers the page until the first response replaces it with the list
		// or an error.
		showError("正在加载", true);
		read(false, false);
	}

	@Override
	public void initEvent() {

		// The refresh work runs inside PullToRefreshTask. doWorking resets paging first, which
		// also clears isreading, so a pull is not blocked by the guard at the top of read.
		onrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				PullToRefreshTask task = new PullToRefreshTask(getActivity());
				task.setContext(getActivity()).setPullToRefreshListView(pulltorefreshListView);
				task.setListener(new PullToRefreshTask.PullToRefreshWork() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void doWorking() {
						initListViewPage();
						read(true, false);
					}
				}).exec();
			}
		};
		pulltorefreshListView.setOnRefreshListener(onrefreshListener);
		listview = pulltorefreshListView.getRefreshableView();
		setBottomView(listview);
		// 设置监听器
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Loads more only when scrolling stops with the final row visible, e.g. a
					// count of 21 and a last visible position of 20.
					if (view.getLastVisiblePosition() == view.getCount()-1) {
						read(false, true);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

	}

	/**
	 * Setting adapter to null makes the next successful page build a fresh adapter instead of
	 * appending to the old rows.
	 */
	public void initListViewPage() {
		pageindex = 1;
		total = 0;
		isreading = false;
		adapter = null;
		isover = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the most recent request is held, because read reassigns task on each call.
		if (task != null) {
			task.cancel(true);
		}
	}

	public void read(boolean ispullRefresh, boolean isLoadingNexts) {
		// Either flag skips the call: a request is already in flight or the end was reached.
		if (isreading == true || isover == true) {
			return;
		}

		// When offline, read returns before touching pageindex, so a failed load-more does not
		// skip a page.
		if (!SystemUtil.isNetworkAvilable(getActivity())) {
			isreading = false;
			showError("您的网络有问题", true);
			return;
		}

		if (ispullRefresh) {
			initListViewPage();
		}
		if (isLoadingNexts) {
			// The next page is requested by bumping pageindex before the call, and the end-of-list
			// branch steps it back.
			pageindex++;
		}
		isreading = true;

		task = new GetSystemMsgTask(getActivity());
		task.setparam(pageindex);
		task.setListener(new GetSystemMsgTask.GetSystemMsgListener() {
			@Override
			public void onOver(SystemMsgJsonBean result) {
				if (result == null) {
					listview.setVisibility(View.GONE);
					showError(null, true);
					isreading = false;
					return;
				}
				if (result != null && result.result == 1 && result.list == null) {
					listview.setVisibility(View.GONE);
					showError(null, true);
					isreading = false;
					return;
				}

				// A load-more past the server's total is treated as the end: footer shows last, further
				// reads are blocked by isover, and pageindex steps back to the page on screen.
				if (isLoadingNexts && pageindex > 1 && (pageindex - 1) * result.pagesize >= result.total) {
					showBottomLast(null);
					isover = true;
					isreading = false;
					pageindex--;
					return;

				}

				if (result.result == 0) {
					showError(result.msg, true);

					isreading = false;
					return;
				}

				if (result != null && result.result == 1 && result.list != null) {
					showBottomNext(null);
					hideError();
					listview.setVisibility(View.VISIBLE);
					total = result.total;
					// The server's page number overwrites the local counter, so the next load-more
					// counts from it.
					pageindex = result.p;
					/* 如果数据少，返回去时，脚不会消失 */
					if (total < result.pagesize) {
						hideBottomView();
					}
					if (adapter == null) {
						try {
							adapter = new SystemMsgAdapter(getActivity(), result.list);
							listview.setAdapter(adapter);
						} catch (Exception e) {
						e.printStackTrace();
						}
					} else {
						adapter.addlist(result.list);
						adapter.updata();
					}

					isreading = false;
					return;
				}

			}
		}).exec();
	}

}
