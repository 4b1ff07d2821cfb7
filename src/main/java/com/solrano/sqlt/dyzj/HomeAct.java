/*
 * Shows the topic list of one forum, paged and refreshable by pulling down, and works out which
 * forum to show: first from the launch intent, then from the saved forum, then from a location
 * lookup or the default forum. Every page load goes through read(), which keeps its paging state
 * in pageindex, total, isreading and isover; initListViewPage() must reset that state before any
 * reload from page one. A SendSizeBroadcastReciver reports the pending-post count to the handler,
 * and the deleoredit broadcast patches rows in the adapter without a reload. onResume() checks
 * static flags on BaseApplication to decide whether to reload the list, switch forum or look up
 * the location again.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.UserBean;
import com.solrano.lexunbbs.bean.UserRoleBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.ForumTopicJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sendtopic.SendingActivity;
import com.solrano.sendtopic.WriteTopicActivity;
import com.solrano.sendtopic.db.TopicDAO;
import com.solrano.sendtopic.send.SendSizeBroadcastReciver;
import com.solrano.sqlt.dyzj.adapter.TopicAdapter;
import com.solrano.sqlt.dyzj.brocardreceiver.WlanChangeReceiver;
import com.solrano.sqlt.dyzj.task.EditFavForumListTask;
import com.solrano.sqlt.dyzj.task.GetTopicByAdsTask;
import com.solrano.sqlt.dyzj.task.PullToRefreshTask;
import com.solrano.sqlt.dyzj.task.TopicTask;
import com.solrano.sqlt.dyzj.util.BaiduLocation;
import com.solrano.sqlt.dyzj.util.CRuntime;
import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.ReplyPopuWindow;
import com.solrano.sqlt.dyzj.util.SetUp;
import com.solrano.sqlt.dyzj.util.SystemConfig;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAct extends BaseActivity {

	private TopicAdapter adapter;

	/**
	 * 论坛id
	 */
	private int forumid;
	/**
	 * 论坛name
	 */
	private String title;

	/**
	 * Number of the page being requested, counted from 1. The scroll listener increments it before
	 * read(), and read() decrements it again when a later page fails or comes back empty.
	 */
	private int pageindex = 1;
	/**
	 * Passed to TopicTask with each request; it is set from result.total only when page 1 loads
	 * successfully.
	 */
	private int total = 0;
	/**
	 * Set from the page-1 result, together with userBean. isCanSendBanwuTie() and joinCircle()
	 * both need it, and onResume() clears both when the login state changes.
	 */
	private ForumBean forumBean;
	private UserBean userBean;

	/**
	 * listview
	 */
	private ListView listview;
	private PullToRefreshListView pullToRefreshListView;
	private ReplyPopuWindow replyPopuWindow;

	private PopupWindow.OnDismissListener onDismissListener;
	private ReplyPopuWindow.SendFinishListener sendFinishListener;
	private TopicAdapter.RecommentOnClickListener recommentOnClickListener;

	private View phone_ace_layou_post_pr_layout;
	private TextView phone_ace_text_post_number_id;
	private TextView txtphonename;
	private View include_bottom_btn_release;
	private View ace_head_btn_filter_id;

	private SendSizeBroadcastReciver sendSizeReciver = null;
	
	private View ace_listview_refresh;
	private ImageButton ace_listview_refresh_anim_img;

	/**
	 * Login state seen at the last reload. onResume() compares it with the current state and flips
	 * it after reloading. It starts false, so the first resume of a logged-in user also triggers a
	 * reload.
	 */
	private boolean isLogin = false;

	/**
	 * This handler is given to SendSizeBroadcastReciver in registerMyReceiver3(). Messages with
	 * what 100 carry the number of pending posts as an Integer in obj, and arg1 2 marks a submit
	 * that has finished.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				int num = (Integer) msg.obj;
				Log.v(HXY, "当前发帖数量:" + num);
				// Same layout switch as judgeHavingSendingOrDarft(). No pending posts shows the
				// release button and leaves the narrower 180 dp gap beside the title; a positive
				// count shows the counter instead and uses the 220 dp gap.
				if (num <=0) {
					phone_ace_layou_post_pr_layout.setVisibility(View.GONE);
					include_bottom_btn_release.setVisibility(View.VISIBLE);
					phone_ace_text_post_number_id.setText("");
					setForumTitleWidth(2);
				} else {
					phone_ace_layou_post_pr_layout.setVisibility(View.VISIBLE);
					include_bottom_btn_release.setVisibility(View.GONE);
					phone_ace_text_post_number_id.setText(num + "");
					setForumTitleWidth(1);
				}
				// After a finished submit, the list is updated 2 seconds later. If the
				// filter-result flag is set, the refresh is broadcast to that screen; otherwise
				// this list is reset and reloaded from page 1.
				if (msg.arg1 == 2) {
					//2是提交回传的，刷新列表
					new Handler(new Handler.Callback() {

						@Override
						public boolean handleMessage(Message msg) {
							if (BaseApplication.isRefreshFilterResActTpicList) {
								try {
									Intent intent=new Intent();
									intent.setAction("com.solrano.action.broad.refreshfilterresacttopic");
									sendBroadcast(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}catch (Error e) {
									e.printStackTrace();
								}
							}else {
								try {
									initListViewPage();
									// ispullRefresh is true here, so read() skips its network
									// check and loading dialog.
									read(true,false);
								} catch (Exception e) {
									e.printStackTrace();
								}catch (Error e) {
									e.printStackTrace();
								}
							}
							return false;
						}
					}).sendEmptyMessageDelayed(0, 2*1000);
				}
			}
		};
	};
	
	/**
	 * 是否正在设置网络模式，防止多次弹出
	 */
	private boolean isSetingNetWorkMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order of these calls matters. initView() finds the views that initEvent() attaches
		// listeners to. initEvent() creates onDismissListener and sendFinishListener, which
		// initData() hands to replyPopuWindow. initBroad() registers myReceiver, which onDestroy()
		// unregisters.
		setContentView(R.layout.activity_main_home);
		backkeyExit = false; // 返回键是否退出状态
		initLogin();
		initView();
		initEvent();
		initData();
		initBroad();
		registerMyReceiver3();
	}

	/**
	 * Static so that the static setMsg() can update the badge from outside this instance.
	 * onDestroy() sets it back to null.
	 */
	private static TextView ace_head_btn_filter_msgtext_id;
	
	/**
	 * Registers the receiver that feeds the handler's what-100 messages; onDestroy() unregisters
	 * it.
	 */
	public void registerMyReceiver3() {  
        try {  
        	sendSizeReciver = new SendSizeBroadcastReciver(handler);  
            IntentFilter intentFilter = new IntentFilter();  
            intentFilter.addAction("com.solrano.action.broad.sendsize.yy");
            this.registerReceiver(sendSizeReciver, intentFilter);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }
	/**
	 * Caps the title width at screen width minus a gap: 180 dp for type 2, 220 dp for any other
	 * type. For example, if the screen is 1080 pixels wide and dip2px turns 180 dp into 540
	 * pixels, the title can be at most 540 pixels wide.
	 */
	private void setForumTitleWidth(int type){
		int gap=180;
		if (type==2) {
			gap=180;
		}else {
			gap=220;
		}
		try {
			int ww = SystemUtil.getScreemWidth(act)- SystemUtil.dip2px(act, gap);
			txtphonename.setMaxWidth(ww);
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.phone_ace_list_main_home_id);

		// 在下拉刷新列表时显示上次更新的时间
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 显示使用lastupdatetime
						String label = DateUtils
								.formatDateTime(getApplicationContext(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						// 更新lastupdatetime
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// 去执行异步任务
						PullToRefreshTask task = new PullToRefreshTask(act);
						task.setContext(context)
								.setPullToRefreshListView(pullToRefreshListView);
						task.setListener(new PullToRefreshTask.PullToRefreshWork() {

									@Override
									public void onCompleted() {
									}

									@Override
									public void doWorking() {
										initListViewPage();
										read(true,false);
									}
								}).exec();
					}
				});
		listview = pullToRefreshListView.getRefreshableView();
		// 底部加布局大小，或者初始化bottom布局
		listview.getLayoutParams();
		setBottomView(listview);
		
		ace_listview_refresh = findViewById(R.id.ace_listview_refresh);
		// Hidden until page 2 loads with topics; read() then shows it, and hides it again after a
		// page-1 reload that has topics.
		ace_listview_refresh.setVisibility(View.GONE);
		ace_listview_refresh_anim_img = (ImageButton) findViewById(R.id.ace_listview_refresh_anim_img);
		phone_ace_layou_post_pr_layout = findViewById(R.id.phone_ace_layou_post_pr_layout);
		phone_ace_text_post_number_id = (TextView) findViewById(R.id.phone_ace_text_post_number_id);
		phone_ace_layou_post_pr_layout.setVisibility(View.GONE);
		ace_head_btn_filter_id = findViewById(R.id.ace_head_btn_filter_id);
		txtphonename = (TextView) findViewById(R.id.include_head_btn_swtich_phone_type);
		// Shown until initData() or a successful page-1 read sets the real forum name.
		txtphonename.setText("深圳视窗");
		phone_ace_layou_stwitch_id = findViewById(R.id.phone_ace_layou_stwitch_id);
		
		include_bottom_btn_release = findViewById(R.id.include_bottom_btn_release);
		lxsqxg_mtcfsy_add_circle_btn = findViewById(R.id.lxsqxg_mtcfsy_add_circle_btn);
		// Stays hidden unless isJoinCurrentCircle() learns from the server that the user has not
		// joined.
		lxsqxg_mtcfsy_add_circle_btn.setVisibility(View.GONE);
		
		ace_head_btn_filter_msgtext_id = (TextView) findViewById(R.id.ace_head_btn_filter_msgtext_id);
		ace_head_btn_filter_msgtext_id.setVisibility(View.GONE);
		
		// The pending-post layout starts hidden, so the matching 180 dp gap is applied.
		setForumTitleWidth(2);
		// pool is passed to ReplyPopuWindow and TopicAdapter, so it has to exist before initData()
		// runs.
		super.initPool();
	}
	
	/**
	 * Does nothing when the badge view is null, which is the case before initView() and after
	 * onDestroy(). A count of zero or less hides the badge; any other count is shown as text.
	 */
	public static void setMsg(int msgcount){
		try {
			if (ace_head_btn_filter_msgtext_id != null) {
				if (msgcount <= 0) {
					ace_head_btn_filter_msgtext_id.setVisibility(View.GONE);
				}else {
					ace_head_btn_filter_msgtext_id.setText(msgcount+"");
					ace_head_btn_filter_msgtext_id.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * Clears BaseApplication.bundles right after building the intent. If there are no extras,
	 * forumid and title keep whatever values they had before.
	 */
	private void initIntentData() {
		try {
			Intent intent = BaseApplication.buildIntent(getIntent());
			BaseApplication.bundles = null;
			if (intent.getExtras() != null) {
				forumid = intent.getExtras().getInt("forumid", 0);
				title = intent.getExtras().getString("title");
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	
	/**
	 * Both keys fall back to 0 or null when nothing is saved, which leaves forumid at 0 or below
	 * so initData() moves on to its next source.
	 */
	private void initForumInfoShref(){
		forumid = SystemConfig.getInt(act, "SHARE_FORNUM_ID", 0);
		title = SystemConfig.getString(act, "SHARE_FORNUM_NAME",
				null);
	}
	
	/**
	 * 直接读取默认论坛id，默认论坛名称
	 */
	private void initDefaultForumInfoAndRead(){
		// Final fallback for choosing a forum. It is used when the location lookup fails or finds
		// nothing, and when the app is not a Solrano forum client.
		try {
			forumid = SystemUtil.getDefaultForumId(context);  // 获取当前首页的论坛默认论坛
			title = SystemUtil.getDefaultForumName(context);
			txtphonename.setText(title);
			read();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载显示图片
	 * 
	 * @param isRefreshListView
	 *            true刷新,false调整item
	 */
	private void startLoadImgs(boolean isRefreshListView) {
		// With true, the adapter redraws first and the visible images are loaded 500 ms later. The
		// adapter is checked again then, because initListViewPage() may have set it to null during
		// the wait.
		try {
			if (adapter != null) {
				if (isRefreshListView) {
					adapter.update();
					new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							try {
								if (adapter != null) {
									adapter.startLoadLimitItems(listview);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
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
	 * Posts a single startLoadImgs(false) after the given delay; read() uses it with 200 ms.
	 */
	private void startLoadImgsDelay(long delayMillis) {
		new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				startLoadImgs(false);
				return false;
			}
		}).sendEmptyMessageDelayed(1, delayMillis);
	}

	/**
	 * 设置当前网络为非Wifi网络的提示
	 */
	private void setNoteNetChangeToMobile(boolean isRefreshWhenChangeToPhoneNet) {
		// Offers no-image mode only when all of these hold: the user has not turned the prompt off
		// for good, is on a mobile network, has no-image mode off, and was last prompted at least
		// 3,600,000 ms ago. For example, a prompt 3,540,000 ms after the previous one is skipped.
		try {
			boolean isNoShow3gImg = SystemConfig.getBoolean(act,
					"IS_NO_SHOW_3G_IMG_FOR_EVER", false);
			if (!isNoShow3gImg) {
				boolean isOpen = SetUp
						.getIsStartHomeListNoImg(getApplicationContext());
				boolean isPhoeNet = SystemUtil.isMobileNetWork(act);
				long lastNoteTime = SystemConfig.getLong(act,
						"LAST_NOTIC_NO_IMG_TIME", 0L); // 上次提示的时间

				boolean isTimeToNote = true;
				if (lastNoteTime != 0L) {// 已经显示过至少一次了，判断时间差是否满一个小时，满的话就再显示一次，否则不显示
					if (System.currentTimeMillis() - lastNoteTime < 3600000L) {
						isTimeToNote = false;
					}
				}
				// isSetingNetWorkMode stops a second dialog while one is open. Either button
				// clears it, and so does an exception.
				if (!isSetingNetWorkMode) {
					if (isPhoeNet && !isOpen && isTimeToNote) {
						final DialogBox3GNoImg dialog = new DialogBox3GNoImg(
								act,
								"当前网络为2G/3G网络,是否需要打开2G/3G网络不下载图片模式？");
						dialog.setListener(new DialogBox3GNoImg.OnDialogBoxButtonClick() {
							@Override
							public void onOk() {
								SetUp.setIsStartHomeListNoImg(act, true);
								startLoadImgs(false);
								isSetingNetWorkMode = false;
								dialog.dialogMiss();
							}

							@Override
							public void onCancel() {
								isSetingNetWorkMode = false;
								dialog.dialogMiss();
							}
						});
						// The time is saved when the dialog is created, so pressing Cancel still
						// holds off the next prompt for an hour.
						isSetingNetWorkMode = true;
						SystemConfig.putLong(act,
								"LAST_NOTIC_NO_IMG_TIME",
								System.currentTimeMillis());
					} else if (isOpen && isPhoeNet
							&& isRefreshWhenChangeToPhoneNet) {// 如果用户已经同意了使用无图模式了，同时使用的是移动网络，判断是否需要刷新
						startLoadImgs(false); // 切换到非Wifi模式，刷新当前listview的图片
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSetingNetWorkMode = false;
		}
	}
	
	private View phone_ace_layou_stwitch_id;
	private View lxsqxg_mtcfsy_add_circle_btn;

	@Override
	protected void initEvent() {
		super.initEvent();
		// After a reply is sent, the topic's reply count is raised by one locally and the rows are
		// redrawn, without a reload.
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
					SystemUtil.hideInputMethod(act);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};
		// Opens the reply popup at the bottom, but only when initLogin().isLogin(1) returns true.
		recommentOnClickListener = new TopicAdapter.RecommentOnClickListener() {
			@Override
			public void onclick(TopicBean topic) {
				try {
					if (initLogin().isLogin(1) && replyPopuWindow != null) {
						replyPopuWindow.show(animLinearlayoutNew,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, topic);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};
		
		lxsqxg_mtcfsy_add_circle_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					joinCircle();
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});

		// BaseApplication.currentForumId is set by every read(), so the new topic goes to the
		// forum last requested.
		include_bottom_btn_release.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (initLogin().isLogin(1)) {
						Intent intent = new Intent(context,WriteTopicActivity.class);
						intent.putExtra("userid", com.solrano.common.user.UserBean.userid);
						intent.putExtra("forumid", BaseApplication.currentForumId); 
						intent.putExtra("issqlt", true);
						intent.putExtra("isBanwuTopic", isCanSendBanwuTie());
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}catch (Error e) {
					e.printStackTrace();
				}
			}
		});
		
		// The network-change listener is registered only while the no-image prompt has not been
		// turned off for good.
		boolean isNoShow3gImg = SystemConfig.getBoolean(act,
				"IS_NO_SHOW_3G_IMG_FOR_EVER", false);
		// 在3g和wifi切换的时候会通知这里的接口
		if (!isNoShow3gImg) {
			BaseApplication.setChangeToMobileNetWorkListener(new WlanChangeReceiver.ChangeToMobileNetWorkListener() {
				@Override
				public void changeToMobileNetWork() {
					setNoteNetChangeToMobile(true);
				}
			});
		}
		
		// The rotation started here is cleared by read() once page 1 comes back with topics.
		ace_listview_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					SystemUtil.startRotateAnim(act, ace_listview_refresh_anim_img);
					initListViewPage();
					read(true,false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_FLING:

					break;
				case SCROLL_STATE_TOUCH_SCROLL:

					break;
				// When scrolling stops, visible images are loaded. If the last row is visible and
				// no read is in progress, the next page is requested; for example, with 21 rows, a
				// last visible position of 20 triggers it.
				case SCROLL_STATE_IDLE:
					// 当用户停止滚动之后开始加载图片数据...
					startLoadImgs(false);
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						Log.v(HXY, "滚到了最底部,可以读取数据了");
						if (!isreading) { 
							// Incremented before read(), which rolls it back when that page fails
							// or is empty.
							pageindex++;
							read(false,true);
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		phone_ace_layou_post_pr_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(context, SendingActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Passes the current message count to FilterAct, then resets the count to 0 and hides the
		// badge.
		ace_head_btn_filter_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(context, FilterAct.class);
					intent.putExtra("forumid", forumid);
					intent.putExtra("msgcount", BaseApplication.msgCount);
					startActivity(intent);
					BaseApplication.msgCount = 0;
					setMsg(0);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		
		txtphonename.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goback();
			}
		});

		// Tapping the error layout resets paging and reloads page 1, with the network check and
		// the loading dialog.
		setClickErrorLayoutListener(new BaseActivity.ClickErrorLayout() {
			@Override
			public void onClick() {
				// 点击弹出错误信息对话框后的操作
				initListViewPage();
				read();
			}
		});
		
		// Starts DefaultNewAct in a new task and finishes this screen when the saved forum is in
		// forumAndCdMap and CRuntime does not already hold DefaultNewAct. Otherwise it falls back
		// to gobackNew().
		setGobackCopy(new BaseActivity.GobackCopy() {
			@Override
			public void goback() {
				try {
					if (isKeepDefaultAct()&& !CRuntime.iscontains("DefaultNewAct") ) { // 需要跳转到默认显示页面
						Intent intent = new Intent(act, DefaultNewAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						act.startActivity(intent);
						finish();
					}else {
						gobackNew();
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
	}

	@Override
	protected void initData() {
		// 调用父类的初始化
		super.initData();

		// 初始化回复输入法框
		replyPopuWindow = new ReplyPopuWindow((BaseActivity) act, pool);
		replyPopuWindow.setOutsideTouchable(true);
		replyPopuWindow.setFocusable(true);
		replyPopuWindow.setTouchable(true);
		replyPopuWindow.setOnDismissListener(onDismissListener);
		replyPopuWindow.setSendFinishListener(sendFinishListener);
		// Resizes the window when the keyboard opens, so the reply input is not covered.
		replyPopuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//弹出平衡，不挡住输入框	

		// 初始化forumid
		initIntentData();
		
		// Order of sources: intent extras, then the saved forum, then a location lookup (Solrano
		// forum client) or the default forum. The last two return early, so the title update and
		// clearInNeedActs() below are skipped on those paths.
		if (forumid <= 0) {
			initForumInfoShref();
		}

		// 是否是论坛客户端，是的话需要定位当前区域，反之不需要
		boolean isSolranoForum = SystemUtil.judgeCurretAppIsSolranoForum(act
				.getApplicationContext());

		// If getCurrentAddresAndRead() throws, the empty catches swallow it. Execution then falls
		// through to the title check and read() with the current forumid.
		if (forumid <= 0 && isSolranoForum) {
			try {
				getCurrentAddresAndRead();
				return;
			} catch (Error e) {
			}catch (Exception e) {
			}
		} else if (forumid <= 0) {
			initDefaultForumInfoAndRead();
			return;
		}
		if (!TextUtils.isEmpty(title)) {
			txtphonename.setText(title);
		}
		read();
		
		clearInNeedActs();
	}
	
	/** 是否需要返回到默认显示页面 */
	private boolean isKeepDefaultAct() {
		boolean bool=false;
		try {
				int currentBid =SystemConfig.getInt(act, "SHARE_FORNUM_ID", 0);
				if (BaseApplication.forumAndCdMap != null
						&&BaseApplication.forumAndCdMap.containsKey(currentBid)) {
					bool= true;
				}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
		return bool;
	}

	/***
	 * 清理帖子列表Activity和更多即其它Activity
	 */
	private void clearInNeedActs(){
		try {
			Map<String, String> map=new HashMap<String, String>();
			map.put(classname, classname);
			if (isKeepDefaultAct()) {
				map.put("DefaultNewAct", "DefaultNewAct");
			}
			CRuntime.destroyActivitys(map);
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * 标记已加载到最后一页
	 */
	private void loadOver() {
		// Once set, read() returns straight away until initListViewPage() clears it. The last-page
		// footer appears only beyond page 1.
		isover = true;
		if (pageindex > 1) {
			showBottomLast(null);
		}
	}

	/***
	 * 初始化分页状态
	 */
	public void initListViewPage() {
		pageindex = 1;
		total = 0;
		isreading = false;
		adapter = null;
		isover = false;
	}

	private boolean isreading = false;
	private boolean isover = false;

	private LocationClient mLocClient;
	/**
	 * A success with an empty address retries while this is 3 or less. Starting from 1, that
	 * allows three retries; a fourth empty result falls back to the default forum.
	 */
	private int locationTimes = 1; // 进行定位请求次数
	/**
	 * The first onResume() skips image loading, because read() already loads images after each
	 * page.
	 */
	private int isFirstTime = 1;

	/**
	 * The listener is registered before the client is restarted, so the result of this start
	 * reaches it. On success, province, city and district go to GetTopicByAdsTask, and the forum
	 * id comes back in result.result.
	 */
	private void getCurrentAddresAndRead() {
		showLoading();
		BaseApplication app = (BaseApplication) getApplication();
		mLocClient = app.getLocationClient();
		app.setLocationOverListener(new BaiduLocation.BaiduLocationOver() {

			@Override
			public void Success(double _longitude, double _latitude,
					String _province, String _city, String _district,
					String _street, String _streetnumber, String _addrstr) {
				if (TextUtils.isEmpty(_addrstr) && locationTimes <= 3) { // 地址为空时重试定位
					locationTimes++;
					if (mLocClient.isStarted()) {
						mLocClient.stop();
					}
					mLocClient.start();
					Log.v(HXY, "重试定位中,次数:" + locationTimes);
				} else if (!TextUtils.isEmpty(_addrstr)) {
					GetTopicByAdsTask task = new GetTopicByAdsTask(act);
					task.setParams(_province, _city, _district)
							.setListener(new GetTopicByAdsTask.GetTopicByAdsListener() {

								@Override
								public void onOver(BaseJsonBean result) {
									if (result == null) {
										initDefaultForumInfoAndRead();
									} else {
										forumid = result.result;
										try {
											if (forumid > 0) {// 找到论坛
												read();
											} else {
												initDefaultForumInfoAndRead();
											}
										} catch (Error e) {
										}catch (Exception e) {
										}
									}
								}

							});
					task.exec();
				} else {
					try {
						initDefaultForumInfoAndRead(); // 默认
					} catch (Error e) {
					}catch (Exception e) {
					}
				}
			}

			@Override
			public void Failure() {
				try {
					initDefaultForumInfoAndRead();
				} catch (Error e) {
				}catch (Exception e) {
				}
				Msg.show(context, "很抱歉，定位失败！");
			}
		});
		if (mLocClient.isStarted()) {
			mLocClient.stop();
		}
		mLocClient.start();
	}

	public void read() {
		read(false,false);
	}
	/**
	 * Calls are dropped while a read is in progress or after the last page. Only a page-1 load
	 * that is not a pull refresh checks the network and shows the loading dialog. isreading stays
	 * true until the response is handled.
	 */
	public void read(boolean ispullRefresh,boolean isLoadingNexts) {
		if (isreading) {
			return;
		}
		if (isover) {
			return;
		}
		if (pageindex == 1 && !ispullRefresh) {
			if (!SystemUtil.isNetworkAvilable(context)) {
				isreading = false;
				showError(R.string.public_text_no_network, true);
				return;
			}
			// 有网络也显示个进度条，这样比较好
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
		}
		isreading = true;
		hideError();
		BaseApplication.currentForumId = forumid;
		TopicTask task = new TopicTask(act);
		task.setTotal(total).setPageindex(pageindex).setBid(forumid)
		.setClassify(1);
		task.setListener(new TopicTask.TopicLoadListener() {
			@Override
			public void onOver(ForumTopicJsonBean result) {
				try {
				// Only a successful page 1 sets total, forumBean, userBean and the title. It also
				// stores the forum info and records the visit on a background thread.
				if (result != null && pageindex == 1) {	
					if (result.result == 1) {
						total = result.total;
						forumBean = result.bidinfo;
						userBean = result.userBean;
						if (forumBean != null) {
							isJoinCurrentCircle(forumBean.bid);
						}
						if (result.bidinfo != null) {
							BaseApplication.currentCircleid = result.bidinfo.circleid;
							title = result.bidinfo.bname;
							if (!TextUtils.isEmpty(title)) {
								txtphonename.setText(title);
							}
							SystemUtil.storeForumInfo(act, result.bidinfo);
							recordVisitForum(result.bidinfo);
						}
					}
				}
				// A failure result hides the list behind an error on page 1, or shows a toast on
				// later pages. A failed next-page load moves pageindex back and frees the reader.
				if (result != null && result.result != 1) {
					if (pageindex == 1) {
						listview.setVisibility(View.GONE);
						showError(result.msg, true);
					}else {
						hideBottomView();
						Msg.show(context, result.msg);
					}
					
					if (isLoadingNexts && pageindex > 1) {// 是读取剩下的页面，但是返回失败了，回退页码
						isreading = false;
						pageindex--;
						hideBottomView();
						return;
					}
				}else if(result != null){
					List<TopicBean> list = result.topiclist;
					// An empty first page shows the empty error unless this was a pull refresh.
					if (list.size() <= 0 && !ispullRefresh && pageindex == 1) {
						showError(null, true);
					} else {
						hideError();
					}
					if (adapter == null) {
						adapter = new TopicAdapter(act, listview, pool);
						if (result.bidinfo != null) {
							adapter.setToutiaoName(result.bidinfo.cname);
						}
						adapter.setActivity(act);
						adapter.setList(list);
						adapter.setIsCanSendBanwu(isCanSendBanwuTie());
						adapter.setRecommentOnClickListener(recommentOnClickListener);
						listview.setAdapter(adapter);
					} else {
						adapter.add(list);
						adapter.update();
					}
					startLoadImgsDelay(200); // 延时200毫秒加载图片，防止被阻碍
					if (pageindex==2 && list.size()>0) {
						SystemUtil.clearRotateAnim(ace_listview_refresh_anim_img);
						ace_listview_refresh.setVisibility(View.VISIBLE);
					}
					if (pageindex==1 && list.size()>0) {
						SystemUtil.clearRotateAnim(ace_listview_refresh_anim_img);
						ace_listview_refresh.setVisibility(View.GONE);
					}
					// An empty page means the end. loadOver() sets isover and pageindex moves back
					// to the last page that had data; for example, an empty page 3 leaves
					// pageindex at 2. isreading stays true here, and initListViewPage() later
					// resets it.
					if (result.total >= 0 && list.size() <= 0) {// 无论怎样都是最后一页,但是第一页需要显示提示
						
						loadOver();
						//下拉刷新时候，取消显示loading
						if (!ispullRefresh) {
							hideLoading();
						}
						pageindex--;
						return;
					}
					
					// A later page reporting total 0 is rolled back, but isover stays false, so
					// scrolling can ask for it again.
					if (result.total==0 && pageindex > 1) {
						isreading = false;
						pageindex--;
						hideBottomView();
						listview.setVisibility(View.VISIBLE);
						return;
					}
					
					listview.setVisibility(View.VISIBLE);
				} else if (isLoadingNexts && pageindex > 1) {
					pageindex--;
				}
				if (!isover) {//loadover()会置为true,已经执行了hidebottom
					isreading = false;
					hideBottomView();
				}
				//下拉刷新时候，取消显示loading
				if (!ispullRefresh) {
					hideLoading(200);
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// Later pages show the loading footer while the task runs; page 1 hides it.
		if (pageindex > 1) {
			showBottomNext(null);
		} else {
			hideBottomView();
		}
		task.exec();
	}
	
	/**
	 * Runs the database write on a new thread so it does not block the caller. Any Error or
	 * Exception there is swallowed.
	 */
	private void recordVisitForum(final ForumBean bean){
		if (bean != null) {
			Thread thread=new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						ForumAdo.addLastestVisitForum(bean, com.solrano.common.user.UserBean.userid, act);
					} catch (Error e) {
					}catch (Exception e) {
					}
				}
			});
			thread.start();
		}
	}

	/**
	 * 判断当前用户在当前论坛是否有发版务帖的权限
	 * 
	 * @return false/true
	 */
	private boolean isCanSendBanwuTie() {
		boolean bool = false;
		try {
			if (forumBean != null && userBean != null
					&& userBean.role != null) {
				UserRoleBean role = userBean.role;
				if (role.cjgly == 1
						|| role.ltgly == 1) {
					bool = true;
				} else if ((role.zfb == 1 || role.ffb == 1)
						&& forumBean.cid == role.cid) {
					bool = true;
				} else if (role.bz == 1
						&& forumBean.bid == role.bid) {
					bool = true;
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
		return bool;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads when another screen set refresHomePageList or when the login state changed since
		// the last check. Clearing userBean and forumBean drops the old role data until page 1
		// returns again.
		if (BaseApplication.refresHomePageList || isLogin != initLogin().isLogin()) {
			userBean=null;
			forumBean=null;
			initListViewPage();
			read(true,false);
			BaseApplication.refresHomePageList = false;
			isLogin = !isLogin;
		}
		BaseApplication.isRefreshFilterResActTpicList=false;
		
		setNoteNetChangeToMobile(false);

		if (isFirstTime == 1) {
			isFirstTime = 0;
		} else { // 第一次不加载图片
			startLoadImgs(true);
		}
		// A forum change reads the intent again, then either looks up the location or runs
		// initData() again, depending on isResetAddress. Both flags are reset afterwards.
		if (BaseApplication.isChangeForum) {
			forumBean=null;
			initIntentData();
			initListViewPage();
			boolean isResetAddress = BaseApplication.isResetAddress;
			if (isResetAddress) {
				getCurrentAddresAndRead();
				BaseApplication.isResetAddress = false;
			} else {
				initData();
			}
			BaseApplication.isChangeForum = false;
		}
		// 编辑返回更新帖子列表
		if (BaseApplication.isMyTopicIsEdit) {
			BaseApplication.isMyTopicIsEdit=false;
			try {
				initListViewPage();
				read(true,false);
			} catch (Exception e) {
				e.printStackTrace();
			}catch (Error e) {
				e.printStackTrace();
			}
		}
		judgeHavingSendingOrDarft();
		setMsg(BaseApplication.msgCount);
	}

	/**
	 * 判断是否有发布或者草稿箱中的列表
	 */
	private void judgeHavingSendingOrDarft() {
		try {
			int num = new TopicDAO(act).isExistSenddingOrDarft();
			if (num <=0) {
				phone_ace_layou_post_pr_layout.setVisibility(View.GONE);
				include_bottom_btn_release.setVisibility(View.VISIBLE);
				phone_ace_text_post_number_id.setText("");
				setForumTitleWidth(2);
			} else {
				phone_ace_layou_post_pr_layout.setVisibility(View.VISIBLE);
				include_bottom_btn_release.setVisibility(View.GONE);
				phone_ace_text_post_number_id.setText(num + "");
				setForumTitleWidth(1);
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Saves the forum being left under the EXIT_SAVA keys.
		if (forumBean != null) {
			SystemConfig.putString(act, "EXIT_SAVA_FROUM_NAME",
					forumBean.bname);
			SystemConfig.putInt(act, "EXIT_SAVA_FROUM_ID",
					forumBean.bid);
		}
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// Unregisters both receivers. The catches absorb the exception thrown when a receiver was
		// never registered.
		try {
			if (sendSizeReciver != null) {
				unregisterReceiver(sendSizeReciver); 
			}
			unregisterReceiver(myReceiver);
		} catch (Error e) {
		}catch (Exception e) {
			e.printStackTrace();
		}
		ace_head_btn_filter_msgtext_id = null;
		replyPopuWindow.destroy();
	}

	/**
	 * Only when logged in. It hides the join button, asks EditFavForumListTask (type 3) about this
	 * forum, and shows the button only when a non-null result has result 0 or less.
	 */
	private void isJoinCurrentCircle(int bid) {
		if (initLogin().isLogin()) {
			lxsqxg_mtcfsy_add_circle_btn.setVisibility(View.GONE);
			EditFavForumListTask task = new EditFavForumListTask(act);
			task.setBid(bid).setType(3);
			task.setListener(new EditFavForumListTask.EditFavForumListListener() {

				@Override
				public void onOver(BaseJsonBean result) {
					if (result != null && result.result <= 0) {
						lxsqxg_mtcfsy_add_circle_btn.setVisibility(View.VISIBLE);
					}else {
						lxsqxg_mtcfsy_add_circle_btn.setVisibility(View.GONE);
					}
				}
			});
			task.exec();
		}
	}  
	
	/**
	 * 加入该论坛对应的圈子
	 */
	private void joinCircle() {
		try {
			if (initLogin().isLogin() && forumBean!=null && forumBean.circleid>0) {
				final DialogBox dialogbox = new DialogBox(
						act,
						act.getString(R.string.lxsq_xqq_confirm_joincircle_faile));
				dialogbox.setListener(new DialogBox.OnDialogBoxButtonClick() {
					@Override
					public void onCancel() {
						dialogbox.dialogMiss();
					}

					@Override
					public void onOk() {
						dialogbox.dialogMiss();
						EditFavForumListTask task = new EditFavForumListTask(act);
						task.setBid(forumBean.bid).setBname(forumBean.bname)
								.setType(1);
						task.setListener(new EditFavForumListTask.EditFavForumListListener() {
							@Override
							public void onOver(BaseJsonBean result) {
								try {
									if (result != null && result.result > 0) {
										BaseApplication.isChangeMyForum = true;
										result.msg = TextUtils.isEmpty(result.msg) ? "收藏论坛成功"
												: result.msg;
										Msg.show(act, result.msg);
									} else {
										String msg = (result == null || TextUtils.isEmpty(result.msg)) ? "收藏论坛失败"
												: result.msg;
										Msg.show(act, msg);
									}
								} catch (Exception e) {
									SystemUtil.customerLog(e);
								}
							}
						});
						task.exec();
					}
				});
			}else {
				Msg.show(act, R.string.lxsq_xqq_joincircle_faile);
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from pickers opened by the reply popup are handed back to it through
		// preUpload().
		if (replyPopuWindow != null) {
			replyPopuWindow.preUpload(requestCode, resultCode, data);
		}
	}

	private static final String ACTION = "com.solrano.sqlt.deleoredit";

	private void initBroad() {// 接收帖子编辑、删除、状态修改的广播
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(ACTION);
		// The maximum priority only affects ordered broadcasts, where this receiver is placed
		// ahead of others.
		intentfilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(myReceiver, intentfilter);
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignored until an adapter exists. deleoredit 1 edits the title and content and
			// scrolls to the returned position, 2 removes the topic, and 3 updates its good, top,
			// bottom, lock and freezing flags.
			if (intent.getAction().equals(ACTION) && adapter != null) {
				int typeid = intent.getIntExtra("deleoredit", 0);
				if (typeid == 1) {
					int topid = intent.getIntExtra("topcid", 0);
					String topictitle = intent.getStringExtra("topictitle");
					String topiccontent = intent.getStringExtra("topiccontent");
					int position = adapter.editforcid(topid, topictitle,
							topiccontent);
					listview.setSelection(position);

				} else if (typeid == 2) {
					int topid = intent.getIntExtra("topcid", 0);
					adapter.removeforcid(topid);
				} else if (typeid == 3) {
					int topid = intent.getIntExtra("topcid", 0);
					int isgood = intent.getIntExtra("isgood", 0);
					int istop = intent.getIntExtra("istop", 0);
					int isbottom = intent.getIntExtra("isbottom", 0);
					int islock = intent.getIntExtra("islock", 0);
					int isfreezing = intent.getIntExtra("isfreezing", 0);
					adapter.edittopicforcid(topid, isgood, istop, isbottom, islock, isfreezing);
				}

			}
		}
	};

}
