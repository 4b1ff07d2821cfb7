/*
 * Shows one forum topic with its replies and lets the user reply, manage, favourite, copy and
 * share it. onCreate reads the topic id and forum name from the intent, wires the click handlers,
 * and calls read(), whose DetailTask result goes to showTopicContent. That method picks a
 * BaseDetail subclass from the topic's type flag, stores it in the static detail field, attaches
 * the reply callbacks and runs it. Reply editors, pickers and manage screens report back through
 * onActivityResult. Image replies are uploaded first; uCallback relays upload states to handler,
 * which sends the reply text and then resets the upload state. The static detail, scoreText and
 * initialScore are cleared in onDestroy.
 */
package com.solrano.sqlt.dyzj;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.FloorBean;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.TopicContentBean;
import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.lexunbbs.bean.TopicRlyBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyMoreJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.StringUtil;
import com.solrano.login.utils.Tools;
import com.solrano.sendtopic.PhotoListAct;
import com.solrano.sendtopic.file.FileUtil;
import com.solrano.sendtopic.util.MyImageUtil;
import com.solrano.sendtopic.util.StringUtils;
import com.solrano.sendtopic.util.Util;
import com.solrano.share.ShareHelper;
import com.solrano.share.bean.ShareBean;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.socketuploadfile.UploadCallback;
import com.solrano.socketuploadfile.bean.UploadResult;
import com.solrano.sqlt.dyzj.adapter.ReplyAdapter;
import com.solrano.sqlt.dyzj.adapter.ReplyFloorAdapter;
import com.solrano.sqlt.dyzj.bean.TotalTopicBean;
import com.solrano.sqlt.dyzj.detail.BaseDetail;
import com.solrano.sqlt.dyzj.detail.GeneralTopic;
import com.solrano.sqlt.dyzj.detail.PictureTopic;
import com.solrano.sqlt.dyzj.detail.SoftTopic;
import com.solrano.sqlt.dyzj.detail.TK;
import com.solrano.sqlt.dyzj.detail.VoteTopic;
import com.solrano.sqlt.dyzj.task.AddFavTask;
import com.solrano.sqlt.dyzj.task.DeleteRlyTask;
import com.solrano.sqlt.dyzj.task.DetailTask;
import com.solrano.sqlt.dyzj.task.SetRlyGoodTask;
import com.solrano.sqlt.dyzj.task.ShareAppTask;
import com.solrano.sqlt.dyzj.task.ShowHideFloorTask;
import com.solrano.sqlt.dyzj.util.CIM;
import com.solrano.sqlt.dyzj.util.CRuntime;
import com.solrano.sqlt.dyzj.util.DetailHelper;
import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.SystemUtil;
import com.solrano.sqlt.dyzj.view.ReplyControlerPopupWindow;
import com.solrano.sqlt.dyzj.view.ReplyFloor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 社区详细介绍及回复界面
 */
public class DetailAct extends BaseActivity {
	/**
	 * Active socket upload for an image reply; initUpaloadData stops it and drops the reference so
	 * a later upload starts fresh.
	 */
	private CSolranoUpLoad cSolranoUpLoad;
	public static long loadTime = 0;
	public static long parseContentTime = 0;
	public static long parseReplyTime = 0;
	public static long loadCdataTime = 0;
	public static long loadRdataTime = 0;
	public static long loadHeadTime = 0;
	public static long loadContentTime = 0;
	public static long loadAplyTime = 0;

	public long startOncreateTime;

	/**
	 * Static so other screens can reach the current topic's view model; replaced on each
	 * showTopicContent and set to null in onDestroy.
	 */
	public static BaseDetail detail;
	private LinearLayout ace_detail_layout;
	private int topicid;
	private int topictype; // 帖子类型
	/**
	 * One of the TK constants, derived from topictype in showTopicContent; it selects both the
	 * BaseDetail subclass and the middle layout.
	 */
	private int tk;
	/**
	 * Score label for a question topic; the set-best result (request 102) updates it and then
	 * drops the reference.
	 */
	public static TextView scoreText;
	/**
	 * Base added to the awarded stone count before converting to units of 10,000 in
	 * onActivityResult.
	 */
	public static long initialScore;

	public ScrollView mainlayout;// 页面的主窗口

	private View ace_post_imgbt_akeyboard_id, phone_ace_btn_refresh_id;// 点击键盘按钮
	public View mtfsy_detail_bottom_total_layout, mtfsy_reply_bottom_camera,
			mtfsy_reply_bottom_gallery, mtfsy_reply_bottom_add_friend;
	private ImageView phone_ace_btn_refresh_img_id;
	private View phone_act_head_imbtn_more_id, phone_ace_more_menu_layout_id,
			phone_ace_more_menu_one, phone_ace_more_menu_two,
			phone_ace_more_menu_share;// 三个楼主等
	private View community_ace_btn_share_new_type_id,
			phone_ace_more_menu_share_upper_lines;
	private ImageView phone_ace_img_floor_host_id, phone_ace_img_collect_note_id,
			phone_ace_img_reverse_order_id;// 三个楼主的图标
	private TextView phone_ace_text_floor_host_id, phone_ace_text_reverse_order_id,
			phone_ace_text_collect_note_id;
	private View community_detail_comment_total_layout;// 去显示用户对话框的控件
	private View community_ace_btn_location_type_layout_id; // 点击返回对应的tab
	private TextView community_ace_btn_location_type_id;
	private String forumName;
	private int currentBid;
	private int currenCid;
	private boolean islogin;
	private ReplyControlerPopupWindow replyControlerPopupWindow;// 弹出修改删除的界面
	public List<FloorBean> floorList;
	private View phone_ace_more_menu_copy;

	/**
	 * Fixed path for camera output; initData and the camera button both rebuild it under the app's
	 * base path.
	 */
	public static String camera_cache_path = "";
	/**
	 * 1024 * 500 = 512,000 bytes; picture files larger than this are compressed before upload in
	 * sendMsgWithImg.
	 */
	private final int max_upload_size = 1024 * 500;// 图片上传限制500k
	private final int max_img_single_size = 2000;// 单张图片上传的限制大小
	/**
	 * Request codes for the photo list and the camera; onActivityResult matches them to pick the
	 * result branch.
	 */
	public static final int OPERATE_WAY_CAMERA = 1114;
	public static final int OPERATE_WAY_PHOTO = 1115;
	private final String manage_url = "http://f5.bbs.example/edit.aspx?id=";

	private View phone_ace_more_menu_third;
	private View phone_ace_more_menu_banwu_manage;
	private View phone_ace_more_menu_banwu_manage_total_layout;
	/**
	 * Reply text, referenced reply id and attachment path returned by the reference-reply screen,
	 * kept until the upload finishes because the handler still needs them to build the reply.
	 */
	private String messge = "";
	private String tmpFilePath = "", newpath = "";
	long refid = 0;
	public static final int MSG_UPLOAD_SUCCESS = 2;// 上传成功通知
	public static final int MSG_UPLOAD_FAIL = 3;// 接受上传失败
	public static final int MSG_UPLOAD_ING = 5;// 通知上传中
	public static final int BZMANAGE_REQUEST = 666;// 吧主管理回调

