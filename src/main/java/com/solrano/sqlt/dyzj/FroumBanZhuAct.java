/*
 * Lists a forum's moderators (typeid 1) or invited guests (typeid 2) in a pull-to-refresh list and
 * lets permitted users add or remove entries. initView reads the type from the intent, initData
 * resets paging and loads page one, and initEvent wires the add, remove, refresh and scroll
 * handlers. read fetches 20 rows per page through FroumBanZhuTask and either builds the adapter or
 * appends to it, keeping pageindex, isreading and isover in step. A successful add reloads from
 * page one, while a removal drops just that user from the adapter.
 */
package com.solrano.sqlt.dyzj;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidManagerJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.dyzj.adapter.FroumBanZhuAdapter;
import com.solrano.sqlt.dyzj.task.AddBzTask;
import com.solrano.sqlt.dyzj.task.AddJbTask;
import com.solrano.sqlt.dyzj.task.BMBanzhuTask;
import com.solrano.sqlt.dyzj.task.FroumBanZhuTask;
import com.solrano.sqlt.dyzj.task.PullToRefreshTask;
import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 版主管理
 */
public class FroumBanZhuAct extends BaseActivity {

	private PullToRefreshListView pulltorefreshListView;
	private PullToRefreshBase.OnRefreshListener<ListView> onrefreshListener;
	private ListView listview;

	private FroumBanZhuAdapter adapter;

	/**
	 * 1-based page last requested or returned by the server; it is raised before a next-page
	 * request and stepped back if that page comes back empty.
	 */
	private int pageindex;
	private int total;
	/**
	 * isreading is true while a FroumBanZhuTask is running; isover is set once a next-page load
	 * returns nothing. Both block further next-page loads until initListViewPage clears them.
	 */
	private boolean isreading = false;
	private boolean isover = false;

	/**
	 * List type from the intent extra: 1 for moderators, 2 for guests, 0 when the extra is absent.
	 * It is sent with every list request and to the adapter.
	 */
	int typeid;

	private Button community_head_btn_add_id;

