/*
 * Shows a paged, pull-to-refresh list of forum topics narrowed by the launching intent's extras,
 * and lets the user reply to a topic or start a new post. read() picks one of three loaders
 * (class-argument filter, forum, or recommendation list), and each loader's callback creates or
 * extends the shared TopicAdapter. The fields pageindex, total, isreading, isover and adapter hold
 * the paging state shared by every loader. Scrolling to the bottom fetches the next page.
 * Pull-down, the refresh button, the error layout and the refresh broadcast all call
 * initListViewPage() first and then read() again, so page 1 is rebuilt. onCreate must run initView
 * before initEvent, because listeners attach to views found there, and initEvent before initData,
 * because the reply popup takes the listeners built in initEvent.
 */
package com.solrano.sqlt.dyzj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.ForumTopicJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.sendtopic.WriteTopicActivity;
import com.solrano.sqlt.dyzj.adapter.TopicAdapter;
import com.solrano.sqlt.dyzj.brocardreceiver.WlanChangeReceiver;
import com.solrano.sqlt.dyzj.task.GetFPToicListTask;
import com.solrano.sqlt.dyzj.task.PullToRefreshTask;
import com.solrano.sqlt.dyzj.task.RecommendTopicTask;
import com.solrano.sqlt.dyzj.task.TopicTask;
import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.ReplyPopuWindow;
import com.solrano.sqlt.dyzj.util.SetUp;
import com.solrano.sqlt.dyzj.util.SqltConstants;
import com.solrano.sqlt.dyzj.util.SystemConfig;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.util.List;
import java.util.StringTokenizer;

/**
 * 筛选结果的帖子列表activity
 * 
 */
public class FilterResAct extends BaseActivity {
	/**
	 * Outer pull-to-refresh container; listview is the ListView inside it and receives the
	 * adapter, footer and scroll listener.
	 */
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Any broadcast with this action makes RefreshTopicistBrocast reset paging and reload page 1.
	 */
	public static final String refresh_action_name = "com.solrano.action.broad.refreshfilterresacttopic";
	private ListView listview;
	/**
	 * forumid and type are two of the keys read() dispatches on. argumentid is checked first, then
	 * forumid, then type.
	 */
	private int forumid;
	private int type;

	private int typeid;
	/**
	 * Passed to RecommendTopicTask as its subject id, and put as "subjectid" when posting from a
	 * topic-type list.
	 */
	private int recommend_subjectid;
	/**
	 * 1-based page. It is raised before a next-page read and lowered back when that page fails or
	 * comes back empty.
	 */
	private int pageindex = 1;
	/**
	 * Stays 0 until page 1 succeeds; after that it holds page 1's total and is sent to the task on
	 * every later page.
	 */
	private int total;
	private TopicAdapter adapter;
	private String title;
	private ReplyPopuWindow replyPopuWindow;
	private RefreshTopicistBrocast refreshTopicistBrocast;
	/**
	 * 发贴处理
	 */
	private int ztid;
	/**
	 * parentid and orders are passed straight to TopicTask, together with ztid.
	 */
	private int parentid;
	private int orders;
	/**
	 * Defaults to 1 and is passed to TopicTask.setClassify.
	 */
	private int isClassify = 1;
	/**
	 * -1 means unset; readSallClassTopicList applies it to the task only when it is not -1.
	 */
	private int cnid = -1;
	/**
	 * 分类信息发贴
	 */
	private int argumentid;
	/**
	 * Sent to GetFPToicListTask. When argumentid is 3, its second token also becomes the classid
	 * for a new post.
	 */
	private String argumentvalue = "";
	
	private ReplyPopuWindow.SendFinishListener sendFinishListener;
	private PopupWindow.OnDismissListener onDismissListener;
	/**
	 * 推荐发贴处理
	 */
	private String recommend_tag = "";

	// 游戏小类型 0否 1是
	private int isSuppose = 0;

