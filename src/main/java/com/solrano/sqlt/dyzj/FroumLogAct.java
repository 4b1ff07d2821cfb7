/*
 * Shows a paged list of log records for the current forum in a pull-to-refresh list, asking
 * FroumLogTask for 20 rows per page. onCreate resets the paging state, builds the views, loads
 * page 1 and then wires the events. A header button fetches a user list; picking an entry sets
 * Seachuserid and reloads from page 1. A pull resets the filter to 0 and reloads, and stopping the
 * scroll on the last row asks for the next page. The fields isreading, pageindex, total and
 * adapter are shared by these paths, and read is where requests are issued and these fields
 * updated.
 */
package com.solrano.sqlt.dyzj;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunbbs.jsonbean.TbLogJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidManagerJsonBean;
import com.solrano.lexunlottery.view.Msg;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.dyzj.adapter.FroumLogAdapter;
import com.solrano.sqlt.dyzj.task.FroumLogTask;
import com.solrano.sqlt.dyzj.task.GetLogUserListTask;
import com.solrano.sqlt.dyzj.task.PullToRefreshTask;
import com.solrano.sqlt.dyzj.util.SystemUtil;
import com.solrano.sqlt.dyzj.view.FroumLogTypePopupWindow;

/**
 * 管理日志
 */

public class FroumLogAct extends BaseActivity {

	private View community_head_btn_pull_down_id;
	private PullToRefreshListView pulltorefreshListView;
	private ListView listview;
	private FroumLogAdapter adapter;
	/**
	 * User filter sent with each log request; onCreate and pull refresh set it to 0, and the popup
	 * replaces it with the chosen type.
	 */
	public int Seachuserid;
	FroumLogTypePopupWindow froumLogTypePopupWindow;
	FroumLogTypePopupWindow.FroumLogTypePopupWindowlListener froumLogTypePopupWindowlListener;

	/**
	 * Set while a request is running, so read drops further calls that are not reloads.
	 */
	private boolean isreading;
	private boolean isover;
	private int pageindex;
	private int total;

