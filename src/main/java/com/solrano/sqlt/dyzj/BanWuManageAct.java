/*
 * Forum management screen. Its rows open the moderator, guest, data and settings screens, and a
 * famous-user row is made visible by readRole for users with management rights; the rest of the
 * screen is a paged recycle-bin list. readRole requests the forum's first topic page to get the
 * user's role and sets the static quanxian and isquanzhu flags. readRecover loads pages into one
 * adapter, guarded by isreading and isover. Adding a famous user goes dialog, then photo picker,
 * then upload, then AddFamousTask, with famousPic carrying the uploaded address between these
 * steps.
 */
package com.solrano.sqlt.dyzj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.UserRoleBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.ForumTopicJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.sendtopic.PhotoListAct;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.socketuploadfile.UploadCallback;
import com.solrano.socketuploadfile.bean.UploadResult;
import com.solrano.sqlt.dyzj.adapter.RecoverTopicAdapter;
import com.solrano.sqlt.dyzj.task.AddFamousTask;
import com.solrano.sqlt.dyzj.task.GetRecoverTopicListTask;
import com.solrano.sqlt.dyzj.task.PullToRefreshTask;
import com.solrano.sqlt.dyzj.task.RecoverTopicTask;
import com.solrano.sqlt.dyzj.task.TopicTask;
import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.OOM_BitMapUtil;
import com.solrano.sqlt.dyzj.view.DialogBoxAddFamous;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * 吧务管理: 版主、嘉宾、论坛数据、论坛设置, 有权限的添加名人, 以及本论坛的回收站
 */
public class BanWuManageAct extends BaseActivity {

	/** 1 超级管理员、论坛管理员或圈主, 0 没有这些权限 */
	public static int quanxian = 0;
	/** 大于0为圈主 */
	public static int isquanzhu = 0;

