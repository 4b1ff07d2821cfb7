/*
 * Shows one of two paged lists, chosen by the type extra, and loads further pages as the user
 * scrolls. initView creates exactly one adapter: quweiAdapter only for TYPE_QUWEI_LIST, and
 * huatiAdapter for any other value. read and loadImgs then decide which task and adapter to use by
 * checking which one is non-null. Paging state is shared across these methods. isreading blocks
 * overlapping requests, pageindex is the last page that loaded, total is the server's item count,
 * and isover stops requests past page 1. Pull-to-refresh resets total and isover and reads page 1
 * again.
 */
package com.solrano.sqlt.dyzj;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.GoodRlyJsonBean;
import com.solrano.lexunbbs.jsonbean.HotSubjectJsonBean;
import com.solrano.sqlt.dyzj.adapter.RecommendHuatiAdapter;
import com.solrano.sqlt.dyzj.adapter.RecommendQuWeiAdapter;
import com.solrano.sqlt.dyzj.task.GetQuWeiTopicTask;
import com.solrano.sqlt.dyzj.task.GetRecommendForumTopicTask;
import com.solrano.sqlt.dyzj.task.PullToRefreshTask;
import com.solrano.sqlt.dyzj.util.SqltConstants;

import java.util.List;

/**
 * 按 type: 热门话题(TYPE_HUATI_LIST) 或 趣味回复(TYPE_QUWEI_LIST), 滚到底读下一页
 */
public class HuatiQuweiAct extends BaseActivity {

	private int type, typeid;
	private PullToRefreshListView pulltorefreshListView;
	private ListView listview;
	private RecommendHuatiAdapter huatiAdapter;
	private RecommendQuWeiAdapter quweiAdapter;
	/**
	 * pageindex only advances in over, after a page loads successfully. A failed or list-less page
	 * is therefore requested again on the next scroll to the bottom.
	 */
	private int pageindex = 1;
	/**
	 * Passed to each task as its total parameter; it is 0 on the first read and after a refresh.
	 */
	private int total = 0;
	private boolean isreading = false;
	private boolean isover = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_recommend_huati_quwei_main);
		backkeyExit = false;
		initPool(4);
		type = getIntent().getIntExtra("type", SqltConstants.TYPE_HUATI_LIST);
		typeid = getIntent().getIntExtra("typeid", 0);
		initView();
		initEvent();
		read(1);
	}

	@Override
	protected void initView() {
		super.initView();
		headtitle.setText(getIntent().getStringExtra("title"));
		pulltorefreshListView = (PullToRefreshListView) findViewById(R.id.community_recommend_huati_quwei_list_id);
		listview = pulltorefreshListView.getRefreshableView();
		setBottomView(listview);
		if (type == SqltConstants.TYPE_QUWEI_LIST) {
			quweiAdapter = new RecommendQuWeiAdapter(act, pool);
			listview.setAdapter(quweiAdapter);
		} else {
			huatiAdapter = new RecommendHuatiAdapter(act, pool);
			listview.setAdapter(huatiAdapter);
		}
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
								// Resetting isover is needed because read refuses nothing on page
								// 1, but later pages would stay blocked if the last load had
								// reached the end.
								total = 0;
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
				if (scrollState != SCROLL_STATE_IDLE) {
					return;
				}
				// Images are reloaded every time scrolling stops, not only when a new page is
				// requested.
				loadImgs();
				// Every stop at the bottom row asks for the next page; read itself drops the
				// request if one is in flight or the end was reached.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					read(pageindex + 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void loadImgs() {
		if (huatiAdapter != null) {
			huatiAdapter.startLoadLimitItems(listview);
		} else {
			quweiAdapter.startLoadLimitItems(listview);
		}
	}

	private void read(final int page) {
		// Page 1 ignores isover, so a refresh always goes through; only an ongoing read can block
		// it.
		if (isreading || (page > 1 && isover)) {
			return;
		}
		isreading = true;
		if (huatiAdapter != null) {
			new GetRecommendForumTopicTask(act).setTypeid(typeid).setPageindex(page).setPagesize(20).setTotal(total)
					.setListener(new GetRecommendForumTopicTask.GetRecommendForumTopicTaskListener() {
						@Override
						public void onOver(HotSubjectJsonBean result) {
							// The list is extracted here because the two reply types differ;
							// readOver needs only the shared result and msg fields from
							// BaseJsonBean.
							if (readOver(page, result == null ? null : result.list, result)) {
								// Page 1 replaces the rows so a refresh does not append to old
								// data; later pages append.
								if (page == 1) {
									huatiAdapter.setList(result.list);
								} else {
									huatiAdapter.add(result.list);
								}
								huatiAdapter.update();
								over(page, result.total, result.pagesize);
							}
						}
					}).exec();
		} else {
			new GetQuWeiTopicTask(act).setTypeid(typeid).setPageindex(page).setPagesize(20).setTotal(total)
					.setListener(new GetQuWeiTopicTask.GetQuWeiTopicTaskListener() {
						@Override
						public void onOver(GoodRlyJsonBean result) {
							if (readOver(page, result == null ? null : result.list, result)) {
								if (page == 1) {
									quweiAdapter.setList(result.list);
								} else {
									quweiAdapter.add(result.list);
								}
								quweiAdapter.update();
								over(page, result.total, result.pagesize);
							}
						}
					}).exec();
		}
	}

	/**
	 * 读完一页: 出错时第一页显示错误; 返回是否有这一页的数据
	 */
	private boolean readOver(int page, List<?> list, BaseJsonBean result) {
		// Cleared before any check, so a failed or empty reply does not block later reads.
		isreading = false;
		if (result == null || result.result != 1) {
			// Errors on later pages are silent, and the rows already loaded stay visible.
			if (page == 1) {
				showError(result == null ? "您的网络有问题" : result.msg, true);
			}
			return false;
		}
		hideError();
		// A successful reply with no list returns false, so over is skipped and the paging state
		// stays as it was.
		return list != null;
	}

	private void over(int page, int _total, int pagesize) {
		pageindex = page;
		total = _total;
		// For example, with pagesize 20 and total 45, page 2 gives 40 < 45 (more to load) and page
		// 3 gives 60 >= 45 (end). A total of 0 marks the end after page 1.
		isover = page * pagesize >= total;
		if (isover) {
			showBottomLast("没有更多了");
		} else {
			showBottomNext(null);
		}
		// the rows exist once the list is laid out, 200 ms on as in FilterResAct
		listview.postDelayed(new Runnable() {
			public void run() {
				loadImgs();
			}
		}, 200);
	}
}