	// 刷新数据
	private PullToRefreshBase.OnRefreshListener<ListView> onrefreshListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_community_forum_record);
		isreading = false;
		isover = false;
		backkeyExit = false;
		Seachuserid = 0;
		initView();
		initData();
		initEvent();
	}

	/**
	 * Resets paging to page 1 and drops the adapter, so the next successful response builds a
	 * fresh adapter instead of appending to the old rows.
	 */
	public void initListViewPage() {
		pageindex = 1;
		total = 0;
		isreading = false;
		adapter = null;
		isover = false;
	}

	@Override
	protected void initView() {
		super.initView();
		headtitle.setText("论坛记录");

		community_head_btn_pull_down_id = findViewById(R.id.community_head_btn_pull_down_id);
		pulltorefreshListView = (PullToRefreshListView) findViewById(R.id.new_community_list_statistics_id);
	}

	@Override
	protected void initData() {
		super.initData();
		initListViewPage();
		// Loads page 1 with the current filter.
		read(false, false);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// Created before any popup exists because the popup built in the button callback receives
		// this listener.
		froumLogTypePopupWindowlListener = new FroumLogTypePopupWindow.FroumLogTypePopupWindowlListener() {

			@Override
			public void onclick(int type) {
				Seachuserid = type;
				froumLogTypePopupWindow.dismiss();
				// Reloads from page 1, which goes ahead even if a read is still running.
				read(true, false);
			}
		};

		community_head_btn_pull_down_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				GetLogUserListTask task = new GetLogUserListTask(act);
				task.setParams(BaseApplication.currentForumId)
						.setListener(
								new GetLogUserListTask.GetLogUserListListener() {

									@Override
									public void Onover(
											TbidManagerJsonBean result) {
										// The popup opens only for result 1 with a list; other
										// non-null results show the server message, and a null
										// result does nothing.
										if (result != null
												&& result.list != null
												&& result.result == 1) {
											froumLogTypePopupWindow = new FroumLogTypePopupWindow(
													result.list, act, v,
													froumLogTypePopupWindowlListener);
											froumLogTypePopupWindow.show(v, 0,
													0, 0);
										} else if (result != null) {
											Msg.show(act, result.msg);
										}

									}
								}).exec();
			}
		});

		onrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				PullToRefreshTask task = new PullToRefreshTask(act);
				task.setContext(act).setPullToRefreshListView(pulltorefreshListView);
				task.setListener(new PullToRefreshTask.PullToRefreshWork() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void doWorking() {
						// read(true, false) resets paging again, so the filter change and reload
						// start from page 1.
						initListViewPage();
						Seachuserid = 0;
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
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// True when the last row is visible, for example position 19 in a count of 20.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						read(false, true);
					}
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});

	}

	/**
	 * Returns early when a read is in progress, so only one request runs at a time; a reload from
	 * page 1 still goes ahead.
	 */
	public void read(final boolean ispullRefresh, final boolean isLoadingNexts) {
		if (isreading && !ispullRefresh) {
			return;
		}
		if (!SystemUtil.isNetworkAvilable(act)) {
			// Offline: the request is skipped and pageindex is left unchanged.
			isreading = false;
			showError("您的网络有问题", true);
			return;
		}

		final String note = getString(R.string.commuity_solrano_text_notwork);
		// If the loading dialog ends with no result, the network note is shown.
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
			// Incremented before the request; an empty answer decrements it again in the callback.
			pageindex++;
		}
		// Set before exec so scroll events arriving during the request are ignored.
		isreading = true;

		System.out.println("Seachuserid" + Seachuserid);
		FroumLogTask task = new FroumLogTask(act);
		task.setParams(BaseApplication.currentForumId, Seachuserid,
				1, pageindex, 20);
		task.setListener(
				new FroumLogTask.FroumLogListener() {

					@Override
					public void onOver(TbLogJsonBean result) {

						hideLoading();

						// Execution continues into the checks below; during a next-page load with
						// pageindex above 1, a null result also takes the end-of-data branch.
						if (result == null) {
							listview.setVisibility(View.GONE);
							showError(null, true);
							isreading = false;
						}

						// A successful answer with a null list is treated as no data and hides the
						// list.
						if (result != null && result.result == 1
								&& result.list == null) {
							listview.setVisibility(View.GONE);
							showError(null, true);
							isreading = false;
						} else {
							// While loading a following page, a response without valid rows counts
							// as the end of the data. The list is marked finished and pageindex
							// returns to the last page shown, for example 3 back to 2.
							if (isLoadingNexts && pageindex > 1
									&& (result == null || result.result != 1 || result.list.isEmpty())) {
								showBottomLast(null);// 底部加载提示更改
								isover = true;// 数据已加载完毕
								isreading = false;// 读取状态：否，表示没有读取
								pageindex--;// 页数减一，假:设这条数据是无效数据
							} else {
								// Result 0 shows the server's message in the error view.
								if (result != null && result.result == 0) {
									showError(result.msg, true);
									isreading = false;
								} else if (result != null && result.result == 1
										&& result.list != null) {
									showBottomNext(null);
									hideError();
									listview.setVisibility(View.VISIBLE);

									total = result.total;
									// Taken from the server's page number so later increments
									// follow its count.
									pageindex = result.page;
									// 结束判断
									if (total < result.pagesize) {
										// With total 12 and pagesize 20 every row fits on one
										// page, so the footer is hidden.
										hideBottomView();
									}

									// A null adapter means the first page after a reset: it is
									// created and attached; otherwise the rows are appended and
									// the list redrawn.
									if (adapter == null) {
										try {
											adapter = new FroumLogAdapter(act,
													result.list);
											listview.setAdapter(adapter);
										} catch (Exception e) {
											e.printStackTrace();
										}

									} else {
										adapter.addlist(result.list);
										adapter.updata();
									}
									isreading = false;// 读取状态：否，表示没有读取
								}

							}
						}
					}

				}).exec();

	}

}