	private View banwu_item_moderator_id, banwu_item_guest_id, banwu_item_data_id,
			banwu_item_setup_id, banwu_item_famous_id;
	private PullToRefreshListView pulltorefreshListView;
	private ListView listview;
	private RecoverTopicAdapter adapter;
	/**
	 * Last page loaded successfully; a failed request leaves it unchanged.
	 */
	private int pageindex = 1;
	/**
	 * True while a request is running, so a refresh or a scroll cannot start a second one.
	 */
	private boolean isreading = false;
	/**
	 * Set once the loaded pages cover the total; it blocks only next-page loads, not a refresh.
	 */
	private boolean isover = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_communty_banwu_list);
		backkeyExit = false;
		// Listeners are attached before initData starts the first load.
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
		banwu_item_famous_id = findViewById(R.id.banwu_item_famous_id);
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
				// Moderator and guest share one screen and are told apart by typeid 1 and 2.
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
		banwu_item_famous_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears any earlier upload so an old picture is not sent with a new famous entry.
				famousPic = "";
				famousDialog = new DialogBoxAddFamous(act);
				famousDialog.setListener(famousListener);
			}
		});
		pulltorefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only onCompleted does work: it reloads page 1 through readRecover.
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
				// Fires when scrolling stops with the last row visible; readRecover drops the call
				// while a load is running or after the list has ended.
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
		// Reset first so a failed or incomplete reply keeps no rights from an earlier check.
		quanxian = 0;
		isquanzhu = 0;
		// Only the user info that comes back with page 1 is used, not the topics.
		new TopicTask(act).setBid(BaseApplication.currentForumId).setPageindex(1)
				.setListener(new TopicTask.TopicLoadListener() {
					@Override
					public void onOver(ForumTopicJsonBean result) {
						if (result == null || result.bidinfo == null || result.userBean == null
								|| result.userBean.role == null) {
							return;
						}
						UserRoleBean role = result.userBean.role;
						// Owner status needs zfb or ffb set and the role's cid equal to this
						// forum's cid, so a role held in another circle does not count.
						if ((role.zfb == 1 || role.ffb == 1) && role.cid == result.bidinfo.cid) {
							isquanzhu = 1;
						}
						if (role.cjgly == 1 || role.ltgly == 1 || isquanzhu > 0) {
							quanxian = 1;
							// The row is only made visible here; nothing in this class hides it
							// again.
							banwu_item_famous_id.setVisibility(View.VISIBLE);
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
		// A next-page load asks for pageindex + 1 (page 3 loaded asks for 4); any other load
		// starts again at 1.
		final int page = isLoadingNexts ? pageindex + 1 : 1;
		new GetRecoverTopicListTask(act).setParams("", 1, BaseApplication.currentForumId, page, 20)
				.setListener(new GetRecoverTopicListTask.GetRecoverTopicListListener() {
					@Override
					public void onOver(TopicListJsonBean result) {
						// Cleared before the checks so an error does not block later loads.
						isreading = false;
						if (result == null || result.result != 1) {
							showError(result == null ? "您的网络有问题" : result.msg, true);
							return;
						}
						hideError();
						// The page is recorded only on success, so after an error the same page is
						// requested again.
						pageindex = page;
						// For example, page 2 with pagesize 20 ends the list when total is 40 or
						// less, while a total of 41 leaves one more page; a null list also ends
						// it.
						isover = result.list == null || page * result.pagesize >= result.total;
						if (isover) {
							showBottomLast("回收站里没有更多主题了");
						} else {
							showBottomNext(null);
						}
						// Page 1 replaces the whole list with a new adapter; later pages are
						// appended to the current one.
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

	private DialogBoxAddFamous famousDialog;
	/**
	 * Dialog views captured in addPic so the upload result can update them later.
	 */
	private ImageView famousImg;
	private View famousPicBtn;
	/** 上传好的名人图片地址 */
	private String famousPic = "";

	private DialogBoxAddFamous.OnDialogBoxButtonClick famousListener = new DialogBoxAddFamous.OnDialogBoxButtonClick() {
		@Override
		public void onOk(int userId, String description) {
			// 0 is treated as no valid user id.
			if (userId == 0) {
				Msg.show(act, "请输入正确的用户ID");
				return;
			}
			// famousPic is "" when no picture has been uploaded.
			new AddFamousTask(act).setParams(BaseApplication.currentForumId, userId, description, famousPic)
					.setListener(new AddFamousTask.AddFamousListener() {
						@Override
						public void onOver(BaseJsonBean result) {
							if (result != null && result.result == 1) {
								// The dialog closes only on success; the server message is shown
								// either way.
								famousDialog.dialogMiss();
							}
							Msg.show(act, result == null ? "您的网络有问题" : result.msg);
						}
					}).exec();
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void addPic(ImageView community_img_add_famues, View community_imgbtn_add_famues) {
			// Kept for onActivityResult, which runs after the picker returns.
			famousImg = community_img_add_famues;
			famousPicBtn = community_imgbtn_add_famues;
			Intent intent = new Intent(act, PhotoListAct.class);
			intent.putExtra("sel_goal", 10);
			startActivityForResult(intent, PICK_FAMOUS_PIC);
		}
	};

	private static final int PICK_FAMOUS_PIC = 1;

	/** 选好的名人图片: 上传, 成功后显示在对话框里并记下地址 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, cancellations and empty results are ignored.
		if (requestCode != PICK_FAMOUS_PIC || resultCode != RESULT_OK || data == null) {
			return;
		}
		final String path = data.getStringExtra("filePath");
		CSolranoUpLoad.getInstance(act, new UploadCallback() {
			@Override
			public void callback(final UploadResult r) {
				// isok 0 is ignored; 1 means success, and any other value is a failure.
				if (r.isok == 0) {
					return;
				}
				// The callback can run on the upload executor's thread, so the views are changed
				// on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (r.isok != 1) {
							Msg.show(act, "图片上传失败");
							return;
						}
						// Stored for the next onOk in famousListener.
						famousPic = r.actpath;
						famousImg.setImageBitmap(OOM_BitMapUtil.createBitmap(path, 200, 200));
						famousPicBtn.setVisibility(View.GONE);
					}
				});
			}
		}, Executors.newSingleThreadExecutor()).AddUploadFile(new File(path), "图片", 106, UserBean.userid);
	}

	private RecoverTopicAdapter.RecoverTopicListener recoverListener = new RecoverTopicAdapter.RecoverTopicListener() {
		@Override
		public void onclick(final TopicBean bean) {
			new RecoverTopicTask(act).setParams(BaseApplication.currentForumId, bean.id)
					.setListener(new RecoverTopicTask.RecoverTopicListener() {
						@Override
						public void onOver(BaseJsonBean result) {
							if (result != null && result.result == 1) {
								// On success the restored topic is removed from the current
								// adapter.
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