	/**
	 * Handles the reply click on a topic row by opening the reply popup after a login check.
	 */
	private TopicAdapter.RecommentOnClickListener recommentOnClickListener;
	/**
	 * 列表刷新按钮
	 */
	private View ace_listview_refresh;
	/**
	 * Spins while a manual refresh runs. The rotation is cleared when page 1 or page 2 arrives
	 * with rows.
	 */
	private ImageButton ace_listview_refresh_anim_img;

	/**
	 * Post button; its click opens WriteTopicActivity.
	 */
	private View include_bottom_btn_release;

	/**
	 * True while the mobile-network dialog is up, so a second call to setNoteNetChangeToMobile
	 * does not stack another dialog.
	 */
	private boolean isSetingNetWorkMode = false;

	/**
	 * Guards against overlapping loads: read() returns at once while this is true.
	 */
	private boolean isreading = false;
	/**
	 * Set by loadOver on the last page. While it is set, the loaders leave isreading true, which
	 * stops further scroll loads until initListViewPage clears both.
	 */
	private boolean isover = false;

	/**
	 * Starts at 1. The first onResume only clears it, because initData's read() already schedules
	 * image loading.
	 */
	private int isFirstTime = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_b1_new_post);
		backkeyExit = false;

		// initUpperPageData must run before initData, because read() dispatches on the extras it
		// copies into fields.
		initView();
		initUpperPageData();
		initEvent();
		initData();
		registerFilterResActReceiver();
	}

	@Override
	protected void initUpperPageData() {
		super.initUpperPageData();
		// With argumentid, forumid and type all left at their default 0, read() starts no loader.
		forumid = intent.getIntExtra("forumid", 0);
		title = intent.getStringExtra("title");
		ztid = intent.getIntExtra("ztid", 0);
		parentid = intent.getIntExtra("parentid", 0);
		orders = intent.getIntExtra("orders", 0);
		isClassify = intent.getIntExtra("isClassify", 1);
		cnid = intent.getIntExtra("cnid", -1);
		argumentid = intent.getIntExtra("argumentid", 0);
		// getStringExtra returns null for a missing key, so argumentvalue and recommend_tag lose
		// their "" defaults when the extra is absent.
		argumentvalue = intent
				.getStringExtra("argumentvalue");

		type = intent.getIntExtra("type", 0);
		typeid = intent.getIntExtra("typeid", 0);
		recommend_subjectid = intent.getIntExtra("recommend_subjectid", 0);
		recommend_tag = intent.getStringExtra("recommend_tag");
		isSuppose = intent.getIntExtra("isSuppose", 0);
	}

	private void registerFilterResActReceiver() {
		// The receiver is kept in a field so onDestroy can unregister it. Both Exception and Error
		// are caught so onCreate finishes.
		try {
			refreshTopicistBrocast = new RefreshTopicistBrocast();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(refresh_action_name);
			registerReceiver(refreshTopicistBrocast, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		// initPool prepares the pool that initData hands to ReplyPopuWindow and each loader hands
		// to every new TopicAdapter.
		super.initPool();

		include_bottom_btn_release = findViewById(R.id.include_bottom_btn_release);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.phone_ace_list_new_post_id);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					// Stamps the header with the current date and time, then runs
					// PullToRefreshTask, whose doWorking resets paging and reads page 1 as a pull
					// refresh. A pull refresh skips the network check and the full-screen loading
					// view.
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Do work to refresh the list here.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						PullToRefreshTask pullToRef = new PullToRefreshTask(
								act);
						pullToRef.setContext(context)
								.setPullToRefreshListView(pullToRefreshListView);
						pullToRef.setListener(new PullToRefreshTask.PullToRefreshWork() {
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
				});

		ace_listview_refresh = findViewById(R.id.ace_listview_refresh);
		// The refresh button stays hidden at first; the loaders show it once page 2 has loaded.
		ace_listview_refresh.setVisibility(View.GONE);
		ace_listview_refresh_anim_img = (ImageButton) findViewById(R.id.ace_listview_refresh_anim_img);

		listview = pullToRefreshListView.getRefreshableView();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Adds the footer that showBottomNext, showBottomLast and hideBottomView later switch.
		setBottomView(listview);
	}

	/**
	 * 设置切换到2G/3G时的提醒
	 */
	private void setNoteNetChangeToMobile(boolean isRefreshWhenChangeToPhoneNet) {
		// The prompt is skipped for good once IS_NO_SHOW_3G_IMG_FOR_EVER is true. It is also held
		// back for one hour after the stored LAST_NOTIC_NO_IMG_TIME. For example, a note 30
		// minutes ago gives calTime 1,800,000, which is below 3,600,000, so no dialog is shown.
		try {
			// 当前2G/3G网络不要提醒
			boolean isNoShow3gImg = SystemConfig.getBoolean(act,
					"IS_NO_SHOW_3G_IMG_FOR_EVER", false);
			if (!isNoShow3gImg) {
				boolean isOpen = SetUp
						.getIsStartHomeListNoImg(getApplicationContext());
				boolean isPhoeNet = SystemUtil.isMobileNetWork(act);
				long lastNoteTime = SystemConfig.getLong(act,
						"LAST_NOTIC_NO_IMG_TIME", 0);
				boolean isTimeToNote = true;
				if (lastNoteTime != 0) {
					long currTime = System.currentTimeMillis();
					long calTime = currTime - lastNoteTime;
					if (calTime < 3600 * 1000) {
						isTimeToNote = false;
					}
				}
				// The dialog needs a mobile network with no-image mode off. When the mode is
				// already on and the caller is the network-change listener (argument true),
				// visible images are reloaded instead.
				if (!isSetingNetWorkMode && isPhoeNet && !isOpen
						&& isTimeToNote) {
					// isSetingNetWorkMode is set true right after the listener is attached. Both
					// buttons and the catch block clear it again.
					final DialogBox3GNoImg dialog = new DialogBox3GNoImg(act,
							"当前网络为2G/3G网络\n请问是否需要打开2G/3G网络不下载图片模式？");
					dialog.setListener(new DialogBox3GNoImg.OnDialogBoxButtonClick() {
						@Override
						public void onOk() {
							// OK turns the no-image mode on and reloads images for the rows now
							// visible.
							SetUp.setIsStartHomeListNoImg(act, true);
							FilterResAct.this
									.startLoadImgs(false);
							isSetingNetWorkMode = false;
							dialog.dialogMiss();
						}

						@Override
						public void onCancel() {
							isSetingNetWorkMode = false;
							dialog.dialogMiss();
						}
					});
					// 当前网络为2G/3G网络 是否需要打开2G/3G网络不下载图片模式
					isSetingNetWorkMode = true;
				} else if (!isSetingNetWorkMode && isOpen && isPhoeNet
						&& isRefreshWhenChangeToPhoneNet) {
					// Only the network-change path reaches this; onResume passes false.
					this.startLoadImgs(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Clears the flag so a later call can prompt again.
			isSetingNetWorkMode = false;
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// After a reply is sent, the bean's reply count is raised and the adapter redrawn, so the
		// new count shows without reloading the list.
		sendFinishListener = new ReplyPopuWindow.SendFinishListener() {
			@Override
			public void sendFinish(TopicBean topicbean) {
				try {
					if (topicbean != null && adapter != null) {
						topicbean.rlycount++;
						adapter.update();
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}

			@Override
			public void sendFail(TopicBean topicbean) {

			}
		};

		onDismissListener = new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				try {
					// Hides the soft keyboard whenever the reply popup closes.
					SystemUtil.hideInputMethod(act);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};

		// Opens the reply popup at the bottom centre of animLinearlayoutNew, only when isLogin(1)
		// passes.
		recommentOnClickListener = new TopicAdapter.RecommentOnClickListener() {
			@Override
			public void onclick(TopicBean topic) {
				try {
					// 弹出回复框
					if (initLogin().isLogin(1)) {
						// 推荐需要回复功能
						if (replyPopuWindow != null) {
							replyPopuWindow.show(animLinearlayoutNew,
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, topic);
						}
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};

		include_bottom_btn_release.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发贴
				try {
					if (initLogin().isLogin(1)) {
						// 跳转到本地发贴
						Intent intent = new Intent(context,
								WriteTopicActivity.class);
						// SHARE_FORNUM_ID, default 0, is the forum used for posts from topic-type
						// and normal filtered lists.
						int shareForumId = SystemConfig.getInt(act,
								"SHARE_FORNUM_ID", 0);

						intent.putExtra("userid",
								UserBean.userid);
						// There are three cases. With isSuppose == 1, only this list's forumid is
						// sent. With a topic-type list, topictype 1, the subject id and the
						// default forum are sent. Otherwise topictype 0, the default forum and a
						// classid are sent.
						if (isSuppose != 1) {// 不是游戏小分类
							// 是否是话题
							if (type == SqltConstants.TYPE_TOPIC_HUATI) {
								intent.putExtra(
										"topictype",
										1);
								intent.putExtra(
										"subjectid",
										recommend_subjectid);
								// 缺省发贴版块
								intent.putExtra(
										"forumid",
										shareForumId);
							} else {
								intent.putExtra(
										"topictype",
										0);
								intent.putExtra(
										"forumid",
										shareForumId);

								int classid = 0;
								// 是否是分类游戏
								if (argumentid == 3) {
									// Example: argumentvalue "k=7&x=1" splits into k, 7, x, 1,
									// giving classid 7. A non-numeric token makes parseInt throw;
									// the outer catch then skips startActivity.
									String str = splitargmentvlue(argumentvalue);
									classid = Integer.parseInt(str);
								}
								intent.putExtra(
										"classid",
										classid);
							}
						} else {// 是游戏小分类
							intent.putExtra(
									"forumid",
									forumid);
						}
						intent.putExtra("issqlt",
								true);
						startActivity(intent);

					} else {
						Msg.show(act, "很抱歉，发帖需要先登录");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

		// The listener is set on BaseApplication only when the prompt has not been turned off for
		// good. It checks the prompt with argument true.
		boolean isNoShow3gImg = SystemConfig.getBoolean(act,
				"IS_NO_SHOW_3G_IMG_FOR_EVER", false);
		if (!isNoShow3gImg) {
			BaseApplication.setChangeToMobileNetWorkListener(new WlanChangeReceiver.ChangeToMobileNetWorkListener() {
				@Override
				public void changeToMobileNetWork() {
					setNoteNetChangeToMobile(true);
				}
			});
		}

		ace_listview_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Spins the icon, resets paging and reads page 1 in pull mode, so the list
					// stays on screen while it loads.
					SystemUtil.startRotateAnim(act,
							ace_listview_refresh_anim_img);
					initListViewPage();
					read(true, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// When scrolling stops, images for the visible rows are loaded. If the last row is
				// visible and no read is running, the next page is requested. After the last page
				// isreading stays true, so this stops firing reads.
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 加载图片
					FilterResAct.this.startLoadImgs(false);
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						Log.v(HXY, "滚到了最底部,可以读取数据了");
						if (!isreading) {
							pageindex = pageindex + 1;
							read(false, true);
						}
					}
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// The error layout retries with a full first read, which includes the network check and
		// the loading view.
		setClickErrorLayoutListener(new ClickErrorLayout() {
			@Override
			public void onClick() {
				initListViewPage();
				read();
			}
		});
	}

	/**
	 * 取出参数串中的第二段，不足两段时原样返回
	 */
	private String splitargmentvlue(String classstring) {
		// StringTokenizer treats '=' and '&' each as a separate delimiter and skips empty tokens.
		// So "a=b&c" yields a, b, c and returns "b", while "abc" has one token and comes back
		// unchanged.
		String modelc = "=&";

		StringTokenizer token = new StringTokenizer(classstring, modelc);
		int i = 0;
		while (token.hasMoreTokens()) {
			String str = token.nextToken();
			if (i == 1) {
				classstring = str;
			}
			i++;
		}
		return classstring;
	}

	/**
	 * 启动后台线程设置图片
	 */
	private void startLoadImgs(boolean isRefreshListView) {
		// With a refresh, the adapter is redrawn first and item loading starts 500 ms later on a
		// Handler bound to the calling thread's Looper. Without a refresh, loading starts at once
		// for the current rows.
		try {
			if (adapter != null) {
				if (isRefreshListView) {
					adapter.update();
					new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							FilterResAct.this.adapter
									.startLoadLimitItems(listview);
							return false;
						}
					}).sendEmptyMessageDelayed(0, 500);
				} else {
					adapter.startLoadLimitItems(listview);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 延迟启动后台线程设置图片
	 * 
	 * @param millis 延迟的毫秒数
	 */
	private void startLoadImgsDelay(long millis) {
		// Used by every loader with 200 ms after rows are set. The message code is not read by the
		// callback.
		new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				FilterResAct.this.startLoadImgs(false);
				return false;
			}
		}).sendEmptyMessageDelayed(1, millis);
	}

	@Override
	protected void initData() {
		super.initData();
		// The header keeps its layout text when the title extra is missing or empty.
		if (headtitle != null && !TextUtils.isEmpty(title)) {
			headtitle.setText(title);
		}

		// The popup is built here, after initEvent, because it needs the dismiss and send-finish
		// listeners created there.
		replyPopuWindow = new ReplyPopuWindow((BaseActivity) act, pool);
		replyPopuWindow.setOutsideTouchable(true);
		replyPopuWindow.setFocusable(true);
		replyPopuWindow.setTouchable(true);
		replyPopuWindow.setOnDismissListener(onDismissListener);
		replyPopuWindow.setSendFinishListener(sendFinishListener);
		replyPopuWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The first page-1 load, with the network check and the loading view.
		read();
	}

	/**
	 * 设置加载完毕
	 */
	private void loadOver() {
		isover = true;
		// The "last" footer shows only when more than one page was loaded; a single-page list gets
		// none.
		if (pageindex > 1) {
			showBottomLast(null);
		}
	}

	/**
	 * 重新加载数据恢复初值
	 */
	public void initListViewPage() {
		isreading = false;
		pageindex = 1;
		// A null adapter makes the next successful result build a new TopicAdapter and call
		// setAdapter, which replaces the old rows instead of appending to them.
		adapter = null;
		total = 0;
		isover = false;
	}

	/**
	 * 初始读取数据
	 */
	public void read() {
		read(false, false);
	}

	/**
	 * 读取数据 首次进入时获取
	 */
	public void read(boolean ispullRefresh, boolean isLoadingNexts) {
		if (isreading) {
			return;
		}
		// Only a non-pull first page checks the network and shows the full-screen loading view.
		// Pull refreshes and next pages skip both.
		if (pageindex == 1 && !ispullRefresh) {
			// 检查网络
			if (!SystemUtil.isNetworkAvilable(context)) {
				isreading = false;
				showError(R.string.public_text_no_network, true);
				return;
			}
			// 显示加载中
			showLoading();
		}
		isreading = true;
		// 隐藏错误信息
		hideError();
		// 显示等待信息
		if (pageindex > 1) {
			// Next pages show the footer's loading state; page 1 hides the footer.
			showBottomNext(null);
		} else {
			hideBottomView();
		}
		if (argumentid > 0) {
			readSallClassTopicList(cnid, ispullRefresh, isLoadingNexts);
		} else if (forumid > 0) {
			readTopicList(ispullRefresh, isLoadingNexts);// 读版块
		} else if (type > 0) {
			// 推荐
			readRecommendTopicList(ispullRefresh, isLoadingNexts);
		}
	}

	private void readTopicList(final boolean ispullRefresh,
			final boolean isLoadingNexts) {
		try {
			TopicTask task = new TopicTask(act);
			// total is 0 on page 1 and the stored page-1 count on later pages.
			task.setClassify(isClassify).setBid(forumid)
					.setPageindex(pageindex);
			// 为发贴处理
			task.setZtid(ztid).setParentid(parentid).setOrders(orders)
					.setTotal(total);
			task.setListener(new TopicTask.TopicLoadListener() {
				@Override
				public void onOver(ForumTopicJsonBean result) {
					try {
						if (result != null) {
							// 失败的结果
							if (result.result != 1) {
								// On failure, page 1 hides the list behind a full error view,
								// while later pages only toast the message. A failed next page
								// rolls pageindex back and frees isreading; other failures fall
								// through to the shared tail.
								if (pageindex == 1) {
									listview.setVisibility(View.GONE);
									// 当第一页时才显示为整个错误界面
									showError(result.msg, true);
								} else {
									Msg.show(context, result.msg);
								}
								// 读取下一页失败时恢复页码
								if (isLoadingNexts && pageindex > 1) {
									isreading = false;
									pageindex -= 1;
									hideBottomView();
									return;
								}
							} else {
								// 正确的结果
								if (pageindex == 1
										&& result.topiclist.size() <= 0) {
									// An empty page 1 shows the empty-state error and returns
									// before the tail, so isreading is cleared only by a later
									// initListViewPage.
									hideLoading();
									// 无数据且当前是第一页时才显示无数据
									showError(null, true);
									return;
								}
								if (pageindex == 1 && result.result == 1) {
									total = result.total;
								}
								List<TopicBean> list = result.topiclist;
								// The adapter is null on the first page or after a reset, so a new
								// one is created. Otherwise the page is appended and the list
								// redrawn.
								if (adapter == null) {
									adapter = new TopicAdapter(act, listview,
											pool);
									adapter.setList(list);
									adapter.setActivity(act);
									adapter.setRecommentOnClickListener(recommentOnClickListener);
									listview.setAdapter(adapter);
								} else {
									adapter.add(list);
									adapter.update();
								}
								// 启动后台线程加载图片
								startLoadImgsDelay(200);

								// 第一页隐藏刷新
								if (pageindex == 1 && list.size() > 0) {
									SystemUtil
											.clearRotateAnim(ace_listview_refresh_anim_img);
									ace_listview_refresh
											.setVisibility(View.GONE);
								}
								// 单独第2页显示刷新
								if (pageindex == 2 && list.size() > 0) {
									SystemUtil
											.clearRotateAnim(ace_listview_refresh_anim_img);
									ace_listview_refresh
											.setVisibility(View.VISIBLE);
								}

								// 当加载分页并没有数据时时老数据加载错误并恢复
								if (list.size() <= 0 && isLoadingNexts
										&& pageindex > 1) {
									// An empty next page is undone the same way as a failed one.
									isreading = false;
									pageindex -= 1;
									hideBottomView();
									listview.setVisibility(View.VISIBLE);
									return;
								}

								// Example: total 45 with pagesize 20 gives ceil(2.25) = 3, so
								// reaching page 3 calls loadOver; pages 1 and 2 show the "next"
								// footer.
								if (pageindex >= Math.ceil((double) result.total
										/ result.pagesize)) {
									loadOver();
								} else {
									showBottomNext(null);
								}
								listview.setVisibility(View.VISIBLE);
							}
						}
						// 每一次刷新正常完成是都要做的事情
						if (!isover) {
							// After the last page, isreading stays true and the footer keeps the
							// state loadOver set.
							isreading = false;
							hideBottomView();
						}

						// 取消等待信息
						if (!ispullRefresh) {
							// This pairs with showLoading in read(); a pull refresh never showed
							// the loading view.
							hideLoading();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			task.exec();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 推荐帖子列表的逻辑
	 * 
	 * @param ispullRefresh
	 * @param isLoadingNexts
	 */
	private void readRecommendTopicList(final boolean ispullRefresh,
			final boolean isLoadingNexts) {
		try {
			RecommendTopicTask recommentTask = new RecommendTopicTask(act);
			// Sends the recommendation keys and the same paging values as the other loaders.
			recommentTask.setType(type).setTypeid(typeid)
					.setSubjectid(recommend_subjectid).setTag(recommend_tag)
					.setPageindex(pageindex).setTotal(total);
			recommentTask
					.setListener(new RecommendTopicTask.RecommendTopicTaskListener() {
						@Override
						public void onOver(TopicListJsonBean result) {
							try {
								if (result != null) {
									// 失败的结果
									if (result.result != 1) {
										if (pageindex == 1) {
											listview.setVisibility(View.GONE);
											// 当第一页时才显示为整个错误界面
											showError(result.msg, true);
										} else {
											Msg.show(context, result.msg);
										}
										// 读取下一页失败时恢复页码
										if (isLoadingNexts && pageindex > 1) {
											isreading = false;
											pageindex -= 1;
											hideBottomView();
											return;
										}
									} else {
										// 正确的结果
										if (pageindex == 1
												&& result.list.size() <= 0) {
											hideLoading();
											// 无数据且当前是第一页时才显示无数据
											showError(null, true);
											return;
										}
										if (pageindex == 1
												&& result.result == 1) {
											total = result.total;
										}
										List<TopicBean> list = result.list;

										if (adapter == null) {
											adapter = new TopicAdapter(
													act, listview, pool);
											adapter.setList(list);
											adapter.setActivity(act);
											// Unlike the other loaders, this one tells the adapter
											// the list type.
											adapter.setType(type);
											adapter.setRecommentOnClickListener(recommentOnClickListener);
											listview.setAdapter(adapter);
										} else {
											adapter.add(list);
											adapter.update();
										}
										// 启动后台线程加载图片
										startLoadImgsDelay(200);

										// 第一页隐藏刷新
										if (pageindex == 1 && list.size() > 0) {
											SystemUtil
													.clearRotateAnim(ace_listview_refresh_anim_img);
											ace_listview_refresh
													.setVisibility(View.GONE);
										}
										// 单独第2页显示刷新
										if (pageindex == 2 && list.size() > 0) {
											SystemUtil
													.clearRotateAnim(ace_listview_refresh_anim_img);
											ace_listview_refresh
													.setVisibility(View.VISIBLE);
										}

										// 当加载分页并没有数据时时老数据加载错误并恢复
										if (list.size() <= 0
												&& isLoadingNexts
												&& pageindex > 1) {
											isreading = false;
											pageindex -= 1;
											hideBottomView();
											listview.setVisibility(View.VISIBLE);
											return;
										}

										if (pageindex >= Math
												.ceil((double) result.total
														/ result.pagesize)) {
											loadOver();
										} else {
											showBottomNext(null);
										}
										listview.setVisibility(View.VISIBLE);
									}
								}

								// 每一次刷新正常完成是都要做的事情
								if (!isover) {
									// Unlike readTopicList, the footer is hidden below even after
									// loadOver, so the "last" footer does not stay.
									isreading = false;
								}

								// 取消等待信息
								if (!ispullRefresh) {
									hideLoading();
								}
								hideBottomView();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			recommentTask.exec();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cnid parameter shadows the field. The task uses typeid 2 and page size 10, and its
	 * result handling matches readTopicList step for step.
	 */
	private void readSallClassTopicList(final int cnid,
			final boolean ispullRefresh, final boolean isLoadingNexts) {
		try {
			GetFPToicListTask fpToicListTask = new GetFPToicListTask(act);
			if (cnid != -1) {
				fpToicListTask.setCnid(cnid);
			}
			fpToicListTask.setTypeid(2).setParams(argumentid, argumentvalue, pageindex, 10, total);
			fpToicListTask
					.setListener(new GetFPToicListTask.GetFPToicListListener() {
						@Override
						public void onOver(TopicListJsonBean result) {
							try {
								if (result != null) {
									// 失败的结果
									if (result.result != 1) {
										if (pageindex == 1) {
											listview.setVisibility(View.GONE);
											// 当第一页时才显示为整个错误界面
											showError(result.msg, true);
										} else {
											Msg.show(context, result.msg);
										}
										// 读取下一页失败时恢复页码
										if (isLoadingNexts && pageindex > 1) {
											isreading = false;
											pageindex -= 1;
											hideBottomView();
											return;
										}
									} else {
										// 正确的结果
										if (pageindex == 1
												&& result.list.size() <= 0) {
											hideLoading();
											// 无数据且当前是第一页时才显示无数据
											showError(null, true);
											return;
										}
										if (pageindex == 1
												&& result.result == 1) {
											total = result.total;
										}
										List<TopicBean> list = result.list;

										if (adapter == null) {
											adapter = new TopicAdapter(
													act, listview, pool);
											adapter.setList(list);
											adapter.setActivity(act);
											adapter.setRecommentOnClickListener(recommentOnClickListener);
											listview.setAdapter(adapter);
										} else {
											adapter.add(list);
											adapter.update();
										}
										// 启动后台线程加载图片
										startLoadImgsDelay(200);

										// 第一页隐藏刷新
										if (pageindex == 1 && list.size() > 0) {
											SystemUtil
													.clearRotateAnim(ace_listview_refresh_anim_img);
											ace_listview_refresh
													.setVisibility(View.GONE);
										}
										// 单独第2页显示刷新
										if (pageindex == 2 && list.size() > 0) {
											SystemUtil
													.clearRotateAnim(ace_listview_refresh_anim_img);
											ace_listview_refresh
													.setVisibility(View.VISIBLE);
										}

										// 当加载分页并没有数据时时老数据加载错误并恢复
										if (list.size() <= 0
												&& isLoadingNexts
												&& pageindex > 1) {
											isreading = false;
											pageindex -= 1;
											hideBottomView();
											listview.setVisibility(View.VISIBLE);
											return;
										}

										if (pageindex >= Math
												.ceil((double) result.total
														/ result.pagesize)) {
											loadOver();
										} else {
											showBottomNext(null);
										}
										listview.setVisibility(View.VISIBLE);
									}
								}
								// 每一次刷新正常完成是都要做的事情
								if (!isover) {
									isreading = false;
									hideBottomView();
								}
								// 取消等待信息
								if (!ispullRefresh) {
									hideLoading();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			fpToicListTask.exec();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registered in onCreate and removed in onDestroy, so it also reloads while the activity is
	 * paused. It reloads in pull mode, without the network check or the loading view.
	 */
	class RefreshTopicistBrocast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				initListViewPage();
				read(true, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 重置刷新标记
		BaseApplication.isRefreshFilterResActTpicList = false;
		// isRefreshFilterResActTpicList is set true in onResume and cleared just above. The
		// receiver is unregistered only if it was created, and any Error or Exception is
		// swallowed.
		try {
			if (refreshTopicistBrocast != null) {
				unregisterReceiver(refreshTopicistBrocast);
			}
			replyPopuWindow.destroy();
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the reply popup's preUpload.
		if (replyPopuWindow != null) {
			replyPopuWindow.preUpload(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks the mobile-network prompt with argument false, so the no-image branch does not
		// reload here. Every resume after the first redraws the list and reloads images 500 ms
		// later.
		BaseApplication.isRefreshFilterResActTpicList = true;
		try {
			this.setNoteNetChangeToMobile(false);
			if (isFirstTime == 1) {
				isFirstTime = 0;
			} else {
				this.startLoadImgs(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