	DialogBoxAddBz addbz;
	DialogBoxHaveEdit bmdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_community_moderator);
		backkeyExit = false;
		// Four fixed threads with an unbounded queue; the pool is handed to the adapter built in
		// read.
		pool = new ThreadPoolExecutor(4, 4, 0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(),
				new ThreadPoolExecutor.DiscardOldestPolicy());// 线程池
		initView();
		initData();
		initEvent();
	}

	/**
	 * Resets paging to page one and drops the adapter, so the next successful read builds a fresh
	 * adapter instead of appending to the old rows.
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
		typeid = getIntent().getIntExtra("typeid", 0);
		community_head_btn_add_id = (Button) findViewById(R.id.community_head_btn_add_id);
		pulltorefreshListView = (PullToRefreshListView) findViewById(R.id.new_community_list_statistics_id);
		// With typeid 0 or any other value, no title is set and the add button keeps its layout
		// visibility.
		if (typeid == 1) {
			headtitle.setText("论坛版主");

			// The add button shows when either BanWuManageAct counter is positive.
			if (BanWuManageAct.isquanzhu > 0 || BanWuManageAct.quanxian > 0) {

				community_head_btn_add_id.setVisibility(View.VISIBLE);
			} else {
				community_head_btn_add_id.setVisibility(View.INVISIBLE);
			}
		} else if (typeid == 2) {
			headtitle.setText("特邀嘉宾");
			// When quanxian is positive, the button keeps the visibility the layout gives it.
			if (BanWuManageAct.quanxian <= 0) {
				community_head_btn_add_id.setVisibility(View.INVISIBLE);
			}

		}

	}

	protected void initData() {
		super.initData();
		initListViewPage();
		read(false, false);
	}

	protected void initEvent() {
		super.initEvent();
		// Any typeid other than 1, including the default 0, gets the guest-adding dialog.
		if (typeid == 1) {
			setBzListener();
		} else {
			setJbListener();
		}
		// The adapter calls this for an item's remove action. Its typeid parameter is the row's
		// own type, so the screen's type is read through FroumBanZhuAct.this.
		baMianBZListener = new FroumBanZhuAdapter.BaMianBZListener() {
			@Override
			public void Onclick(int userid, int typeid) {
				final int user = userid;
				final int type= typeid;
				System.out.println("user"+userid);
				bmdialog = new DialogBoxHaveEdit(act);
				// On the guest screen, and for a row of type 2 on the moderator screen, the dialog
				// is a plain confirmation with its text box hidden; removing any other moderator
				// asks for a reason.
				if (FroumBanZhuAct.this.typeid == 2) {
					bmdialog.setTitle("删除嘉宾");
					bmdialog.setOneEditeGone();

				} else {
					if (type==2) {
						bmdialog.setTitle("确定删除实习版主？");
						bmdialog.setOneEditeGone();
					}else {
						bmdialog.setTitle("罢免版主");
						bmdialog.setEdithint("请输入理由");
					}
				}
				bmdialog.setListener(new DialogBoxHaveEdit.OnDialogBoxButtonClick() {
					@Override
					public void onOk(String inputcontent) {
						bmdialog.dialogMiss();
						BMBanzhuTask addTask = new BMBanzhuTask(act,
								new Random().nextInt());
						// The typed reason, possibly empty, goes to the server together with both
						// the row type and the screen type.
						addTask.setParams(BaseApplication.currentForumId,
								user, inputcontent, type, FroumBanZhuAct.this.typeid).setListener(
								new BMBanzhuTask.BMBanzhuListener() {

									@Override
									public void onOver(BaseJsonBean result) {
										if (result != null) {
											if (result.result == 1) {
												Msg.show(act, "罢免成功");
												// Only the removed user is taken out of the adapter,
												// so the loaded pages stay as they are; a null
												// result shows nothing.
												adapter.remove(user);
											} else {
												Msg.show(act, result.msg);
											}
										}
									}

								}).exec();
					}

					@Override
					public void onCancel() {
						bmdialog.dialogMiss();
					}

				});

			}
		};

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
						// The paging reset here, repeated inside read(true, false), starts the
						// list over from page one.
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
						// Runs when scrolling stops with the last row visible; read drops the call
						// while a load is running or the list is over.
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

	/**
	 * ispullRefresh restarts from page one before fetching, and isLoadingNexts requests the page
	 * after pageindex. With both false the current pageindex is fetched, as initData does for page
	 * one.
	 */
	public void read(final boolean ispullRefresh, final boolean isLoadingNexts) {
		// A next-page load passes only when no load is in flight and the list is not finished.
		if (!isLoadingNexts || (!isreading && !isover)) {
			if (!SystemUtil.isNetworkAvilable(act)) {
				isreading = false;
				showError("您的网络有问题", true);
			} else {
				final String note = getString(R.string.commuity_solrano_text_notwork);
				// If the loading dialog ends without a result, the network-problem string is shown
				// as the error.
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
					pageindex++;
				}

				// Set before the task starts so that scroll events arriving meanwhile do not start
				// a second next-page load.
				isreading = true;
				hideError();
				FroumBanZhuTask task = new FroumBanZhuTask(act);
				task.setParams(BaseApplication.currentForumId, pageindex, 20,typeid);
				task.setListener(new FroumBanZhuTask.FroumBanZhuListener() {
					@Override
					public void onOver(TbidManagerJsonBean result) {
						hideLoading();
						// A null result hides the list and shows the error. On a next-page load
						// past page one it also matches the branch below, which marks the list
						// over and steps the page back.
						if (result == null) {
							listview.setVisibility(View.GONE);
							showError(null, true);
							isreading = false;
						}
						// The remaining branches are exclusive and checked in order: success with
						// no list, an empty or missing next page, server error code 0, and finally
						// success with rows.
						if (result != null && result.result == 1
								&& result.list == null) {
							listview.setVisibility(View.GONE);
							showError(null, true);
							isreading = false;
						} else if (isLoadingNexts && pageindex > 1
								&& (result == null || (result.list != null && result.list.isEmpty()))){
							showBottomLast(null);
							isover = true;
							isreading = false;
							// Undoes the earlier increment: an empty page 3 leaves pageindex at 2,
							// the last page that had rows.
							pageindex--;
						}else if (result != null && result.result == 0) {
							showError(result.msg, true);
							isreading = false;
						}else if (result != null && result.result == 1
								&& result.list != null) {
							showBottomNext(null);
							hideError();
							listview.setVisibility(View.VISIBLE);
							total = result.total;
							pageindex = result.page;
							// All rows fit on one page, for example total 12 with pagesize 20, so
							// the bottom view is hidden.
							if (total < result.pagesize) {
								hideBottomView();
							}
							// adapter is null after initListViewPage, so page one or a refresh
							// builds a new adapter with the remove handler; later pages are
							// appended.
							if (adapter == null) {
								try {
									adapter = new FroumBanZhuAdapter(act,
											result.list, pool,typeid);
									adapter.setListener(baMianBZListener);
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

	/**
	 * Wires the add button to a dialog that takes a numeric guest ID and a second field for the
	 * introduction, then sends both with the current forum ID through AddJbTask.
	 */
	public void setJbListener() {
		community_head_btn_add_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				bmdialog = new DialogBoxHaveEdit(act);
				bmdialog.setEdithint("请输入特邀嘉宾ID");
				bmdialog.setOnlyNum();
				bmdialog.setTitle("添加特邀嘉宾:");
				bmdialog.setTwoEdit("特邀嘉宾介绍");
				bmdialog.setListener(new DialogBoxHaveEdit.OnDialogBoxButtonClick() {

					@Override
					public void onOk(String inputcontent) {
						try {
							// Empty input does nothing and does not dismiss the dialog. Text that
							// fails to parse, such as an ID too large for int, is caught below and
							// reported.
							if (inputcontent != null && !inputcontent.equals("")) {

								int id = Integer.parseInt(inputcontent);

								// The second field is read before the dialog is dismissed.
								String meoe = bmdialog.getTwoEdit();

								bmdialog.dialogMiss();
								AddJbTask addTask = new AddJbTask(act,
										new Random().nextInt());

								addTask.setParams(BaseApplication.currentForumId,id, meoe).setListener(new AddJbTask.AddJbJbListener() {

											@Override
											public void onOver(
													BaseJsonBean result) {
												if (result != null) {
													if (result.result == 1) {
														// A successful add reloads the list from page one so
														// the new guest appears.
														read(true, false);
														Msg.show(act, "操作成功");
													} else {
														Msg.show(act, result.msg);
													}
												}
											}
										}).exec();
							}
						} catch (Exception e) {
							Msg.show(act, "请输入正确的嘉宾ID");
						}

					}

					@Override
					public void onCancel() {

						bmdialog.dialogMiss();
					}
				});
			}
		});
	}

	/**
	 * Same flow for moderators: a numeric user ID plus the dialog's gettyped value go to
	 * AddBzTask, and success reloads from page one.
	 */
	public void setBzListener() {
		community_head_btn_add_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addbz = new DialogBoxAddBz(act);
				addbz.setTitle("添加版主:");
				addbz.setEdithint("请输入用户ID");
				addbz.setOnlyNum();
				addbz.setListener(new DialogBoxAddBz.OnDialogBoxButtonClick() {

					@Override
					public void onOk(String inputcontent) {
						try {
							if (inputcontent != null
									&& !inputcontent.equals("")) {
								int id = Integer.parseInt(inputcontent);
								addbz.dialogMiss();
								AddBzTask addTask = new AddBzTask(act);
								System.out.println(addbz.gettyped());
								addTask.setParams(BaseApplication.currentForumId, id, addbz.gettyped());
								addTask.setListener(
										new AddBzTask.AddBzListener() {

											@Override
											public void onOver(
													BaseJsonBean result) {
												if (result != null) {
													if (result.result == 1) {
														read(true, false);
														Msg.show(act, "操作成功");
													} else {
														Msg.show(act, result.msg);
													}
												}
											}
										})
										.exec();
							}
						} catch (Exception e) {
							// Any other exception thrown inside the try also lands here, not only
							// parse failures.
							Msg.show(act, "请输入正确的版主ID");
						}

					}

					@Override
					public void onCancel() {

						addbz.dialogMiss();
					}
				});

			}
		});

	}

	/**
	 * Assigned in initEvent and attached to each adapter that read creates.
	 */
	FroumBanZhuAdapter.BaMianBZListener baMianBZListener;

}
