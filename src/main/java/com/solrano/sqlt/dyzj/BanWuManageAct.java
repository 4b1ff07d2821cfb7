package com.solrano.sqlt.dyzj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.UserRoleBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.ForumTopicJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.sqlt.dyzj.adapter.RecoverTopicAdapter;
import com.solrano.sqlt.dyzj.task.GetRecoverTopicListTask;
import com.solrano.sqlt.dyzj.task.PullToRefreshTask;
import com.solrano.sqlt.dyzj.task.RecoverTopicTask;
import com.solrano.sqlt.dyzj.task.TopicTask;
import com.solrano.sqlt.dyzj.util.Msg;

/**
 * 吧务管理: 版主、嘉宾、论坛数据、论坛设置, 以及本论坛的回收站
 */
public class BanWuManageAct extends BaseActivity {

	/** 1 超级管理员、论坛管理员或圈主, 0 没有这些权限 */
	public static int quanxian = 0;
	/** 大于0为圈主 */
	public static int isquanzhu = 0;

	private View banwu_item_moderator_id, banwu_item_guest_id, banwu_item_data_id,
			banwu_item_setup_id;
	private PullToRefreshListView pulltorefreshListView;
	private ListView listview;
	private RecoverTopicAdapter adapter;
	private int pageindex = 1;
	private boolean isreading = false;
	private boolean isover = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_communty_banwu_list);
		backkeyExit = false;
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		headtitle.setText("吧务管理");
		banwu_item_moderator_id = findViewById(R.id.banwu_item_moderator_id);
		banwu_item_guest_id = findViewById(R.id.banwu_item_guest_id);
		banwu_item_data_id = findViewById(R.id.banwu_item_data_id);
		banwu_item_setup_id = findViewById(R.id.banwu_item_setup_id);
		pulltorefreshListView = (PullToRefreshListView) findViewById(R.id.banwu_recover_list_id);
		listview = pulltorefreshListView.getRefreshableView();
		setBottomView(listview);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		View.OnClickListener open = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (v == banwu_item_moderator_id || v == banwu_item_guest_id) {
					intent.setClass(act, FroumBanZhuAct.class);
					intent.putExtra("typeid", v == banwu_item_moderator_id ? 1 : 2);
				} else if (v == banwu_item_data_id) {
					intent.setClass(act, FroumDataAct.class);
				} else {
					intent.setClass(act, FroumSetAct.class);
				}
				startActivity(intent);
			}
		};
		banwu_item_moderator_id.setOnClickListener(open);
		banwu_item_guest_id.setOnClickListener(open);
		banwu_item_data_id.setOnClickListener(open);
		banwu_item_setup_id.setOnClickListener(open);
		pulltorefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new PullToRefreshTask(act).setContext(act).setPullToRefreshListView(pulltorefreshListView)
						.setListener(new PullToRefreshTask.PullToRefreshWork() {
							@Override
							public void onCompleted() {
								readRecover(false);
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
					readRecover(true);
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
		readRole();
		readRecover(false);
	}

	/**
	 * 当前用户在本论坛的权限, 来自版块主题列表首页带回的用户信息
	 */
	private void readRole() {
		quanxian = 0;
		isquanzhu = 0;
		new TopicTask(act).setBid(BaseApplication.currentForumId).setPageindex(1)
				.setListener(new TopicTask.TopicLoadListener() {
					@Override
					public void onOver(ForumTopicJsonBean result) {
						if (result == null || result.bidinfo == null || result.userBean == null
								|| result.userBean.role == null) {
							return;
						}
						UserRoleBean role = result.userBean.role;
						if ((role.zfb == 1 || role.ffb == 1) && role.cid == result.bidinfo.cid) {
							isquanzhu = 1;
						}
						if (role.cjgly == 1 || role.ltgly == 1 || isquanzhu > 0) {
							quanxian = 1;
						}
					}
				}).exec();
	}

	/**
	 * 回收站: 第一页或下一页
	 */
	private void readRecover(final boolean isLoadingNexts) {
		if (isreading || (isLoadingNexts && isover)) {
			return;
		}
		isreading = true;
		final int page = isLoadingNexts ? pageindex + 1 : 1;
		new GetRecoverTopicListTask(act).setParams("", 1, BaseApplication.currentForumId, page, 20)
				.setListener(new GetRecoverTopicListTask.GetRecoverTopicListListener() {
					@Override
					public void onOver(TopicListJsonBean result) {
						isreading = false;
						if (result == null || result.result != 1) {
							showError(result == null ? "您的网络有问题" : result.msg, true);
							return;
						}
						hideError();
						pageindex = page;
						isover = result.list == null || page * result.pagesize >= result.total;
						if (isover) {
							showBottomLast("回收站里没有更多主题了");
						} else {
							showBottomNext(null);
						}
						if (adapter == null || page == 1) {
							adapter = new RecoverTopicAdapter(act).setRecoverTopicListener(recoverListener);
							adapter.setList(result.list);
							listview.setAdapter(adapter);
						} else {
							adapter.add(result.list);
							adapter.update();
						}
					}
				}).exec();
	}

	private RecoverTopicAdapter.RecoverTopicListener recoverListener = new RecoverTopicAdapter.RecoverTopicListener() {
		@Override
		public void onclick(final TopicBean bean) {
			new RecoverTopicTask(act).setParams(BaseApplication.currentForumId, bean.id)
					.setListener(new RecoverTopicTask.RecoverTopicListener() {
						@Override
						public void onOver(BaseJsonBean result) {
							if (result != null && result.result == 1) {
								adapter.deleteItem(bean);
								Msg.show(act, "恢复成功");
							} else {
								Msg.show(act, result == null ? "您的网络有问题" : result.msg);
							}
						}
					}).exec();
		}
	};
}