	private boolean isLoadingMore = false;
	private Handler loadMoreHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Steps run in a fixed order. initView must read the intent extras before initData uses
		// forumName and read() uses topicid. The listeners in initEvent need the views that
		// initView looked up.
		startOncreateTime = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_post_detail_c7);// 发贴中心
		backkeyExit = false;
		// Starts a background cache trim before anything is loaded, so the new topic's images have
		// room.
		clearImgCaches();
		initLogin();
		islogin = lh.isLogin();
		initView();
		initEvent();
		initData();
		// Registers this activity under actkey; the key is also passed to SetBestAct so that
		// screen can find this one.
		CRuntime.add(actkey, act);
	}

	private final Handler mHandler = new Handler();

	@Override
	protected void initView() {
		super.initView();
		Intent intent = getIntent();

		// topicid stays 0 when the extra is missing, and read() then shows the "expired" error
		// rather than loading.
		if (intent != null) {
			topicid = intent.getIntExtra("topicid", 0);
			forumName = intent.getStringExtra("forumName");
		}
		System.out.println("Topicid:   " + topicid);
		// 初始化底部
		mtfsy_detail_bottom_total_layout = findViewById(R.id.mtfsy_detail_bottom_total_layout);
		if (mtfsy_detail_bottom_total_layout != null)
			mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
		mtfsy_reply_bottom_camera = findViewById(R.id.mtfsy_reply_bottom_camera);
		mtfsy_reply_bottom_gallery = findViewById(R.id.mtfsy_reply_bottom_gallery);
		mtfsy_reply_bottom_add_friend = findViewById(R.id.mtfsy_reply_bottom_add_friend);
		phone_ace_more_menu_banwu_manage_total_layout = findViewById(R.id.phone_ace_more_menu_banwu_manage_total_layout);
		phone_ace_more_menu_banwu_manage = findViewById(R.id.phone_ace_more_menu_banwu_manage);
		// 吧务管理的父容器
		if (phone_ace_more_menu_banwu_manage_total_layout != null)
			phone_ace_more_menu_banwu_manage_total_layout
					.setVisibility(View.GONE);
		ace_post_imgbt_akeyboard_id = findViewById(R.id.ace_post_imgbt_akeyboard_id);
		phone_ace_btn_refresh_id = findViewById(R.id.phone_ace_btn_refresh_id);
		phone_ace_btn_refresh_img_id = (ImageView) findViewById(R.id.phone_ace_btn_refresh_img_id);
		mainlayout = (ScrollView) findViewById(R.id.ace_detail);
		// Hidden until showTopicContent has built the topic view, so an empty scroll view is never
		// shown.
		mainlayout.setVisibility(View.GONE);
		ace_detail_layout = (LinearLayout) findViewById(R.id.ace_detail_layout);
		phone_ace_more_menu_layout_id = findViewById(R.id.phone_ace_more_menu_layout_id);

		phone_act_head_imbtn_more_id = findViewById(R.id.phone_act_head_imbtn_more_id);
		phone_ace_more_menu_one = findViewById(R.id.phone_ace_more_menu_one);
		phone_ace_more_menu_two = findViewById(R.id.phone_ace_more_menu_two);
		phone_ace_more_menu_third = findViewById(R.id.phone_ace_more_menu_third);
		phone_ace_more_menu_share = findViewById(R.id.phone_ace_more_menu_share);
		community_ace_btn_share_new_type_id = findViewById(R.id.community_ace_btn_share_new_type_id);
		phone_ace_more_menu_share_upper_lines = findViewById(R.id.phone_ace_more_menu_share_upper_lines);
		phone_ace_more_menu_copy = findViewById(R.id.phone_ace_more_menu_copy);
		phone_ace_img_floor_host_id = (ImageView) findViewById(R.id.phone_ace_img_floor_host_id);
		phone_ace_img_reverse_order_id = (ImageView) findViewById(R.id.phone_ace_img_reverse_order_id);
		phone_ace_img_collect_note_id = (ImageView) findViewById(R.id.phone_ace_img_collect_note_id);
		// 三个文字
		phone_ace_text_floor_host_id = (TextView) findViewById(R.id.phone_ace_text_floor_host_id);
		phone_ace_text_reverse_order_id = (TextView) findViewById(R.id.phone_ace_text_reverse_order_id);
		phone_ace_text_collect_note_id = (TextView) findViewById(R.id.phone_ace_text_collect_note_id);

		community_detail_comment_total_layout = findViewById(R.id.community_detail_comment_total_layout);
		community_ace_btn_location_type_layout_id = findViewById(R.id.community_ace_btn_location_type_layout_id);
		community_ace_btn_location_type_id = (TextView) findViewById(R.id.community_ace_btn_location_type_id);
		// 先隐藏
		community_ace_btn_location_type_layout_id
				.setVisibility(View.GONE);
		// 隐藏分享
		phone_ace_more_menu_share.setVisibility(View.GONE);
		phone_ace_more_menu_share_upper_lines.setVisibility(View.GONE);
		initPool();
	}

	// 设置【只看楼主】的小图标
	private void setIsLouzhu(boolean islouzhu) {
		// 设置是否看楼主的图标
		if (islouzhu) {
			phone_ace_img_floor_host_id.setImageResource(R.drawable.test_see_others);
			phone_ace_text_floor_host_id.setText("只看楼主");
		} else {
			phone_ace_img_floor_host_id.setImageResource(R.drawable.test_cancel_see_author);
			phone_ace_text_floor_host_id.setText("取消看楼主");
		}
	}

	// 设置【排序】的小图标
	private void setIsOrder(boolean isorder) {
		if (isorder) {
			phone_ace_img_reverse_order_id.setImageResource(R.drawable.test_normal_order);
			phone_ace_text_reverse_order_id.setText("顺序查看");
		} else {
			phone_ace_img_reverse_order_id.setImageResource(R.drawable.test_reverse_order);
			phone_ace_text_reverse_order_id.setText("倒序查看");
		}
	}

	/**
	 * 判断scrollview是否到底部或顶部
	 */
	private void judgeScrollViewTopBtm() {
		try {
			if (mainlayout != null && mainlayout.getChildCount() > 0) {
				View contentView = mainlayout.getChildAt(0);
				if (detail != null && detail.rlyCount > detail.defShowRlys
						&& !isLoadingMore) {
					int totalHeight = contentView.getMeasuredHeight();
					int scrollerY = mainlayout.getScrollY();
					int viewHeight = mainlayout.getHeight();
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();

		// Opens the photo list with a goal value of 10; the chosen path comes back in the
		// OPERATE_WAY_PHOTO branch of onActivityResult.
		mtfsy_reply_bottom_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					Intent intent = new Intent(act, PhotoListAct.class);
					intent.putExtra("sel_goal", 10);
					startActivityForResult(intent, OPERATE_WAY_PHOTO);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}

			}
		});
		mtfsy_reply_bottom_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Builds the path lazily in case initData ran without a header and left it
					// empty.
					if (TextUtils.isEmpty(camera_cache_path))
						camera_cache_path = StringUtil.getSolranoBasePath(act) + "/tmpface.jpg";
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					Intent data = new Intent("android.media.action.IMAGE_CAPTURE");
					File file = new File(camera_cache_path);
					// The old capture is deleted first, so after the camera returns, an existing
					// file can only be the new photo; the OPERATE_WAY_CAMERA branch relies on that
					// check.
					if (file.exists()) {
						System.out.println("清除之前的拍照图片...");
						file.delete();
					}
					data.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(data, OPERATE_WAY_CAMERA);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}

			}
		});

		// Opens the friend list in selection mode; request 104 appends the returned user ids to
		// the comment box.
		mtfsy_reply_bottom_add_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					Intent intent = new Intent(act, FriendListActivity.class);
					intent.putExtra("isSelectedStatus", true);
					act.startActivityForResult(intent, 104);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}

			}
		});

		phone_ace_more_menu_copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a bracket-tag link to the topic id, wrapped around the topic title, in
				// the forum's own markup rather than a plain URL.
				String str = "(url=http://f6.bbs.example/detail.aspx?id="
						+ detail.topic.id + ")" + detail.topic.title
						+ "(/url)";
				// 得到剪贴板管理器
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(str); // 设置内容到剪切板
				Msg.show(act, "内容已经复制到您的剪切板");
				phone_ace_more_menu_layout_id
						.setVisibility(View.GONE);
			}
		});

		phone_ace_more_menu_banwu_manage
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes the whole topic as a serializable extra; the BZMANAGE_REQUEST
						// branch reads the returned flags and copies them back onto detail.topic.
						Intent intent = new Intent(DetailAct.this,
								BwManageAct.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("topic", detail.topic);
						intent.putExtras(bundle);
						phone_ace_more_menu_layout_id
								.setVisibility(View.INVISIBLE);
						startActivityForResult(intent, BZMANAGE_REQUEST);
					}
				});

		// Requires a login, then hides the soft keyboard and toggles the bottom picker panel. The
		// emoji grid is hidden when the panel opens, so only one of the two panels shows at a
		// time.
		ace_post_imgbt_akeyboard_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("msg", "上传图片.............");

				// 判断是否登录
				Boolean islogin = new LoginHelper(context).isLogin(1);
				if (!islogin) {
					Msg.show(context, "对不起，你没有登录，请登录后再操作");
					return;
				}

				// 隐藏键盘
				SystemUtil.hideInputMethod(act);

				if (mtfsy_detail_bottom_total_layout != null
						&& mtfsy_detail_bottom_total_layout.getVisibility() != View.VISIBLE) {
					detail.phone_ace_gv_endit_pic_id
							.setVisibility(View.GONE);
					mtfsy_detail_bottom_total_layout
							.setVisibility(View.VISIBLE);
				} else if (mtfsy_detail_bottom_total_layout != null) {
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
				}

			}
		});

		// 中间主贴的点击事件
		mainlayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {

					// Only down and up events close the keyboard, the more menu and the emoji
					// grid; moves pass through untouched.
					if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_DOWN) {
						if (detail.isKeyBoradOpen) {
							SystemUtil.hideInputMethod(act);
							detail.isKeyBoradOpen = false;
						}

						if (phone_ace_more_menu_layout_id != null
								&& phone_ace_more_menu_layout_id.getVisibility() == View.VISIBLE) {
							phone_ace_more_menu_layout_id
									.setVisibility(View.INVISIBLE);
						}
						if (detail.phone_ace_gv_endit_pic_id != null
								&& detail.faceOrKeyboad == 2) {
							detail.phone_ace_gv_endit_pic_id
									.setVisibility(View.GONE);
						}

					}
					// 判断滚动到底部或顶部
					judgeScrollViewTopBtm();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning false leaves the event unconsumed, so the ScrollView still scrolls.
				return false;
			}

		});

		// 刷新
		phone_ace_btn_refresh_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Ignores the tap when no topic is loaded yet or a refresh is already running,
					// so two refreshes never overlap.
					if (detail == null || detail != null
							&& detail.isRefreshingReply)
						return;
					SystemUtil.startRotateAnim(act, phone_ace_btn_refresh_img_id);
					// 加载完数据回调
					detail.setRefreshReplyFinisheListener(new BaseDetail.RefreshReplyFinisheListener() {

						@Override
						public void refreshFinishe() {
							if (phone_ace_btn_refresh_img_id != null) {
								hideLoading();
								SystemUtil.clearRotateAnim(phone_ace_btn_refresh_img_id);
							}
						}
					});
					detail.refreshReplyList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// 点击分类
		community_ace_btn_location_type_layout_id
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// 1.保存当前浏览的板块信息
							ForumBean forumBean = new ForumBean();
							forumBean.bname = forumName;//吧的名字
							forumBean.bid = currentBid;
							forumBean.cid = currenCid;
							SystemUtil.storeForumInfo(context, forumBean);
							// 2.跳转到Homeactivity 然后进入到论坛主界面
							Intent intent = new Intent(context, HomeAct.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							BaseApplication.isChangeForum = true;//标记切换板块
							context.startActivity(intent);
						} catch (Error er) {
						} catch (Exception ex) {
						}

					}
				});

		// 设置看楼主
		phone_ace_more_menu_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detail == null) {
					return;
				}
				try {
					try {
						// Switches between all replies (0) and author-only replies (1), keeping
						// the current ordertype, and reloads the reply list.
						if (detail.isLouzhu == 0) {
							setIsLouzhu(true);
							detail.refreshReplyList(1, detail.ordertype);
						} else {
							setIsLouzhu(false);
							detail.refreshReplyList(0, detail.ordertype);
						}
						phone_ace_more_menu_layout_id
								.setVisibility(View.INVISIBLE);
					} catch (Error ex) {
					}
				} catch (Exception ex) {
				}

			}
		});

		// 设置正序查看
		phone_ace_more_menu_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detail == null) {
					return;
				}
				try {
					try {
						// Switches ordertype between 0 and 1, keeping the author-only mode, and
						// reloads the reply list.
						if (detail.ordertype == 0) {
							setIsOrder(false);
							detail.refreshReplyList(detail.isLouzhu, 1);
						} else {
							setIsOrder(true);
							detail.refreshReplyList(detail.isLouzhu, 0);

						}
						phone_ace_more_menu_layout_id
								.setVisibility(View.INVISIBLE);
					} catch (Error ex) {
					}

				} catch (Exception ex) {
				}

			}
		});
		// 添加收藏
		phone_ace_more_menu_third.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
					// initLogin() is called again so the login check sees a login made since this
					// screen opened.
					LoginHelper lh = initLogin();
					if (!lh.isLogin(1)) {
						Msg.show(act, "很抱歉，您没登陆，请登录后再操作");
						return;
					}

					showLoading("正在收藏,请稍候...");
					AddFavTask task = new AddFavTask(act);
					// When the topic has not loaded, the task runs without parameters set.
					if (detail.topic != null)
						task.setParams(topicid, detail.topic.title);
					task.setListener(new AddFavTask.AddFavListener() {
						@Override
						public void onOver(BaseJsonBean result) {
							// A null result is reported as a failure; only result 1 shows "收藏成功".
							if (result == null || result.result != 1) {
								Msg.show(context, result != null ? result.msg : "很抱歉，收藏失败");
							} else {
								phone_ace_img_collect_note_id
										.setImageResource(R.drawable.test_have_collect_note);
								Msg.show(context, "收藏成功");
							}
							hideLoading();
						}
					}).exec();
				} catch (Error ex) {
				} catch (Exception e) {
				}

			}
		});

		// 分享
		community_ace_btn_share_new_type_id
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							shareTopic();
							// 分享后隐藏dock条
							phone_ace_more_menu_layout_id
									.setVisibility(View.INVISIBLE);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// 刷新
		setClickErrorLayoutListener(new ClickErrorLayout() {

			@Override
			public void onClick() {
				try {
					read();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		phone_act_head_imbtn_more_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (detail.isKeyBoradOpen) {
						SystemUtil.hideInputMethod(act);
						detail.isKeyBoradOpen = false;
					}
					if (detail.phone_ace_gv_endit_pic_id != null
							&& detail.faceOrKeyboad == 2) {
						detail.phone_ace_gv_endit_pic_id
								.setVisibility(View.GONE);
					}
					// The manage entry is shown only when the server set canmanage to 1 for this
					// topic.
					if (detail.topic != null && detail.topic.canmanage == 1) {
						phone_ace_more_menu_banwu_manage_total_layout.setVisibility(View.VISIBLE);
					} else {
						phone_ace_more_menu_banwu_manage_total_layout.setVisibility(View.GONE);
					}
					// A second tap on the more button hides the menu; the labels are refreshed
					// only when it opens.
					int tag = phone_ace_more_menu_layout_id.getVisibility();
					if (tag == View.VISIBLE) {
						phone_ace_more_menu_layout_id
								.setVisibility(View.INVISIBLE);
						return;
					}

					if (detail == null) {
						// 弹出提示框
						if (!SystemUtil.isNetworkAvilable(context)) {
							Msg.show(act, act.getString(R.string.public_text_no_network));
						}
						return;
					}
					// The labels are set from detail's current modes before the menu shows, so
					// they match what a tap would switch to.
					if (detail.isLouzhu == 0) {
						setIsLouzhu(true);
					} else {
						setIsLouzhu(false);
					}

					// 设置排序查看
					if (detail.ordertype == 0) {
						setIsOrder(false);
					} else {
						setIsOrder(true);
					}

					phone_ace_more_menu_layout_id.setVisibility(View.VISIBLE);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

	}

	/**
	 * Builds and submits the ShareBean for the loaded topic; shareAppId is the code returned by
	 * ShareAppTask. With an empty code the link is just the base URL plus the topic id; otherwise
	 * a sharecode parameter is appended.
	 */
	private void shareContext(String shareAppId) {
		if (detail == null || detail.topic == null) {
			Msg.show(context, "读取数据失败");
			return;
		}
		String shareurl = "";
		ShareBean bean = new ShareBean();
		try {
			if (TextUtils.isEmpty(shareAppId)) {
				shareurl = getShareUrlDiffrentServer();
				bean.targetUrl = shareurl + detail.topic.id;
			} else {
				shareurl = getShareUrlDiffrentServer();
				bean.targetUrl = shareurl + detail.topic.id + "&sharecode=" + shareAppId;
			}

			bean.appName = getString(R.string.solrano_sql_app_name);
			bean.title = detail.topic.title;
			ArrayList<String> imglist = new ArrayList<String>();
			String message = "";
			// Images come first from image-extension attachments (their preview paths) and then
			// from image parts of the content, in that order.
			if (detail.exlist != null && detail.exlist.size() > 0) {
				for (TopicFileBean tb : detail.exlist) {
					if (SystemUtil.isImageExt(tb.fileext)) {
						imglist.add(tb.prevpath);
					}
				}
			}

			if (detail.content != null) {
				for (TopicContentBean tb : detail.content) {
					if (tb.partType == 3) {
						imglist.add(tb.img);
					}
					// Text parts are appended while the summary is under 80 characters; one part
					// may push it past 80. For example, parts of 50 and 50 characters give 100,
					// then the next text part stops the loop, and the trim below cuts the summary
					// to 80.
					if (tb.partType == 1) {
						if (message.length() < 80) {
							message += tb.msg;
						} else {
							break;
						}
					}
				}
			}
			if (message.length() > 80) {
				try {
					message = message.substring(0, 80);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// 查看是否有缩略图
			if (imglist.size() > 0) {
				if (!TextUtils.isEmpty(imglist.get(0))) {
					String url = imglist.get(0);
					bean.bmp = SystemUtil.bmpToByteArray(CIM.from(act)
							.loadLocalImgsByUrl(act.toString(), url, 200, 200), 20);
				}
			}
			// 这里加载默认缩略图
			if (bean.bmp == null)
				bean.bmp = SystemUtil.bmpToByteArray(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.ic_launcher), 20);
			bean.text = message;
			// 填入默认缩略图
			imglist.add("http://fcdn.bbs.example/img/forum_logo_70_70.png");
			bean.imageUrl = (imglist.size() > 0) ? imglist.get(0)
					: "http://fcdn.bbs.example/img/forum_logo_70_70.png";
			bean.imageUrls = imglist;
			ShareHelper.getInstance(act).AddShare(bean);
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取分享链接
	 * 
	 * @return
	 */
	private String getShareUrlDiffrentServer() {
		String tag_head = "http://f";
		String tag_bottom = ".bbs.example/detail.php?id=";
		String tag_middle = "";
		int middleNum = (int) (Math.random() * 7);
		if (middleNum > 6) {
			middleNum = 6;
			tag_middle = middleNum + "";
		} else if (middleNum <= 1) {
			tag_middle = "";
		} else {
			tag_middle = middleNum + "";
		}
		String url = tag_head + tag_middle + tag_bottom;
		return url;
	}

	@Override
	protected void initData() {
		super.initData();
		// The forum label and camera path are set only when the base class created a header title;
		// read() runs in every case.
		if (headtitle != null) {
			headtitle.setText("");// 设置标题为空（整体界面中会出现两个标题）
			// 显示分类
			if (!TextUtils.isEmpty(forumName)) {
				community_ace_btn_location_type_id.setText(forumName);
				community_ace_btn_location_type_layout_id
						.setVisibility(View.VISIBLE);
			}
			camera_cache_path = StringUtil.getSolranoBasePath(this) + "/tmpface.jpg";
		}
		read();
	}

	/**
	 * 显示内容
	 * 
	 * @param totalTopic
	 */
	private void showTopicContent(TotalTopicBean totalTopic) {
		try {
			// A null result only closes the loading dialog; the error view is left as it is.
			if (totalTopic == null) {
				hideLoading();
				return;
			}
			TopicJsonBean topicInfo = totalTopic.topicJsonBean;
			TopicRlyJsonBean replyInfo = totalTopic.topicRlyJsonBean;
			// The forum name, bid and cid from the server replace the intent's forum name and feed
			// the forum-label click handler.
			if (topicInfo != null && topicInfo.topicinfo != null) {
				// 显示分类
				forumName = topicInfo.topicinfo.bname;
				currentBid = topicInfo.topicinfo.bid;
				currenCid = topicInfo.topicinfo.cid;
				community_ace_btn_location_type_id.setText(forumName);
				community_ace_btn_location_type_layout_id
						.setVisibility(View.VISIBLE);
			}
			TopicBean topic = topicInfo.topicinfo;
			// topictype changes only for a real topic id; otherwise it keeps its previous value,
			// which is 0 on first load and falls to TK.ELSE below.
			if (topic != null && topic.id > 0) {
				topictype = topic.typeflag;
			}
			boolean isVoted = false;// 是否已投票
			// 根据帖子类型确定显示格式
			switch (topictype) {
			case 1:
			case 31:
				tk = TK.NORMAL;
				break;
			case 2:
				tk = TK.PICTURE;
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 32:
				tk = TK.ATTACHS;
				break;
			case 7:
				tk = TK.QUESTION;
				break;
			case 8:
				tk = TK.PRICE;
				break;
			case 9:
				tk = TK.HIDE;
				break;
			case 11:
				tk = TK.VOTE;
				break;
			default:
				tk = TK.ELSE;
				break;
			}
			int layoutid = R.layout.phone_ace_post_middle_composite;// 对应中间区域的容器
			switch (tk) {
			case TK.NORMAL:
			case TK.QUESTION:
			case TK.PRICE:
			case TK.HIDE:
				layoutid = R.layout.phone_ace_post_middle_composite;
				detail = new GeneralTopic(context);
				break;
			case TK.PICTURE:
				layoutid = R.layout.phone_ace_post_middle_composite;
				detail = new PictureTopic(context);
				break;
			case TK.ATTACHS:
				layoutid = R.layout.phone_ace_post_middle_resources;// 对应中间区域的容器
				detail = new SoftTopic(context);
				break;
			case TK.VOTE:
				// A vote the user has already cast gets the finished-vote layout and the voted
				// flag; otherwise the vote form layout is used.
				if (topicInfo.voteinfo.isvote == 1) {
					isVoted = true;
					layoutid = R.layout.phone_ace_post_middle_vote_finish;// 对应中间区域的容器
				} else {
					layoutid = R.layout.phone_ace_post_middle_vote;// 对应中间区域的容器
				}
				detail = new VoteTopic(context);
				break;
			default:
				layoutid = R.layout.phone_ace_post_middle_composite;
				detail = new GeneralTopic(context);
				break;
			}
			Log.v(HXY, "TK=" + tk);
			// 是否可以编辑
			detail.CanRlyMeage = replyInfo.canmanage;

			detail.setPool(pool);
			detail.setIsVoted(isVoted);
			detail.setData(topicInfo, replyInfo, tk);
			detail.setIsLogin(islogin);
			// 加载中间内容
			detail.setView(layoutid);
			// 回复内容点击事件回调
			detail.onReplyContetClickListener = new ReplyFloorAdapter.OnReplyContetClickListener() {
				@Override
				public void Onclick(View view, int index) {
					int pos = index;
					final TextView tv = (TextView) view;
					TopicRlyBean bean = (TopicRlyBean) view.getTag();
					final List<FloorBean> floor = bean.floor;
					final List<TopicContentBean> content = floor.get(index).contentList;
					// 判断是否是精华贴,现在还不知道如何获取点击的是哪个子楼层的楼主
					int isgood = floor.get(floor.size() - 1).isgood;
					final int isdel = floor.get(floor.size() - 1).isdel;
					// 判断是否有精权
					int good = bean.digestmanage;
					int del = bean.deletemanage;
					System.out.println("精" + isgood + "删" + isdel);
					System.out.println("精权" + good + "删权" + del);
					replyControlerPopupWindow = new ReplyControlerPopupWindow(
							2, act,
							new ReplyControlerPopupWindow.ReplyControlerPopupWindowListener() {

								@Override
								public void onclick_reply() {
									replyControlerPopupWindow.dismiss();
									try {
										Boolean islogin = new LoginHelper(
												DetailAct.this.context)
												.isLogin(1);
										// 判断是否登录
										if (islogin) {
											// Keeps floors 0 to index as the quoted chain. For
											// example, a tap on index 2 stores floors 0, 1 and 2
											// in floorList, which is then sent with the reply.
											List<FloorBean> refloorlist = new ArrayList<FloorBean>();
											for (int i = 0; i <= index; i++) {
												refloorlist.add(floor.get(i));
											}
											floorList = refloorlist;
											detail.floorrefrlylistener.onClick(floor.get(index).rid);
										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}

								@Override
								public void onclick_delet() {
									replyControlerPopupWindow.dismiss();
									final DialogBox dialog = new DialogBox(act,
											"确定要删除当前回复吗？");
									dialog.setListener(new DialogBox.OnDialogBoxButtonClick() {

										@Override
										public void onOk() {
											try {
												dialog.dialogMiss();
												DialogUtil
														.showmiddleLoadingDialog(
																act,
																"正在删除...");
												DeleteRlyTask task = new DeleteRlyTask(
														act);
												// On success the whole topic is reloaded through
												// read(), so the deleted reply disappears.
												task.setParams(topicid,
														floor.get(index).rid)
														.setListener(
																new DeleteRlyTask.DeleteRlyOverListener() {

																	@Override
																	public void onOver(
																			BaseJsonBean result) {
																		hideLoading();
																		if (result.result == 1) {
																			read();
																		}
																	}
																}).exec();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onCancel() {
											dialog.dialogMiss();
										}
									});

								}

								@Override
								public void onclick_copy() {
									replyControlerPopupWindow.dismiss();
									StringBuilder s = new StringBuilder();
									for (TopicContentBean a : content) {
										SpannableString str = new SpannableString(
												a.msg);
										s.append(str);
									}
									// 得到剪贴板管理器
									ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
									cmb.setText(s); // 设置内容到剪切板
									Msg.show(act, "内容已经复制到您的剪切板");

								}

								@Override
								public void onclick_addgood(int isgood) {
									replyControlerPopupWindow.dismiss();
									SetRlyGoodTask task = new SetRlyGoodTask(act);
									// Toggles the digest mark: a reply already marked (1) is sent
									// 0, any other value is sent 1.
									if (isgood == 1) {
										task.setParams(topicid, floor.get(index).rid, 0);
									} else {
										task.setParams(topicid, floor.get(index).rid, 1);
									}
									task.setListener(new SetRlyGoodTask.SetRlyGoodOverListener() {

										@Override
										public void onOver(BaseJsonBean result) {
											if (result.result == 1) {
												Msg.show(act, "加精成功");
											} else if (!result.msg.equals("")) {
												Msg.show(act, result.msg);
											}
										}
									}).exec();
								}
							}, view);
					replyControlerPopupWindow.candel(del)
							.cangood(good).Isgood(isgood).Isndel(isdel);
					
					// The tapped floor's position picks the popup mode: 1 for the last floor, 2
					// for any floor above it.
					if (floor != null && pos == floor.size() - 1) {
						//判断是否是最后一层
						replyControlerPopupWindow.showPopInUp(tv, 1);
					} else {
						//否则在下层显示
						replyControlerPopupWindow.showPopInUp(tv, 2);
					}
				}
			};

			// 回复回调引用楼层
			detail.refrlylistener = new ReplyAdapter.ReferenceReply() {
				@Override
				public void onClick(long refreplyid) {
					try {
						// 跳转到回复界面
						Intent intent = new Intent(context, SendRefReplyAct.class);
						intent.putExtra("rlyid", refreplyid);
						startActivityForResult(intent, 100);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
			// 子楼层回调引用楼层
			detail.floorrefrlylistener = new ReplyFloorAdapter.FloorReferenceReply() {
				@Override
				public void onClick(long refreplyid) {
					try {
						// 跳转到回复界面
						Intent intent = new Intent(context, SendRefReplyAct.class);
						intent.putExtra("rlyid", refreplyid);
						startActivityForResult(intent, 100);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
			// 展开隐藏楼回调。
			detail.showHideFloorListener = new ReplyAdapter.ShowHideFloorListener() {
				@Override
				public void onClick(final TopicRlyBean bean,final ReplyFloor replyFloor) {
					if (bean != null) {
						final List<FloorBean> list = bean.floor;
						if (list != null && list.size() > 0 && replyFloor != null) {
							if (detail.topic.bid > 0 && detail.topic.id > 0) {
								long rlyid = list.get(list.size() - 1).rid;
								if (rlyid <= 0) {
									Msg.show(act, "暂时无法获取更多的回复");
								} else {
									ShowHideFloorTask task = new ShowHideFloorTask(act);
									task.setBid(detail.topic.bid).setTopicid(detail.topic.id)
											.setRlyid(rlyid);
									task.setListener(new ShowHideFloorTask.ShowHideFloorTaskListener() {

										@Override
										public void onOver(TopicRlyMoreJsonBean result) {
											DialogUtil.hideLoadingDialog();
											if (list == null) {
												Msg.show(act, "暂时无法获取更多的回复");
												return;
											} else if (result == null) {
												Msg.show(act, "暂时无法获取更多的回复");
												return;
											} else if (result.result == 1 && result.morelist.size() > 0) {
												// The extra floors are inserted at position 2. If
												// the list has fewer than two entries, addAll
												// throws; the exception is swallowed, the size stays
												// the same, and the "no more replies" message shows.
												int initialNum = list.size();// 合并前list的数量
												try {
													list.addAll(2,result.morelist);
												} catch (Exception exx) {
												}
												if (list.size() == initialNum) {
													Msg.show(act, "暂时无法获取更多的回复");
													return;
												}
												if (detail.rlyAdapter != null) {
													try {
														// The reply's floor view is cleared and rebuilt from
														// the merged list, so the inserted floors appear in
														// place.
														replyFloor.removeAllViews();
														detail.rlyAdapter.addOneReplyView(bean, replyFloor);
													} catch (Error ey) {
														Msg.show(act, "暂时无法获取更多的回复");
													} catch (Exception e) {
														Msg.show(act, "暂时无法获取更多的回复");
													}
												}
											} else {
												Msg.show(act, result.msg);
											}
										}
									});
									task.exec();// 执行后台线程
									// The loading dialog is shown after exec(); the task's onOver
									// hides it.
									DialogUtil.showmiddleLoadingDialog(act,"正在加载更多回复...");
								}
							} else {
								Msg.show(act, "暂时无法获取更多的回复");
							}
						} else {
							Msg.show(act, "暂时无法获取更多的回复");
						}
					}
				}
			};
			// Opens SetBestAct with the reply id, topic id, the question's remaining stones and
			// this activity's key; the outcome returns as request 102.
			detail.answerlistener = new ReplyAdapter.AnswerSetBestQues() {

				@Override
				public void onClick(int topicid, long rlyid) {
					Intent intent = new Intent(context, SetBestAct.class);
					intent.putExtra("rlyid", rlyid);
					intent.putExtra("topicid", topicid);
					if (detail != null && detail.questioTopic != null) {
						long remainstone = detail.questioTopic.remainstone;
					}
					intent.putExtra("score", detail.questioTopic.remainstone);
					intent.putExtra("actkey", actkey);
					startActivityForResult(intent, 102);

				}
			};
			detail.usernicklistener = new ReplyAdapter.ReplyUserNick() {

				@Override
				public void onClick(int userid, String nick, String avatar) {
					gotoOtherSpace(userid, nick, avatar);
				}
			};
			// Runs only after every callback is attached, so the views it builds have listeners
			// from the start.
			detail.run();

			hideError();
			mainlayout.setVisibility(View.VISIBLE);
			// 没有回复权限 直接隐藏
			if (!detail.canreply) {
				detail.solrano_edit_comment_layout_id.setVisibility(View.GONE);
			} else {
				detail.solrano_edit_comment_layout_id.setVisibility(View.VISIBLE);
			}
			hideLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the login helper, since the user may have logged in on another screen.
		initLogin();
		System.out.println("detaile activity_--onResume!!!!");
	}

	// 跳转到别人的空间
	private void gotoOtherSpace(int userid, String nick, String avatar) {
		try {
			islogin = lh.isLogin(1);
			// Opens another user's space only when logged in, and never for the current user.
			if (islogin && userid != UserBean.userid) {
				Intent intent = new Intent(context, MyselfActNew.class);
				intent.putExtra("userid", userid);
				intent.putExtra("nick", nick);
				intent.putExtra("avatar", avatar);
				intent.putExtra("ismyself", false);
				startActivity(intent);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			System.out.println("onactivtyresult");
			// Every branch below, including the manage-screen branch, runs only for RESULT_OK;
			// cancelled results return before super is called.
			if (resultCode != RESULT_OK) {
				return;
			}
			super.onActivityResult(requestCode, resultCode, data);
			System.out.println("requestCode : " + requestCode);

			// With an existing attachment file, the reply is sent only after the upload succeeds,
			// in handler. Otherwise the text is sent at once, flagged as mentioning someone when
			// it contains "@".
			if (requestCode == 100 && data != null) {
				messge = data.getStringExtra("msg");
				refid = data.getLongExtra("rlyid", 0);
				tmpFilePath = data.getStringExtra("tmpFilePath");
				// 这里处理是否需要我先上传
				if (!TextUtils.isEmpty(tmpFilePath)
						&& new File(tmpFilePath).exists()) {
					System.out.println("有图片");
					detail.dact.showLoading("");
					sendMsgWithImg();
				} else if (!TextUtils.isEmpty(messge) && detail != null) {
					// 判断是否有@回复人
					if (messge.contains("@")) {
						detail.sendReply(messge, refid, true, floorList);
					} else {
						detail.sendReply(messge, refid, false, floorList);
					}
				}

			} else if (requestCode == 101 && data != null) { // 对话
				initData();
			} else if (requestCode == 102 && data != null) { // 设置最佳

				// Integer division into units of 10,000. For example, 30,000 stones awarded plus
				// an initialScore of 20,000 gives 5 and the label "获5w"; a total under 10,000
				// gives 0 and hides the label.
				long score = (data.getLongExtra("stone", 0) + DetailAct.initialScore) / 10000;
				if (detail != null && detail.questioTopic != null) {
					// Awarded stones are taken off the question's remaining pool, so the next
					// set-best screen receives the smaller amount.
					detail.questioTopic.remainstone -= data.getLongExtra("stone", 0);
				}
				if (scoreText != null && score > 0) {
					scoreText.setText("获" + score + "w");
					scoreText.setVisibility(View.VISIBLE);
				} else if (scoreText != null) {
					scoreText.setVisibility(View.GONE);
				}
				// The label reference is dropped after one use, so a later result will not write
				// to it.
				scoreText = null;
			}

			else if (requestCode == 103 && data != null) { // 发送文字回复
				try {
					String msg = data.getStringExtra("sendmessage");
					if (!TextUtils.isEmpty(msg) && detail != null) {
						detail.sendReply(msg, 0, false, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (requestCode == OPERATE_WAY_PHOTO && data != null) { // 相册返回来的图片路径
				// Shows the picked image in the upload view only if the path is non-empty and the
				// file exists; every other case ends in the "image lost" message.
				if (detail != null) {
					detail.tmpFilePath = data.getStringExtra("filePath");// 这里获取到图片地址，下面开始根据地址显示图片
					// 这里开始页面显示图片
					if (!TextUtils.isEmpty(detail.tmpFilePath)) {
						File uploadFile = new File(detail.tmpFilePath);
						if (uploadFile.exists()) {
							detail.showUploadView(detail.tmpFilePath,
									uploadFile.length());
							return;
						}
					}
				}
				Msg.show(act, "很抱歉，您选择的图片已经丢失，请重新选择");

			} else if (requestCode == OPERATE_WAY_CAMERA
					&& !TextUtils.isEmpty(camera_cache_path)) { // 拍照返回

				// The capture counts as done only if the file exists at camera_cache_path; it was
				// deleted before the camera started.
				if (detail != null) {
					detail.tmpFilePath = camera_cache_path;
					File uploadFile = new File(detail.tmpFilePath);
					if (uploadFile.exists()) {
						detail.showUploadView(detail.tmpFilePath,
								uploadFile.length());
						return;
					}
				}
				Msg.show(this, "拍照失败,请重试！");

			} else if (requestCode == 104 && data != null) { // @用户
				String uids = data.getStringExtra("userids");
				if (TextUtils.isEmpty(uids))
					return;
				if (detail.ace_endit_comment_content_id != null) {
					String text = detail.ace_endit_comment_content_id.getText().toString();
					// Selected user ids are appended to any text already typed, and the cursor is
					// moved to the end.
					if (!TextUtils.isEmpty(text)) {
						text += uids;
					} else {
						text = uids;
					}
					detail.ace_endit_comment_content_id.setText(text);
					SystemUtil.setGuangbiaoLast(detail.ace_endit_comment_content_id);
				}
			} else if (requestCode == BZMANAGE_REQUEST) { // 吧主管理返回
				// deleoredit 2 means the topic was deleted, so this screen closes; 3 means it was
				// edited, and the returned flags are copied onto the loaded topic.
				int editordele = data.getIntExtra("deleoredit", 0);
				if (editordele == 2) { // 删除帖子
					gobackFinsh();
				} else if (editordele == 3) { // 编辑
					// 帖子id
					if (topicid == data.getIntExtra("topcid", 0)) {
					}
					detail.topic.isgood = data.getIntExtra("isgood", 0);
					detail.topic.istop = data.getIntExtra("istop", 0);
					detail.topic.isbottom = data.getIntExtra("isbottom", 0);
					detail.topic.islock = data.getIntExtra("islock", 0);
					detail.topic.isfreezing = data.getIntExtra("isfreezing", 0);
					detail.topic.ztid = data.getIntExtra("ztid", 0);
					detail.topic.ztname = data.getStringExtra("ztname");
					System.out.println(detail.topic.ztid + detail.topic.ztname);
					detail.topic.isroll = data.getIntExtra("isroll", 0);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 滚动到回复底部
	 */
	public void scrollToBottom() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					int off = ace_detail_layout.getMeasuredHeight()
							- mainlayout.getHeight();
					if (off > 0) {
						mainlayout.scrollTo(0, off);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 滚动回复评论上面
	 */
	public void scrollToCommentTop() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					int off = ace_detail_layout.getMeasuredHeight()
							- community_detail_comment_total_layout
									.getMeasuredHeight();
					if (off > 0) {
						mainlayout.scrollTo(0, off);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 读取数据
	 */
	private void read() {

		try {
			// Without a network, or with no valid topic id, only the error view is shown and no
			// request is made.
			if (!SystemUtil.isNetworkAvilable(context)) {
				showError(R.string.public_text_no_network, true);
			} else {
				if (topicid <= 0) {
					showError("页面数据已经过期,点击屏幕重新加载", true);
					return;
				}
				hideError();
				final String note = getString(R.string.commuity_solrano_text_notwork);
				// The no-result listener shows the network error if the loading dialog ends
				// without any result.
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
				DetailTask task = new DetailTask(act);
				// Always asks for page 1 in the default order with all replies; the page size is
				// half of BaseDetail.defPageSize, using integer division.
				task.setTopicid(topicid).setIpp(1).setIsall(1).setIsa(1)
						.setNpp(1).setPage(1)
						.setPagesize(BaseDetail.defPageSize / 2)
						.setOrdertype(0).setIslouzhu(0);

				task.setListener(new DetailTask.DetailLoadListener() {

					@Override
					public void onOver(TotalTopicBean info) {
						try {
							if (info != null && info.result == 1) {
								try {
									// On success it returns without hideLoading here, because
									// showTopicContent hides the loading dialog itself.
									showTopicContent(info);
									return;
								} catch (Error er) {
								} catch (Exception ex) {
									ex.printStackTrace();
									showError("很抱歉，获取帖子详情数据失败", true);
								}
							} else {
								String error = "很抱歉，获取帖子详情数据失败";
								if (info != null
										&& !TextUtils.isEmpty(info.msg)) {
									error = info.msg;
								}
								showError(error, true);
							}
							hideLoading();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				task.exec();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * The current time is captured before the thread starts and passed as the limit, together with
	 * sizes of 10 MB and 100 MB, to SystemUtil.flushCache.
	 */
	private void clearImgCaches() {
		final long limitTime = System.currentTimeMillis();
		new Thread(new Runnable() {//开启一个新的线程去执行删除操作
			@Override
			public void run() {
				try {
					SystemUtil.flushCache(1024 * 1024 * 10, 1024 * 1024 * 100,
							limitTime);
				} catch (Exception e) {
					e.printStackTrace();
				} catch ( Error err) {
					err.printStackTrace();
				}
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the statics stops them holding views and data from this screen after it is
		// gone.
		detail = null;
		scoreText = null;
		initialScore = 0;
		clearBqCache();
		// 告诉完成时，首页再次点击贴子时，可以直接打开贴子
		BaseApplication.IsClickTopicItem = false;
	}

	@Override
	public void finish() {
		super.finish();
		// 告诉完成时，首页再次点击贴子时，可以直接打开贴子
		BaseApplication.IsClickTopicItem = false;
	}

	/**
	 * 清除表情位图缓存
	 */
	private void clearBqCache() {
		// Recycles each cached emoji bitmap and then empties the map, so no recycled bitmap is
		// left in the cache to be drawn again.
		try {
			Map<String, Bitmap> FaceCache = DetailHelper.FaceCache;
			if (FaceCache != null) {
				Set<String> keySet = FaceCache.keySet();
				for (String key : keySet) {
					Bitmap bitMap = FaceCache.get(key);
					if (bitMap != null && !bitMap.isRecycled()) {
						bitMap.recycle();
					}
				}
				FaceCache.clear();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// 对该帖分享
	private void shareTopic() {
		try {
			ShareAppTask task = new ShareAppTask(act);
			task.setShareType(1);
			task.setListener(new ShareAppTask.ShareAppTaskListener() {

				@Override
				public void onOver(String result) {
					shareContext(result);
				}
			});
			task.exec();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resets everything from one image reply: stops the upload, deletes the camera file and the
	 * temporary file at newpath, and clears the reply text and paths. It runs after both success
	 * and failure, so the next reply starts empty.
	 */
	private void initUpaloadData() {
		try {
			if (cSolranoUpLoad != null) {
				cSolranoUpLoad.stopUpLoad();
				cSolranoUpLoad = null;
			}
		} catch (Exception ex) {
		}
		try {
			// 删除之前的文件
			if (!TextUtils.isEmpty(camera_cache_path)) {
				File f = new File(camera_cache_path);
				if (f.exists()) {
					try {
						f.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// 删除临时截图文件
			Tools.deleteFile(newpath);
			tmpFilePath = "";
			newpath = "";
			messge = "";
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * 先上传图片，然后将图片地址发送到回复接口
	 */

	private void sendMsgWithImg() {
		Boolean islogin = new LoginHelper(this.context).isLogin(1);
		// 判断是否登录
		if (!islogin) {
			Msg.show(context, "对不起，你没有登录，请登录后再操作");
			return;
		}
		// 1.判断图片尺寸,是否压缩
		File uploadFile = new File(tmpFilePath);
		if (StringUtils.isPicFile(tmpFilePath)
				&& uploadFile.length() > max_upload_size) {
			WindowManager wm = (WindowManager) act
					.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			String newpath = com.solrano.sendtopic.util.SystemUtil
					.getTmpFilePath(act)
					+ "/"
					+ Util.getRandNumStr()
					+ ".jpg";
			MyImageUtil.compressImageFromFile(
					tmpFilePath, newpath, 500, max_img_single_size);
			uploadFile = new File(newpath);
		}

		long filesize = uploadFile.length();
		// ---图片文件检测
		if (uploadFile != null && uploadFile.exists()) {
			// Every upload gets its own single-thread pool handed to CSolranoUpLoad, so uploads from
			// this screen run one after another.
			ExecutorService pool = Executors.newFixedThreadPool(1);
			cSolranoUpLoad = CSolranoUpLoad
					.getInstance(act, uCallback, pool);
			// Uploaded with type 106 under the current user id; progress and the outcome arrive
			// through uCallback.
			cSolranoUpLoad.AddUploadFile(uploadFile, "图片", 106,
					UserBean.userid);
			uploadStartTime = System.currentTimeMillis();
		} else {
			Msg.show(act, "亲，帖子已经被锁了，无法回复");
		}
	}

	/**
	 * Created during activity construction, so it handles messages on the main thread. Replies are
	 * therefore sent and toasts shown there, not on the upload thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Log.e("", "handler msg.what：" + msg.what);
				switch (msg.what) {
				// On success the reply is the saved text followed by the uploaded path: an img tag
				// for pictures, or a url tag showing the file name for other files. Each is
				// followed by "///".
				case MSG_UPLOAD_SUCCESS:
					UploadResult urResult = (UploadResult) msg.obj;
					String newavatarurl = urResult.actpath;
					Log.v(TAG,"urResult.actpath:" + urResult.actpath+ "  urResult.prevpath:" + urResult.prevpath);
					if (TextUtils.isEmpty(newavatarurl)) {
						Msg.show(act, "很抱歉，上传失败");

					} else {
						try {
							StringBuilder sb = new StringBuilder();
							// 先发送文本，然后发送图片
							sb.append(messge);
							if (StringUtils.isPicFile(tmpFilePath)) {
								sb.append("(img/)").append(newavatarurl)
										.append("(/img)").append("///");
							} else {
								sb.append("(url=").append(newavatarurl)
										.append(")")
										.append(FileUtil
												.getNameFromFilepath(newavatarurl))
										.append("(/url)").append("///");
							}
							Log.v(TAG, "上传附件成功后发送msg："+sb.toString());
							// Sent with the saved reference id and floorList, and always marked as
							// mentioning someone.
							detail.sendReply(sb.toString(),refid, true, floorList);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					initUpaloadData();
					break;
				case MSG_UPLOAD_FAIL:
					initUpaloadData();
					System.out.println("  MSG_UPLOAD_FAIL   ");
					Msg.show(act, "很抱歉，上传失败");
					break;

				case MSG_UPLOAD_ING:
					try {
						UploadResult result = (UploadResult) msg.obj;
						long uploadsize = result.uploadsize;
						System.out.println("下载进度" + result.uploadsize);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					break;
				}
			} catch (Exception ex) {
			}
		}
	};

	final String TAG = "DetailAct";
	/**
	 * Turns upload states into handler messages: state 1 is progress, state 2 is success, and any
	 * other state with isok of -1 is failure. Other combinations send nothing.
	 */
	private UploadCallback uCallback = new UploadCallback() {
		@Override
		public void callback(UploadResult result) {
			try {
				Log.v(TAG, "进UCallBack:State=" + result.uploadstate);
				if (result.uploadstate == 1) {
					// 上传中
					handler.obtainMessage(MSG_UPLOAD_ING, result).sendToTarget();

				} else if (2 == result.uploadstate) {
					System.out.println("----上传完成--耗时：" + (System.currentTimeMillis() - uploadStartTime) + "ms");
					handler.obtainMessage(MSG_UPLOAD_SUCCESS, result).sendToTarget();
				} else if (result.isok == -1) {
					// 失败
					handler.obtainMessage(MSG_UPLOAD_FAIL, result).sendToTarget();
				}
			} catch (Exception ex) {
			}
		}
	};

	private long uploadStartTime = 0;

	
}
