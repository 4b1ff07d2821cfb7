/*
 * Builds the forum app's landing screen, made of a paged grid of the user's followed circles with
 * dot indicators, a two-column grid of recommended circles for new members, a gift-package button,
 * a message badge and a settings popup menu. onCreate binds the views in initView, then creates
 * the listeners in initEvent, then starts the network tasks in initData. That order matters
 * because initData builds ControlerPopuWindow with the listener made in initEvent. Each task
 * reports back through a listener callback that fills views and toggles their visibility. onResume
 * checks login validity again, reloads the followed circles when the user or a global flag
 * changes, and refreshes the badge. The badge view is held in a static field so the static setMsg
 * can update it from elsewhere.
 */
package com.solrano.sqlt.dyzj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.ClientConfigBean;
import com.solrano.lexunbbs.bean.FavforumBean;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.bean.XinqquCircleBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.ClientConfigJsonBean;
import com.solrano.lexunbbs.jsonbean.FavforumJsonBean;
import com.solrano.lexunbbs.jsonbean.XinqquCircleJsonBean;
import com.solrano.lexunlottery.view.Msg;
import com.solrano.login.UpdateUserinfoActivity;
import com.solrano.login.task.OnTaskOverListener;
import com.solrano.loginlib.bean.json.LoginJsonBean;
import com.solrano.sqlt.dyzj.adapter.ForumViewPagerAdapter;
import com.solrano.sqlt.dyzj.task.GetMyForumTask;
import com.solrano.sqlt.dyzj.task.GetPricePackageTask;
import com.solrano.sqlt.dyzj.task.GetTopicMsgTask;
import com.solrano.sqlt.dyzj.task.GetXingquCircleTask;
import com.solrano.sqlt.dyzj.util.CIM;
import com.solrano.sqlt.dyzj.util.SystemConfig;
import com.solrano.sqlt.dyzj.util.SystemUtil;
import com.solrano.sqlt.dyzj.util.UpdateSoftVersion;
import com.solrano.sqlt.dyzj.view.ControlerPopuWindow;
import com.solrano.sqlt.dyzj.view.MyLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DefaultFistPageAct extends BaseActivity {

	/**
	 * Rebuilt from scratch each time readMyCircle receives a non-empty list.
	 */
	private ForumViewPagerAdapter forumViewPagerAdapter;
	// 星趣圈UI视图
	private ViewGroup lxsqxg_mtcfsy_new_men_xingqu_layout;// 新人必选
	private TextView lxsqxg_mtcfsy_first_search_text;
	private View btn_mtcfsy_shezhi_id;// 右上角设置按钮
	private ViewPager lxsqxg_mtcfsy_my_xingqu_viewpager;// 我的星趣圈的viewpager控件

	private View lxsqxg_mtcfsy_first_search_layout;// 搜素的图标
	private View lxsqxg_mtcfsy_my_xingqu_head_layout;// 我的星趣圈的布局
	private View lxsqxg_mtcfsy_first_page_head_layout;
	private View lxsqxg_mtcfsy_new_men_head_xingqu_layout;// 显示新人必选布局
	private View lxsq_xqq_menu_img_hongdian_id;
	private View lxsqxg_mtcfsy_first_pg_libao_btn;// 显示金币礼包
	private View lxsq_xqq_messagelayout_id;

	/**
	 * Static so the static setMsg can reach it. It is assigned in initView and nulled in
	 * onDestroy, and setMsg skips its work while it is null.
	 */
	private static TextView lxsq_xqq_message_hongdian_id;// 小红点

	/**
	 * Created in initEvent and handed to the popup in initData, so it must exist before initData
	 * runs.
	 */
	private ControlerPopuWindow.ControlerPopuWindowListener controlerPopuWindowListener;
	private ControlerPopuWindow controlerPopuWindow;

	private View.OnClickListener newMenXingquOnclickListener;
	private View.OnClickListener myXingquOnclickListener;

	/**
	 * User id for which the followed circles were last requested, or 0 when logged out. onResume
	 * compares it with UserBean.userid to decide whether to reload.
	 */
	private int currentUserid;
	private UpdateSoftVersion updatesoft;

	/**
	 * Set by the reply check in readIsSendHaveMsg, passed to the popup when it opens, then cleared
	 * so the new-reply marker is shown only once.
	 */
	private boolean isNewSendCallBackMsg = false;

	private String toPricePackage = "";

	/**
	 * Stays 0 until the first onResume, which uses it to force one login check per activity
	 * instance.
	 */
	private int mCount = 0;
	/**
	 * Receives the login-validity result. An errortype above 100 logs the user out with the
	 * server's message, and 0 only logs that the login is valid. Other values and
	 * non-LoginJsonBean results are ignored.
	 */
	private OnTaskOverListener taskoverListener = new OnTaskOverListener() {
		public void onTaskStart() {
		};

		@Override
		public void onTaskOver(Object value) {
			try {
				System.out.println("---验证登录是否有效结束");
				if (value != null && value instanceof LoginJsonBean) {
					LoginJsonBean bean = (LoginJsonBean) value;
					if (bean.errortype > 100) {
						SystemUtil.exitCurrentLogin(act, bean.msg);
						System.out.println("--当前登录无效：" + bean.msg);
					}

					if (bean.errortype == 0) {
						System.out.println("--当前登录有效--");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The init calls run in a fixed order: views first, then listeners, then data that uses both,
	 * then the possible redirect, then the update check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lxsq_xqq_index);

		super.addMainPageTag();
		// 初始化登陆
		initLogin();
		initView();
		initEvent();
		initData();
		isAddSpecal();
		initUpdate();
	}

	/**
	 * Runs only when SystemUtil reports that the current app is the forum app. It registers a
	 * broadcast receiver that onDestroy cancels, then starts a version check.
	 */
	private void initUpdate() {
		boolean isOk = SystemUtil.judgeCurretAppIsSolranoForum(act);
		if (isOk) {
			try {
				updatesoft = new UpdateSoftVersion(this, true);
				updatesoft.registBrocast();
				updatesoft.check();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 是否直接进入专门版
	private void isAddSpecal() {
		// In the special edition, this jumps straight to DefaultNewAct. Otherwise, on the first
		// entry of the process with a saved non-zero forum id, it reopens HomeAct for that forum
		// and passes the id and title through the global BaseApplication.bundles rather than
		// through intent extras.
		try {
			String savename = SystemConfig.getString(act, "EXIT_SAVA_FROUM_NAME", "");
			int savebid = SystemConfig.getInt(act, "EXIT_SAVA_FROUM_ID", 0);
			if (SystemUtil.isSpecalForum(act)) {
				// 如果是专门版直接进入
				Intent intent = new Intent(context, DefaultNewAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity(intent);
			} else if (BaseApplication.IS_FRIST_IN && savebid != 0 && savename != "") {
				Intent intent = new Intent(act, HomeAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 加上打开新窗口。
				Bundle bundles = new Bundle();
				bundles.putInt("forumid", savebid);
				bundles.putString("title", savename);
				BaseApplication.bundles = bundles;
				BaseApplication.IS_FRIST_IN = false;
				act.startActivity(intent);
			}
			// Cleared on every path, so the resume jump can happen only on the first page open.
			BaseApplication.IS_FRIST_IN = false;
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	// 请求我的星趣圈
	int nomrl;
	int fouc;
	/**
	 * Holds one dot per page of the followed-circle pager.
	 */
	private LinearLayout dianlayout;
	private List<ImageView> dianlist;

	/**
	 * Hides the section first so it stays hidden when the user is logged out, the list is empty or
	 * the request fails. Only a logged-in user triggers the fetch, and the callback shows the
	 * section again.
	 */
	private void readMyCircle() {
		try {
			lxsqxg_mtcfsy_my_xingqu_head_layout.setVisibility(View.GONE);
			lxsqxg_mtcfsy_my_xingqu_viewpager.setVisibility(View.GONE);

			boolean isLogin = initLogin().isLogin();

			if (!isLogin) {
				currentUserid = 0;
			} else {
				currentUserid = UserBean.userid;
				GetMyForumTask task = new GetMyForumTask(act);
				task.setListener(new GetMyForumTask.GetMyForumListener() {

					@Override
					public void onOver(FavforumJsonBean result) {
						try {
							if (result != null && result.list.size() > 0) {
								dianlist = new ArrayList<ImageView>();
								int listsize;
								// 每页6个，不足一页也算一页
								if (result.list.size() % 6 != 0) {
									// Six circles fill a page, so the page count is rounded up.
									// For example, 13 circles give 13 % 6 = 1, so 13 / 6 + 1 = 3
									// pages, while 12 circles give exactly 2.
									listsize = result.list.size() / 6 + 1;
								} else {
									listsize = result.list.size() / 6;
								}
								for (int i = 0; i < listsize; i++) {
									ImageView img = new ImageView(act);
									// The pager starts on page 0, so only the first dot starts
									// selected.
									if (i == 0) {
										img.setBackgroundResource(fouc);
									} else {
										img.setBackgroundResource(nomrl);
									}
									dianlist.add(img);
								}
								// Old dots are dropped and oldidex is reset to match a fresh
								// adapter that begins at page 0.
								dianlayout.removeAllViews();
								oldidex = 0;
								for (int i = 0; i < dianlist.size(); i++) {
									dianlayout.addView(dianlist.get(i));
								}
								lxsqxg_mtcfsy_my_xingqu_head_layout.setVisibility(View.VISIBLE);
								lxsqxg_mtcfsy_my_xingqu_viewpager.setVisibility(View.VISIBLE);
								forumViewPagerAdapter = new ForumViewPagerAdapter(act, result.list);
								forumViewPagerAdapter.setListner(myXingquOnclickListener);
								// The adapter reports a page height, and the pager is resized to
								// it at full width.
								forumViewPagerAdapter
										.setOnchagepageHeightLisener(new ForumViewPagerAdapter.OnchagepageHeightLisener() {
											@Override
											public void OnChage(int height) {
												LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.FILL_PARENT, height);
												lxsqxg_mtcfsy_my_xingqu_viewpager.setLayoutParams(params);
											}
										});
								lxsqxg_mtcfsy_my_xingqu_viewpager.setAdapter(forumViewPagerAdapter);
								lxsqxg_mtcfsy_my_xingqu_viewpager
										.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
											@Override
											public void onPageSelected(int position) {
												// Moves the highlight from the previous dot to the
												// selected one. This relies on the dot count
												// equalling the page count built above.
												dianlayout.getChildAt(oldidex).setBackgroundResource(nomrl);
												dianlayout.getChildAt(position).setBackgroundResource(fouc);
												oldidex = position;
											}

											@Override
											public void onPageScrolled(int arg0, float arg1, int arg2) {
											}

											@Override
											public void onPageScrollStateChanged(int arg0) {
											}
										});

							} else {
								lxsqxg_mtcfsy_my_xingqu_head_layout.setVisibility(View.GONE);
								lxsqxg_mtcfsy_my_xingqu_viewpager.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							SystemUtil.customerLog(e);
						}
					}
				});
				task.exec();
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * Index of the dot currently highlighted in dianlayout.
	 */
	int oldidex;

	// 刷新新人必选的内容
	private void refreshNewMenXinquContent() {
		// Called on every resume. It refetches only while the grid has no children, for example
		// after an earlier request failed or returned nothing.
		try {
			if (lxsqxg_mtcfsy_new_men_xingqu_layout != null && lxsqxg_mtcfsy_new_men_xingqu_layout.getChildCount() <= 0) {
				// 填充必选圈区域
				readNewMenXinqu();
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	// 请求新手必选的星趣数据
	private void readNewMenXinqu() {
		try {
			// Paired with hideLoading at the start of the callback.
			showLoading();
			GetXingquCircleTask task = new GetXingquCircleTask(act);
			task.setListener(new GetXingquCircleTask.GetXingquCircleListener() {

				@Override
				public void onOver(XinqquCircleJsonBean result) {
					try {
						hideLoading();
						if (result != null && result.circlehotlist.size() > 0) {
							lxsqxg_mtcfsy_new_men_head_xingqu_layout.setVisibility(View.VISIBLE);
							// 显示成功，数据不为空
							// 填充新人必选图表
							filXingquCircleItems(result.circlehotlist);
						} else {
							lxsqxg_mtcfsy_new_men_head_xingqu_layout.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}
				}
			});
			task.exec();
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	
	// 把当前频道的圈子移到最前面
	private void refreshXingquCircleList(List<XinqquCircleBean> circlehotlist){
		try {
			if (circlehotlist == null || circlehotlist.size() <= 0) {
				return;
			}
			int cid = SystemUtil.getChannelid(act);
			int pos = -1;
			for (int i = 0; i < circlehotlist.size(); i++) {
				XinqquCircleBean bean = circlehotlist.get(i);
				if (bean != null) {
					if (bean.channelid == cid) {
						pos = i;
					}
				}
			}
			// A value above 0 excludes both "no match" (-1) and "already first" (0).
			if(pos>0){
				XinqquCircleBean bb = circlehotlist.remove(pos);
				circlehotlist.add(0, bb);
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	// 填充新人必选
	private void filXingquCircleItems(List<XinqquCircleBean> circlehotlist) {
		try {
			if (circlehotlist == null || circlehotlist.size() <= 0) {
				return;
			}
			
			refreshXingquCircleList(circlehotlist);
			lxsqxg_mtcfsy_new_men_xingqu_layout.removeAllViews();
			LayoutInflater inflayter = LayoutInflater.from(act);
			View view = null;
			for (int i = 0; i < circlehotlist.size(); i++) {
				try {
					// 添加父布局
					if ((i + 1) % 2 != 0) {
						view = inflayter.inflate(R.layout.lxsq_xqq_xrxqq_item, null);
						lxsqxg_mtcfsy_new_men_xingqu_layout.addView(view);
						view.findViewById(R.id.lxsq_xqq_yjr_layout02_id).setVisibility(View.INVISIBLE);
						view.findViewById(R.id.lxsq_xqq_yjr_layout01_id).setVisibility(View.INVISIBLE);
					}
					// 填充数据
					XinqquCircleBean bean = circlehotlist.get(i);
					if (bean != null) {
						if ((i + 1) % 2 == 0) {
							// 双数摆右边
							ImageView img = (ImageView) view.findViewById(R.id.xqq_xrxqq_item_right_img_id);
							img.setImageBitmap(null);
							TextView title = (TextView) view.findViewById(R.id.lxsq_xqq_yjr_text02_id);
							TextView des = (TextView) view.findViewById(R.id.lxsq_xqq_yjr_des02_id);
							title.setText(bean.bname);
							des.setText(bean.usercount + "圈友");
							CIM.from(act).displayImage(act, img, bean.ico, 0, pool, 0, true);
							// 设置分类转发信息
							View rightLayout = view.findViewById(R.id.lxsq_xqq_yjr_layout02_id);
							// The bean is stored as the tag that newMenXingquOnclickListener reads
							// when the slot is clicked.
							rightLayout.setTag(bean);
							rightLayout.setVisibility(View.VISIBLE);
							rightLayout.setOnClickListener(newMenXingquOnclickListener);
						} else {
							// 单数摆左边
							ImageView img = (ImageView) view.findViewById(R.id.xqq_xrxqq_item_left_img_id);
							img.setImageBitmap(null);
							TextView title = (TextView) view.findViewById(R.id.lxsq_xqq_yjr_text01_id);
							TextView des = (TextView) view.findViewById(R.id.lxsq_xqq_yjr_des01_id);
							title.setText(bean.bname);
							des.setText(bean.usercount + "圈友");
							CIM.from(act).displayImage(act, img, bean.ico, 0, pool, 0, true);
							// 设置分类转发信息
							View leftLayout = view.findViewById(R.id.lxsq_xqq_yjr_layout01_id);
							leftLayout.setTag(bean);
							leftLayout.setVisibility(View.VISIBLE);
							leftLayout.setOnClickListener(newMenXingquOnclickListener);
						}
					}
				} catch (Exception e) {
					continue;
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * Also sets the dot drawables and hides every data-driven section until its request returns.
	 */
	@Override
	protected void initView() {
		super.initView();

		fouc = R.drawable.yuan_03;
		nomrl = R.drawable.yuan2_05;
		lxsqxg_mtcfsy_new_men_xingqu_layout = (ViewGroup) findViewById(R.id.lxsqxg_mtcfsy_new_men_xingqu_layout);
		dianlayout = (LinearLayout) findViewById(R.id.dian);
		// 搜索的UI
		lxsqxg_mtcfsy_first_search_layout = findViewById(R.id.lxsqxg_mtcfsy_first_search_layout);
		lxsqxg_mtcfsy_first_search_text = (TextView) findViewById(R.id.lxsqxg_mtcfsy_first_search_text);

		// 我的星趣圈
		lxsqxg_mtcfsy_my_xingqu_viewpager = (ViewPager) findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_viewpager);
		lxsqxg_mtcfsy_my_xingqu_head_layout = findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_head_layout);
		lxsqxg_mtcfsy_my_xingqu_head_layout.setVisibility(View.GONE);
		lxsqxg_mtcfsy_new_men_head_xingqu_layout = findViewById(R.id.lxsqxg_mtcfsy_new_men_head_xingqu_layout);
		lxsqxg_mtcfsy_new_men_head_xingqu_layout.setVisibility(View.GONE);
		lxsqxg_mtcfsy_first_page_head_layout = findViewById(R.id.lxsqxg_mtcfsy_first_page_head_layout);
		btn_mtcfsy_shezhi_id = findViewById(R.id.btn_mtcfsy_shezhi_id);
		lxsq_xqq_menu_img_hongdian_id = findViewById(R.id.lxsq_xqq_menu_img_hongdian_id);
		lxsq_xqq_menu_img_hongdian_id.setVisibility(View.GONE);

		lxsq_xqq_messagelayout_id = findViewById(R.id.lxsq_xqq_messagelayout_id);
		lxsq_xqq_message_hongdian_id = (TextView) findViewById(R.id.lxsq_xqq_message_hongdian_id);
		// 是否需要显示小红点
		boolean isShow = BaseApplication.msgCount > 0;
		if (!isShow) {
			lxsq_xqq_message_hongdian_id.setVisibility(View.GONE);
		}

		lxsqxg_mtcfsy_first_pg_libao_btn = findViewById(R.id.lxsqxg_mtcfsy_first_pg_libao_btn);
		lxsqxg_mtcfsy_first_pg_libao_btn.setVisibility(View.GONE);
		initPool();
	}

	// 检测是否开启金币礼包功能
	private void isShowPricePckage() {
		try {
			lxsqxg_mtcfsy_first_pg_libao_btn.setVisibility(View.GONE);
			GetPricePackageTask task = new GetPricePackageTask(act, 1);
			task.setSid(SystemUtil.getSid(act));
			task.setListener(new GetPricePackageTask.GetPricePackageListener() {
				@Override
				public void onOver(ClientConfigJsonBean result) {
					try {
						if (result != null && result.result > 0) {
							ClientConfigBean bean = result.info;
							if (bean == null) {
								judgeIsShowPricePackage();
							} else {
								SystemConfig.putString(act, "PRICE_PACKAGE_DEAD_SHOWTIME", bean.enddate);
								SystemConfig.putBoolean(act, "PRICE_PACKAGE_IS_NEED_SHOW", bean.state == 1 ? true : false);
								SystemConfig.putString(act, "PRICE_PACKAGE_LINKED_URL", bean.link);
								judgeIsShowPricePackage();
							}
						} else {
							judgeIsShowPricePackage();
						}
					} catch (Exception e) {
						SystemUtil.customerLog(e);
						judgeIsShowPricePackage();
					}
				}
			});
			task.exec();
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * Shows the button only when the stored flag is true and the stored end time has not passed.
	 * An empty or unparsable end date leaves the button visible.
	 */
	private void judgeIsShowPricePackage() {
		try {
			boolean isshow = SystemConfig.getBoolean(act, "PRICE_PACKAGE_IS_NEED_SHOW", false);
			if (!isshow) {
				lxsqxg_mtcfsy_first_pg_libao_btn.setVisibility(View.GONE);
			} else {
				// 需要显示
				// 取出过期时间
				String deadTimeStr = SystemConfig.getString(act, "PRICE_PACKAGE_DEAD_SHOWTIME", null);
				if (!TextUtils.isEmpty(deadTimeStr)) {
					// 过期时间不为空判断是否过期了
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date date = sdf.parse(deadTimeStr);
						long deadTime = date.getTime();
						// An end time equal to the epoch is treated as having no deadline.
						if (deadTime != 0) {
							boolean isLostTime = System.currentTimeMillis() > deadTime;
							if (isLostTime) {
								lxsqxg_mtcfsy_first_pg_libao_btn.setVisibility(View.GONE);
								return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				lxsqxg_mtcfsy_first_pg_libao_btn.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();

		// The link is read from config at click time. If it is present and the isLogin(1) check
		// passes, the user's lxt value is appended as the lxt query parameter.
		lxsqxg_mtcfsy_first_pg_libao_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// 打开拼接了lxt的礼包网址
					toPricePackage = SystemConfig.getString(act, "PRICE_PACKAGE_LINKED_URL", "");
					if (TextUtils.isEmpty(toPricePackage)) {
						Msg.show(act, "很抱歉，获取链接地址失败");
					} else {
						if (initLogin().isLogin(1)) {
							SystemUtil.openWebSiteV2(act, toPricePackage + "?lxt=" + UserBean.lxt);
						}
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		// 通知消息
		lxsq_xqq_messagelayout_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (initLogin().isLogin(1)) {
						Intent intent = new Intent();
						intent.setClass(context, MessageConversationAct.class);
						startActivity(intent);

						BaseApplication.msgCount = 0;
						setMsg(0);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		// Toggles the popup menu. Opening it clears the pending reply marker and makes this button
		// non-clickable. The popup receives this same button in its constructor.
		btn_mtcfsy_shezhi_id.setOnClickListener(new View.OnClickListener() {
			boolean isShow = false;

			@Override
			public void onClick(View v) {
				try {
					if (controlerPopuWindow != null) {
						System.out.println(controlerPopuWindow.isshowing());
						if (controlerPopuWindow.isshowing()) {
							controlerPopuWindow.dismiss();
						} else {
							int[] size = SystemUtil.getDeviceInfo(act);
							if (size != null && size.length > 0) {
								int paddingleft;
								int popuwindow_w = controlerPopuWindow.getWidth();
								// Before the first show the popup width may be unknown, so the x
								// offset falls back to two thirds of size[0]. For example, with
								// size[0] = 720 the offset is 480. Once the width is known the
								// popup is right-aligned, so a width of 300 gives 720 - 300 = 420.
								if (popuwindow_w <= 0) {
									paddingleft = (size[0] * 2) / 3;
								} else {
									paddingleft = size[0] - popuwindow_w;
								}
								controlerPopuWindow.show(lxsqxg_mtcfsy_first_page_head_layout, paddingleft, 0,
										isNewSendCallBackMsg);
								isNewSendCallBackMsg = false;
								setSendCallBackTagVisible(false);
							} else {
								// If device info is missing, the popup anchors to the my-circle
								// header at a fixed offset of 250 and always passes true.
								controlerPopuWindow.show(lxsqxg_mtcfsy_my_xingqu_head_layout, 250, 0, true);
							}
							v.setClickable(false);
						}
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});

		// Handles the popup's entries. Each entry opens an activity in a new task, and the
		// personal-center and "my" entries first require login.
		controlerPopuWindowListener = new ControlerPopuWindow.ControlerPopuWindowListener() {
			// 设置
			@Override
			public void onclick_set() {
				try {
					Intent intent = new Intent(act, SetUpAct.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(intent);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}

			// 个人设置
			@Override
			public void onclick_personcenter() {
				try {
					if (initLogin().isLogin(1)) {
						Intent intent = new Intent(context, UpdateUserinfoActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						act.startActivity(intent);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}

			@Override
			public void onclick_my() {
				try {
					if (initLogin().isLogin(1)) {
						Intent intent = new Intent(act, MyselfActNew.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						act.startActivity(intent);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}

			@Override
			public void onclick_more() {
				try {
					Intent intent = new Intent(act, MoreAct.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(intent);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}

			@Override
			public void onclick_jingpin() {
				try {
					Intent intent = new Intent(act, RecommendAct.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(intent);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}

			@Override
			public void onclick_chageuser() {
				try {
					// Switching user goes through the same logout confirmation as logging out.
					loginout();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onclick_history() {
				System.out.println("点击浏览历史");
				Intent intent = new Intent(act, MyListAct.class);
				intent.putExtra("typeid", 4);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity(intent);
			}
		};

		// 新手必选列表点击事件
		newMenXingquOnclickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (v.getTag() != null) {
						XinqquCircleBean bean = (XinqquCircleBean) v.getTag();
						SystemUtil.storeForumInfo(act, bean);
						Intent intent1 = new Intent(act, DefaultNewAct.class);
						intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						act.startActivity(intent1);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};

		// 搜索事件
		lxsqxg_mtcfsy_first_search_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(act, SearchAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("type", 1);
					startActivity(intent);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});

		// 我的星趣圈点击事件
		myXingquOnclickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (v.getTag() != null) {
						FavforumBean fab = (FavforumBean) v.getTag();
						ForumBean fb = new ForumBean();
						fb.bid = fab.bid;
						fb.bname = fab.bname;
						SystemUtil.storeForumInfo(act, fb);
						BaseApplication.isChangeForum = true;
						Intent intent = new Intent(context, HomeAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						act.startActivity(intent);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};

	}

	/**
	 * The popup built here needs controlerPopuWindowListener from initEvent, and the three reads
	 * start independent requests.
	 */
	@Override
	protected void initData() {
		super.initData();

		if (headtitle != null) {
			headtitle.setText("乐讯论坛");
		}

		// 是否显示金币礼包
		isShowPricePckage();

		lxsqxg_mtcfsy_first_search_text.setText(R.string.lxsqxg_mtcfsy_search_hint_to_xq_text);
		controlerPopuWindow = new ControlerPopuWindow(act, pool, controlerPopuWindowListener, btn_mtcfsy_shezhi_id);
		controlerPopuWindow.setOutsideTouchable(true);

		MyLinearLayout.maxRowNum = -1;

		readMyCircle();
		readNewMenXinqu();
		readIsSendHaveMsg();
	}

	/**
	 * The first resume always checks login and records the time. Later resumes check again only
	 * when more than an hour (3,600,000 ms) has passed since the stored time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mCount == 0) {
			mCount = 1;
			SystemUtil.checkIsLoginEffect(this, taskoverListener);
			SystemConfig.putLong(this, "LAST_CHECK_LOGIN_TIME", System.currentTimeMillis());
		} else {
			long lastTime = SystemConfig.getLong(this, "LAST_CHECK_LOGIN_TIME", 0);
			if (lastTime > 0) {
				if ((System.currentTimeMillis() - lastTime) > (1000 * 60 * 60)) {
					SystemUtil.checkIsLoginEffect(this, taskoverListener);
				}
			}
		}

		// 初始化登录
		initLogin();

		// The first resume skips the reload because initData has just requested the followed
		// circles.
		if (firstComin == 1) {// 刚刚启动时
			firstComin = 0;
		} else {
			// A logout, a login as another user, or a global flag raised elsewhere triggers a
			// fresh request.
			if (BaseApplication.isChangeMyForum || currentUserid != UserBean.userid) {
				currentUserid = UserBean.userid;
				BaseApplication.isChangeMyForum = false;
				readMyCircle();
			}
		}

		setMsg(BaseApplication.msgCount);

		refreshNewMenXinquContent();
	}

	/**
	 * A count of zero or less hides the badge, and a positive count is shown as text, for example
	 * 5 shows "5".
	 */
	public static void setMsg(int msgcount) {
		try {
			if (lxsq_xqq_message_hongdian_id != null) {
				if (msgcount <= 0) {
					lxsq_xqq_message_hongdian_id.setVisibility(View.GONE);
				} else {
					lxsq_xqq_message_hongdian_id.setText(msgcount + "");
					lxsq_xqq_message_hongdian_id.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	
	private void setSendCallBackTagVisible(boolean isvisible){
		try {
			if(isvisible){
				lxsq_xqq_menu_img_hongdian_id.setVisibility(View.VISIBLE);
			}else{
				lxsq_xqq_menu_img_hongdian_id.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	
	/**
	 * Stays 1 only until the first onResume, which sets it to 0.
	 */
	private int firstComin = 1;

	// 读取是否有别人回复自己的信息
	private void readIsSendHaveMsg() {
		try {
			long lastTime = SystemConfig.getLong(act, "LAST_GET_TOPIC_NOTICE_TIME_A", 0);
			if ((lastTime <= 0 || (System.currentTimeMillis() - lastTime) > (1000 * 15))) {
				SystemConfig.putLong(act, "LAST_GET_TOPIC_NOTICE_TIME_A", System.currentTimeMillis());
				GetTopicMsgTask task = new GetTopicMsgTask(act);
				task.setListener(new GetTopicMsgTask.GetTopicMsgListener() {

					@Override
					public void onOver(BaseJsonBean result) {
						try {
							if (result != null) {
								// A result above 0 means new replies exist, so the red dot on the
								// menu button is shown.
								isNewSendCallBackMsg = result.result > 0 ? true : false;
								if(isNewSendCallBackMsg){
									setSendCallBackTagVisible(true);
								}else{
									setSendCallBackTagVisible(false);
								}
								System.out.println("--确认是否发帖是否有新回复--" + result);
							} else {
								setSendCallBackTagVisible(false);
							}
						} catch (Exception e) {
							SystemUtil.customerLog(e);
						}
					}
				});
				task.exec();
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	// 退出登录
	private void loginout() {
		DialogBox dialogbox = new DialogBox(act, "亲,确定要退出吗?");
		dialogbox.setListener(new DialogBox.OnDialogBoxButtonClick() {

			@Override
			public void onOk() {
				try {
					DefaultAct.noticeMessage(0);
					dialogbox.dialogMiss();
					SetUpAct.FORM_FLAG = 2;
					DefaultAct.setTabIndex(0);
					BaseApplication.useLoginOut = true;
					BaseApplication.refresHomePageList = true;
					SystemUtil.systemQuit(act, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {
				dialogbox.dialogMiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static badge so setMsg called elsewhere no longer touches this activity's
		// views.
		lxsq_xqq_message_hongdian_id = null;
		controlerPopuWindow.destroy();
		try {
			// The update receiver exists only when initUpdate created it.
			if (updatesoft != null) {
				updatesoft.cancelBrocast();
			}
		} catch (Error e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
