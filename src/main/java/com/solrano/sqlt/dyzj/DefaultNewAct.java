/*
 * Builds the forum-style home screen: a top image slider of topics, a two-column grid of
 * sub-section entries, a bottom topic list, a time-limited promotion button, message badges and a
 * settings popup. onCreate binds views, then wires listeners, then starts three independent list
 * tasks whose callbacks each bump finishTaskNum, so the loading overlay is hidden only after all
 * three have answered. The current section id cnid is resolved from SystemConfig and
 * BaseApplication.forumAndCdMap, and onResume reloads everything when that resolved id no longer
 * matches the field. Most state passes through SystemConfig keys and static BaseApplication flags
 * that other screens also read and write.
 */
package com.solrano.sqlt.dyzj;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.ClientConfigBean;
import com.solrano.lexunbbs.bean.ForumMenuBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.ClientConfigJsonBean;
import com.solrano.lexunbbs.jsonbean.ForumMenuJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.lexunlottery.view.Msg;
import com.solrano.login.UpdateUserinfoActivity;
import com.solrano.sqlt.dyzj.DialogBox.OnDialogBoxButtonClick;
import com.solrano.sqlt.dyzj.task.GetFPMenuListTask;
import com.solrano.sqlt.dyzj.task.GetFPMenuListTask.GetFPMenuListener;
import com.solrano.sqlt.dyzj.task.GetFPToicListTask;
import com.solrano.sqlt.dyzj.task.GetFPToicListTask.GetFPToicListListener;
import com.solrano.sqlt.dyzj.task.GetPricePackageTask;
import com.solrano.sqlt.dyzj.task.GetPricePackageTask.GetPricePackageListener;
import com.solrano.sqlt.dyzj.task.GetTopicMsgTask;
import com.solrano.sqlt.dyzj.task.GetTopicMsgTask.GetTopicMsgListener;
import com.solrano.sqlt.dyzj.util.CIM;
import com.solrano.sqlt.dyzj.util.SystemConfig;
import com.solrano.sqlt.dyzj.util.SystemUtil;
import com.solrano.sqlt.dyzj.util.UpdateSoftVersion;
import com.solrano.sqlt.dyzj.view.ControlerPopuWindow;
import com.solrano.sqlt.dyzj.view.ControlerPopuWindow.ControlerPopuWindowListener;
import com.solrano.sqlt.dyzj.view.MyImgScroll;
import com.solrano.sqlt.dyzj.view.MyImgScroll.OnPageClickListener;
import com.solrano.sqlt.dyzj.view.MyImgScroll.OnPageSelectListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultNewAct extends BaseActivity {

	/**
	 * Static so that the static setMsg can update the message count badge from outside this
	 * instance; onDestroy sets it back to null, which makes setMsg do nothing afterwards.
	 */
	private static TextView lxsq_xqq_message_hongdian_id;

	/** 第一页第二个位置的控件---------------------------------------------start */
	private View lxsqxg_mtcfsy_first_search_layout;// 搜索栏
	private TextView lxsqxg_mtcfsy_first_search_text;// 默认文字
	/** 第一页第二个位置的控件---------------------------------------------fin */

	private int cnid = -1;// 大历史SHARE_FORNUM_CD

	private final long slidingMenuDelayHideTime = 500;

	private View lxsqxg_mtcfsy_circle_page_head;// 大历史头部
	private View btn_mtcfsy_shezhi_id;// 设置按钮
	private ControlerPopuWindow controlerPopuWindow;
	private ControlerPopuWindowListener controlerPopuWindowListener;
	private TextView lxsqxg_mtcfsy_title_id;// 大历史标题
	private LinearLayout lxsqxg_mtcfsy_zt_list_layout_id;// 中间列表
	private TextView lxsqxg_mtcfsy_luntan_num_id;// 在讨论的人的人数
	private View lxsqxg_mtcfsy_luntan_btn_id;// 到论坛版块
	private ImageView lxsqxg_mtcfsy_title_img_id;// 大历史LOGO
	/** 头部剩余的控件---------------------------------------------start */
	private View lxsq_first_page_back_layout_id;// 返回布局控件
	private View lxsq_xqq_menu_img_hongdian_id;// 红点
	private View lxsq_xqq_messagelayout_id;// 消息布局
	/** 头部剩余的控件---------------------------------------------fin */
	/** 图文混合滚动区域--------------------------------------------------start */
	private RelativeLayout lxsqxg_mtcfsy_post_total_layout;// 图文混合滚动总布局
	private MyImgScroll lxsqxg_mtcfsy_post_layout;// 图文混合滚动区域
	private LinearLayout lxsqxg_mtcfsy_post_tag;// 图文混合滚动标签区域
	/** 图文混合滚动区域--------------------------------------------------fin */
	private View lxsqxg_mtcfsy_circle_pg_libao_btn;// 砍价入口
	/** 底部列表区域--------------------------------------------------start */
	private View lxsqxg_mtcfsy_first_pg_btm_head_layout;// 底部列表头部区域
	private View lxsqxg_mtcfsy_first_pg_gap_layout;// 底部列表间隔
	private LinearLayout lxsqxg_mtcfsy_bot_list_id;// 底部列表
	/** 底部列表区域--------------------------------------------------fin */

	private UpdateSoftVersion updatesoft;

	/**
	 * The order of the three init calls matters: initView creates the image pool and binds the
	 * views, initEvent assigns controlerPopuWindowListener and the two list click listeners, and
	 * initData then passes that listener to the popup constructor and starts the tasks whose
	 * results attach the click listeners.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mtfsy_page);
		// 设置返回键退出
		backkeyExit = false;
		super.initLogin();
		initView();
		initEvent();
		initData();
		// 版本更新
		initUpdate();
		initexitconfig();
	}
	/**
	 * When this is the first entry of the process and a forum id and name were both saved on exit,
	 * they are packed into a Bundle under "forumid" and "title" and parked in
	 * BaseApplication.bundles. IS_FRIST_IN is cleared whether or not that happens, so this only
	 * has an effect once per process.
	 */
	private void initexitconfig(){
		String savename = SystemConfig.getString(act, "EXIT_SAVA_FROUM_NAME", "");
		int savebid = SystemConfig.getInt(act, "EXIT_SAVA_FROUM_ID", 0);
		if(BaseApplication.IS_FRIST_IN && savebid !=0 && !"".equals(savename)){
		Intent intent =new Intent(act,HomeAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle =new Bundle();
		bundle.putInt("forumid", savebid);
		bundle.putString("title", savename);
		BaseApplication.bundles = bundle;
		BaseApplication.IS_FRIST_IN = false;
		}
		BaseApplication.IS_FRIST_IN = false;
	}

	/**
	 * The update check is started only when SystemUtil reports that the running app is not the
	 * main forum app; any exception from registering or checking is printed and swallowed so the
	 * screen still opens.
	 */
	private void initUpdate() {
		if (!SystemUtil.judgeCurretAppIsSolranoForum(act)) {
			try {
				updatesoft = new UpdateSoftVersion(this, true);
				updatesoft.registBrocast();
				updatesoft.check();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Bottom header, menu red dot and promotion button start hidden and are shown later by task
	 * callbacks; the message badge stays visible only if BaseApplication.msgCount is already
	 * positive.
	 */
	@Override
	protected void initView() {
		super.initView();
		lxsqxg_mtcfsy_first_pg_gap_layout = findViewById(R.id.lxsqxg_mtcfsy_first_pg_gap_layout);
		lxsqxg_mtcfsy_first_pg_btm_head_layout = findViewById(R.id.lxsqxg_mtcfsy_first_pg_btm_head_layout);
		lxsqxg_mtcfsy_first_pg_btm_head_layout.setVisibility(View.GONE);
		lxsqxg_mtcfsy_circle_page_head = findViewById(R.id.lxsqxg_mtcfsy_circle_page_head);
		lxsqxg_mtcfsy_title_id = (TextView) findViewById(R.id.lxsqxg_mtcfsy_title_id);
		btn_mtcfsy_shezhi_id = findViewById(R.id.btn_mtcfsy_shezhi_id);
		lxsqxg_mtcfsy_zt_list_layout_id = (LinearLayout) findViewById(R.id.lxsqxg_mtcfsy_zt_list_layout_id);
		lxsqxg_mtcfsy_luntan_num_id = (TextView) findViewById(R.id.lxsqxg_mtcfsy_luntan_num_id);
		lxsqxg_mtcfsy_luntan_num_id.setText("");
		lxsqxg_mtcfsy_luntan_btn_id = findViewById(R.id.lxsqxg_mtcfsy_luntan_btn_id);
		lxsqxg_mtcfsy_title_img_id = (ImageView) findViewById(R.id.lxsqxg_mtcfsy_title_img_id);
		lxsq_first_page_back_layout_id = findViewById(R.id.lxsq_first_page_back_layout_id);
		lxsqxg_mtcfsy_post_total_layout = (RelativeLayout) findViewById(R.id.lxsqxg_mtcfsy_post_total_layout);
		lxsqxg_mtcfsy_post_layout = (MyImgScroll) findViewById(R.id.lxsqxg_mtcfsy_post_layout);
		lxsqxg_mtcfsy_post_tag = (LinearLayout) findViewById(R.id.lxsqxg_mtcfsy_post_tag);
		lxsqxg_mtcfsy_bot_list_id = (LinearLayout) findViewById(R.id.lxsqxg_mtcfsy_bot_list_id);
		lxsqxg_mtcfsy_first_search_layout = findViewById(R.id.lxsqxg_mtcfsy_first_search_layout);
		lxsqxg_mtcfsy_first_search_text = (TextView) findViewById(R.id.lxsqxg_mtcfsy_first_search_text);
		lxsq_xqq_menu_img_hongdian_id = findViewById(R.id.lxsq_xqq_menu_img_hongdian_id);
		lxsq_xqq_menu_img_hongdian_id.setVisibility(View.GONE);
		lxsq_xqq_messagelayout_id = findViewById(R.id.lxsq_xqq_messagelayout_id);
		lxsq_xqq_message_hongdian_id = (TextView) findViewById(R.id.lxsq_xqq_message_hongdian_id);
		if (BaseApplication.msgCount <= 0) {
			lxsq_xqq_message_hongdian_id.setVisibility(View.GONE);
		}
		lxsqxg_mtcfsy_circle_pg_libao_btn = findViewById(R.id.lxsqxg_mtcfsy_circle_pg_libao_btn);
		lxsqxg_mtcfsy_circle_pg_libao_btn.setVisibility(View.GONE);
		// 设置图文混合滚动区域的高度
		setPostHeight();
		// 初始化线程池
		initPool();
	}

	/**
	 * 设置图文混合滚动区域的高度
	 * 
	 */
	private final float postscale = 0.4f;

	/**
	 * Gives the slider container a height of 0.4 times the device width taken from
	 * SystemUtil.getDeviceInfo, for example 1080 px wide gives (int)(1080 * 0.4) = 432 px; the
	 * layout params are LinearLayout ones, matching the container's parent type.
	 */
	private void setPostHeight() {
		try {
			if (lxsqxg_mtcfsy_post_total_layout != null) {
				Integer width = SystemUtil.getDeviceInfo(act)[0];
				if (width != null) {
					int h = (int) (width * postscale);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
					lxsqxg_mtcfsy_post_total_layout.setLayoutParams(params);
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * 显示图文混合列表
	 * 
	 */
	private boolean isNewSendCallBackMsg = false;
	/**
	 * Set by read() only when no cached timestamps exist for the current cnid; the task callbacks
	 * hide the overlay only when this is true.
	 */
	private boolean isNeedShowLoading = false;// 是否需要显示loading界面
	/**
	 * Counts finished list tasks since the last initRead; read() starts three, so the third
	 * callback brings it to 3 and can hide the overlay.
	 */
	private int finishTaskNum = 0;

	/**
	 * The slider is hidden while loading and shown again only for a non-empty list. The finally
	 * block runs even if building the views throws, so a failed slider still counts toward the
	 * three completions.
	 */
	private void readPost(int cnid) {
		try {
			lxsqxg_mtcfsy_post_total_layout.setVisibility(View.GONE);
			GetFPToicListTask task = new GetFPToicListTask(act);
			if (cnid != -1) {
				task.setCnid(cnid);
			}
			task.setTypeid(1).setListener(new GetFPToicListListener() {
				@Override
				public void onOver(TopicListJsonBean result) {
					try {
						if (result != null && result.list != null && result.list.size() > 0) {
							initPostViews(result.list);
							lxsqxg_mtcfsy_post_total_layout.setVisibility(View.VISIBLE);
						} else {
							lxsqxg_mtcfsy_post_total_layout.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						System.out.println();
					} finally {
						finishTaskNum++;
						if (finishTaskNum >= 3 && isNeedShowLoading) {
							hideLoading();
						}
					}
				}

			});
			task.exec();
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * 具体打开帖子的方法
	 * 
	 * @param currentTopicBean
	 */
	private void toTopicDetail(TopicBean currentTopicBean) {
		// BaseApplication.IsClickTopicItem acts as a global tap guard: once set here, further
		// calls return early, and this method never clears it again.
		try {
			if (currentTopicBean == null) {
				return;
			}
			if (BaseApplication.IsClickTopicItem) {
				return;
			}
			BaseApplication.IsClickTopicItem = true;
			try {
				Intent intent = new Intent(act, DetailAct.class);
				intent.putExtra("topicid", currentTopicBean.id);
				intent.putExtra("title", currentTopicBean.title);
				intent.putExtra("topictype", currentTopicBean.typeflag);
				intent.putExtra("forumName", currentTopicBean.bname);
				act.startActivity(intent);
			} catch (Error e) {
			} catch (Exception e) {
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	MyImgScroll.OnPageClickListener onPageClickListener;
	/**
	 * Kept as a field so the page click listener, created once per slide, looks up the topic of
	 * the clicked position from the latest list.
	 */
	private List<TopicBean> headlist = new ArrayList<TopicBean>();

	/**
	 * Inflates one slide per topic, with the title over a half-transparent black background
	 * (0x80000000), then hands all slides to the slider. Images are not loaded here; the
	 * page-select callback loads each one only when its page is shown.
	 */
	private void initPostViews(List<TopicBean> list) {
		try {
			if (list != null && list.size() > 0) {
				headlist = list;
				// Resetting the slider and removing old indicator views first keeps repeated calls
				// from adding pages or dots on top of the previous set.
				lxsqxg_mtcfsy_post_layout.clearInit();
				lxsqxg_mtcfsy_post_tag.removeAllViews();
				lxsqxg_mtcfsy_post_layout.setScrollParentsView(animLinearlayoutNew);
				List<View> listViews = new ArrayList<View>();
				LayoutInflater inflayter = LayoutInflater.from(act);
				int position;
				for (int i = 0; i < list.size(); i++) {
					if (i >= list.size()) {
						position = list.size() - 1;
					} else {
						position = i;
					}
					TopicBean currentTopicBean = list.get(position);
					View view = inflayter.inflate(R.layout.mtfsy_img_item, null);
					TextView title = (TextView) view.findViewById(R.id.lxsqxg_mtcfsy_text_item_id);
					title.setBackgroundColor(0x80000000);
					if (currentTopicBean != null) {
						title.setText(currentTopicBean.title);
					} else {
						title.setText("");
					}
					listViews.add(view);
					// 设置图文混合滚动控件的点击事件
					onPageClickListener = new OnPageClickListener() {
						@Override
						public void onPageClicked(int position) {
							TopicBean bean = headlist.get(position);
							if (bean != null && !TextUtils.isEmpty(bean.imgurl)) {
								toTopicDetail(bean);
							}
						}
					};
					lxsqxg_mtcfsy_post_layout.setOnPageClickListener(onPageClickListener);
				}
				// Passes the page views, a 4 * 1000 value, the indicator container, the indicator
				// item layout and view id, and two indicator drawables, plus the callback below
				// that loads images on selection.
				lxsqxg_mtcfsy_post_layout.start(this, listViews, 4 * 1000, lxsqxg_mtcfsy_post_tag, R.layout.mtfsy_ad_bottom_item, R.id.lxsqxg_mtcfsy_ad_item_v,
						R.drawable.xiaoyuan_foc, R.drawable.xiaoyuan_nor, new OnPageSelectListener() {
							@Override
							public void onPageSelected(int position, View view) {
								// The position is clamped into the list range before use, for
								// example with 3 topics a position of 5 becomes 2 and -1 becomes
								// 0, so the lookup cannot run past either end.
								try {
									if (view != null && list != null && list.size() > 0) {
										if (position < 0) {
											position = 0;
										}
										if (position >= list.size()) {
											position = list.size() - 1;
										}
										TopicBean bean = list.get(position);
										ImageView imageView = (ImageView) view.findViewById(R.id.lxsqxg_mtcfsy_img_item_id);
										if (imageView != null && bean != null) {
											CIM.from(act).displayImage(act, imageView, bean.imgurl, 0, pool, 0, true);
										}
									}
								} catch (Exception e) {
									SystemUtil.customerLog(e);
								}
							}
						});
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * 读取中间子版块列表
	 * 
	 */
	private void readMiddleItems(int cnid) {
		// The result list is used without a null check on clientmenulist; any exception is logged
		// and the finally block still counts this task as finished toward the three.
		try {
			GetFPMenuListTask task = new GetFPMenuListTask(act);
			if (cnid != -1) {
				task.setCnid(cnid);
			}
			task.setListener(new GetFPMenuListener() {
				@Override
				public void onOver(ForumMenuJsonBean result) {
					try {
						if (result != null && result.clientmenulist.size() > 0) {
							filMenuItems(result.clientmenulist);
						} else {
							lxsqxg_mtcfsy_zt_list_layout_id.removeAllViews();
						}
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					} finally {
						finishTaskNum++;
						if (finishTaskNum >= 3 && isNeedShowLoading) {
							hideLoading();
						}
					}
				}
			});
			task.exec();
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	private OnClickListener menuItemOnclickListener;

	/**
	 * Packs items two per row: an odd 1-based index (i = 0, 2, 4) inflates a new row with both
	 * halves INVISIBLE and fills its left half, an even one (i = 1, 3) fills the right half of
	 * that same row. With 5 items this yields 3 rows whose last right half stays invisible; the
	 * top part of the row layout is kept only on the first row.
	 */
	private void filMenuItems(List<ForumMenuBean> menulist) {
		try {
			if (menulist != null && menulist.size() > 0) {
				lxsqxg_mtcfsy_zt_list_layout_id.removeAllViews();
				LayoutInflater inflayter = LayoutInflater.from(act);
				View view = null;
				for (int i = 0; i < menulist.size(); i++) {
					try {
						// The view variable carries the current row from the left item to the
						// right item, so items must be processed in index order.
						if (((i + 1) % 2) != 0) {
							view = inflayter.inflate(R.layout.mtfsy_mk_item, null);
							if (i != 0) {
								view.findViewById(R.id.lxsqxg_mtcfsy_zhuanti_top_id).setVisibility(View.GONE);
							}
							lxsqxg_mtcfsy_zt_list_layout_id.addView(view);
							view.findViewById(R.id.lxsqxg_mtcfsy_mk_layout_left_id).setVisibility(View.INVISIBLE);
							view.findViewById(R.id.lxsqxg_mtcfsy_mk_layout_right_id).setVisibility(View.INVISIBLE);
						}
						ForumMenuBean bean = menulist.get(i);
						System.out.println(bean.argumentid + "    " + bean.argumentvalue);
						if (bean != null) {
							if (((i + 1) % 2) == 0) {
								ImageView img = (ImageView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_img_right_id);
								img.setImageBitmap(null);
								TextView title = (TextView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_text01_right_id);
								TextView des = (TextView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_text02_right_id);
								title.setText(bean.title);
								des.setText(bean.description);
								CIM.from(act).displayImage(act, img, bean.ico, 0, pool, 0, true);
								View rightLayout = view.findViewById(R.id.lxsqxg_mtcfsy_mk_layout_right_id);
								// The bean is stored as the view tag because
								// menuItemOnclickListener reads it back from the clicked view.
								rightLayout.setTag(bean);
								rightLayout.setVisibility(View.VISIBLE);
								rightLayout.setOnClickListener(menuItemOnclickListener);
							} else {
								ImageView img = (ImageView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_img_left_id);
								img.setImageBitmap(null);
								TextView title = (TextView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_text01_left_id);
								TextView des = (TextView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_text02_id);
								title.setText(bean.title);
								des.setText(bean.description);
								CIM.from(act).displayImage(act, img, bean.ico, 0, pool, 0, true);
								View leftLayout = view.findViewById(R.id.lxsqxg_mtcfsy_mk_layout_left_id);
								leftLayout.setTag(bean);
								leftLayout.setVisibility(View.VISIBLE);
								leftLayout.setOnClickListener(menuItemOnclickListener);
							}
						}
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * 读取底部列表
	 * 
	 */
	private void readBottomTopicLists(final int cnid) {
		// The list header and gap are hidden while loading and shown again once any result
		// arrives, even an empty one. A positive result.total is shown in brackets next to the
		// header, for example total 12 shows "(12人正在讨论）"; otherwise the text is cleared.
		try {
			GetFPToicListTask task = new GetFPToicListTask(act);
			if (cnid != -1) {
				task.setCnid(cnid);
			}
			// The values passed to setTypeid and setParams are forwarded to the task unchanged and
			// not used anywhere else in this class.
			task.setTypeid(3).setParams(1, 3, 0);
			lxsqxg_mtcfsy_first_pg_btm_head_layout.setVisibility(View.GONE);
			lxsqxg_mtcfsy_first_pg_gap_layout.setVisibility(View.GONE);
			task.setListener(new GetFPToicListTask.GetFPToicListListener() {
				@Override
				public void onOver(TopicListJsonBean result) {
					try {
						if (result != null && result.list != null) {
							fillBottomListview(result.list);
						} else {
							lxsqxg_mtcfsy_bot_list_id.removeAllViews();
						}
						if (result != null && result.total > 0) {
							lxsqxg_mtcfsy_luntan_num_id.setText("(" + result.total + "人正在讨论）");
						} else {
							lxsqxg_mtcfsy_luntan_num_id.setText("");
						}
						lxsqxg_mtcfsy_first_pg_btm_head_layout.setVisibility(View.VISIBLE);
						lxsqxg_mtcfsy_first_pg_gap_layout.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					} finally {
						finishTaskNum++;
						if (finishTaskNum >= 3 && isNeedShowLoading) {
							hideLoading();
						}
					}
				}
			});
			task.exec();
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * 填充列表
	 * 
	 * @param list
	 */
	private OnClickListener bottomListOnclickListener;// 列表的点击事件

	/**
	 * Rows are rebuilt from scratch on each call; the map turns a topic typeflag into a short
	 * badge text, and a row whose typeflag is not a key simply hides the badge. Each row keeps its
	 * TopicBean as the tag for bottomListOnclickListener, and null entries are skipped without a
	 * row.
	 */
	private void fillBottomListview(List<TopicBean> list) {
		try {
			if (list != null && list.size() > 0) {
				lxsqxg_mtcfsy_bot_list_id.removeAllViews();
				LayoutInflater inflayter = LayoutInflater.from(act);
				View view = null;
				TopicBean bean;
				Map<Integer, String> topictypeMap = new HashMap<Integer, String>();
				topictypeMap.put(2, "图片");
				topictypeMap.put(31, "图片");
				topictypeMap.put(3, "附件");
				topictypeMap.put(4, "附件");
				topictypeMap.put(5, "附件");
				topictypeMap.put(6, "附件");
				topictypeMap.put(32, "附件");
				topictypeMap.put(7, "提问");
				topictypeMap.put(8, "派币");
				topictypeMap.put(9, "隐藏");
				topictypeMap.put(11, "投票");
				for (int i = 0; i < list.size(); i++) {
					bean = list.get(i);
					if (bean != null) {
						view = inflayter.inflate(R.layout.mtfsy_ltrt_item, null);
						view.setTag(bean);
						lxsqxg_mtcfsy_bot_list_id.addView(view);
						TextView textView = (TextView) view.findViewById(R.id.lxsqxg_mtcfsy_luntan_item_img_id);
						if (topictypeMap.containsKey(bean.typeflag)) {
							textView.setVisibility(View.VISIBLE);
							textView.setText(topictypeMap.get(bean.typeflag));
						} else {
							textView.setVisibility(View.GONE);
						}
						((TextView) view.findViewById(R.id.lxsqxg_mtcfsy_luntan_item_text01_id)).setText(bean.title);
						((TextView) view.findViewById(R.id.lxsqxg_mtcfsy_luntan_item_text02_id)).setText(bean.content);
						view.setOnClickListener(bottomListOnclickListener);
					}
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * 获取砍价入口配置
	 * 
	 */
	private String toPricePackage = "";

	/**
	 * The button stays hidden until the task answers. A successful result with info overwrites the
	 * three PRICE_PACKAGE_* settings, and every other outcome, including an exception, falls back
	 * to judgeIsShowPricePackage with whatever values were stored before.
	 */
	private void isShowPricePckage() {
		try {
			lxsqxg_mtcfsy_circle_pg_libao_btn.setVisibility(View.GONE);
			GetPricePackageTask task = new GetPricePackageTask(act, 2);
			task.setSid(SystemUtil.getSid(act));
			task.setListener(new GetPricePackageListener() {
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
	 * Shows the button when the stored flag is true, unless the stored end time parses with
	 * pattern yyyy-MM-dd HH:mm:ss and lies in the past. An end time that is empty or fails to
	 * parse does not hide it, because control falls through to VISIBLE.
	 */
	private void judgeIsShowPricePackage() {
		try {
			boolean isshow = SystemConfig.getBoolean(act, "PRICE_PACKAGE_IS_NEED_SHOW", false);
			if (isshow) {
				String deadTimeStr = SystemConfig.getString(act, "PRICE_PACKAGE_DEAD_SHOWTIME", null);
				if (!TextUtils.isEmpty(deadTimeStr)) {
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date date = sdf.parse(deadTimeStr);
						long deadTime = date.getTime();
						if (deadTime != 0 && System.currentTimeMillis() > deadTime) {
							lxsqxg_mtcfsy_circle_pg_libao_btn.setVisibility(View.GONE);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				lxsqxg_mtcfsy_circle_pg_libao_btn.setVisibility(View.VISIBLE);
			} else {
				lxsqxg_mtcfsy_circle_pg_libao_btn.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		if (headtitle != null) {
			headtitle.setText("关于我们");
		}
		// The stored link is read at click time, so it reflects the latest task result; the login
		// token UserBean.lxt is appended as the lxt query parameter, and only after the login
		// check passes.
		lxsqxg_mtcfsy_circle_pg_libao_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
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
		// Opening the conversation list resets the global message count and the badge at once,
		// before the user has read anything there.
		lxsq_xqq_messagelayout_id.setOnClickListener(new OnClickListener() {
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
		// 设置按钮的实现
		btn_mtcfsy_shezhi_id.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Places the popup under the header, shifted so its right edge meets the screen
				// edge: for a 1080 px screen and a 400 px popup the offset is 1080 - 400 = 680;
				// before the popup has a measured width it uses two thirds of the screen, 720. The
				// reply flag is handed to the popup and then cleared along with the red dot.
				try {
					// 设置popuwindow显示在按钮下面
					if (controlerPopuWindow != null) {
						int[] size = SystemUtil.getDeviceInfo(act);
						if (size != null || size.length > 0) {
							int popuwindow_w = controlerPopuWindow.getWidth();
							int paddingleft;
							if (popuwindow_w <= 0) {
								paddingleft = size[0] * 2 / 3;
							} else {
								paddingleft = size[0] - popuwindow_w;
							}
							controlerPopuWindow.show(lxsqxg_mtcfsy_circle_page_head, paddingleft, 0, isNewSendCallBackMsg);
							isNewSendCallBackMsg = false;
							setSendCallBackTagVisible(false);
						} else {
							controlerPopuWindow.show(lxsqxg_mtcfsy_circle_page_head, 250, 0, true);
						}
						// The settings button is made unclickable after showing; the button is
						// also passed to the popup's constructor in initData.
						v.setClickable(false);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		// Must be assigned before initData, which hands this listener to the ControlerPopuWindow
		// constructor.
		controlerPopuWindowListener = new ControlerPopuWindowListener() {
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

			// 个人中心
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

			// 我的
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

			// 更多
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

			// 精品推荐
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
					loginout();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onclick_history() {
				Intent intent = new Intent(act, MyListAct.class);
				intent.putExtra("typeid", 4);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity(intent);
			}
		};
		lxsq_first_page_back_layout_id.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					goback();
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		// The search screen gets the stored SHARE_FORNUM_ID, falling back to a fixed 1148 when
		// none is stored, along with type 2 and the same hint text the search bar shows.
		lxsqxg_mtcfsy_first_search_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(act, SearchAct.class);
					intent.putExtra("forumid", SystemConfig.getInt(act, "SHARE_FORNUM_ID", 1148));
					intent.putExtra("type", 2);
					intent.putExtra("hinttext", act.getString(R.string.lxsqxg_mtcfsy_search_hint_text));
					context.startActivity(intent);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		// 列表的点击事件
		bottomListOnclickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (v.getTag() != null) {
						TopicBean bean = (TopicBean) v.getTag();
						toTopicDetail(bean);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};
		// 子版块的点击事件
		menuItemOnclickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (v.getTag() != null) {
						ForumMenuBean bean = (ForumMenuBean) v.getTag();
						if (bean != null && bean.argumentid > 0) {
							Intent intent = new Intent(act, FilterResAct.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("cnid", cnid);
							intent.putExtra("argumentid", bean.argumentid);
							intent.putExtra("argumentvalue", bean.argumentvalue);
							intent.putExtra("title", bean.title);
							act.startActivity(intent);
						}
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};
		lxsqxg_mtcfsy_luntan_btn_id.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(act, HomeAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(intent);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}

			}
		});
	}

	/**
	 * Asks for confirmation first; on OK it resets the tab index and notice count on DefaultAct,
	 * sets the logout and home-refresh flags in BaseApplication and SetUpAct.FORM_FLAG, then calls
	 * SystemUtil.systemQuit.
	 */
	private void loginout() {
		final DialogBox dialogbox = new DialogBox(act, "亲,确定要退出吗?");
		dialogbox.setListener(new OnDialogBoxButtonClick() {
			@Override
			public void onCancel() {
				dialogbox.dialogMiss();
			}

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
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * isShowPricePckage runs before the popup is built and read() starts the three list tasks; the
	 * reply check runs last and is throttled on its own.
	 */
	@Override
	protected void initData() {
		super.initData();
		isShowPricePckage();
		lxsqxg_mtcfsy_first_search_text.setText(R.string.lxsqxg_mtcfsy_search_hint_text);
		controlerPopuWindow = new ControlerPopuWindow(act, pool, controlerPopuWindowListener, btn_mtcfsy_shezhi_id);
		controlerPopuWindow.setOutsideTouchable(true);
		controlerPopuWindow.setIsShowJingPin(false);
		read();
		// 判断是否提交的帖子有新的回复
		readIsSendHaveMsg();
	}

	/**
	 * 读取
	 * 
	 */
	private void read() {
		// isTheSameForum is called first because it may write a newly mapped cnid into
		// SHARE_FORNUM_CD, which setAppInfoByPackageName then copies into the cnid field; initRead
		// must reset the counter before the three tasks start.
		try {
			isTheSameForum();
			setAppInfoByPackageName();
			initRead();
			if (isLocalHaveDate(cnid)) {
				isNeedShowLoading = false;
			} else {
				isNeedShowLoading = true;
				showLoading();
			}
			// 读取图文混合区域
			readPost(cnid);
			// 读取中部分子版块
			readMiddleItems(cnid);
			// 获取底部议论区列表
			readBottomTopicLists(cnid);
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	private void initRead() {
		isNeedShowLoading = false;
		finishTaskNum = 0;
	}

	/**
	 * Returns true when any of the three per-section timestamps stored under the current cnid is
	 * positive, in which case read() skips the loading overlay. For cnid 7 the keys end in "_7";
	 * while cnid is -1 they end in "_-1".
	 */
	private boolean isLocalHaveDate(int cnid) {
		long lasttimePost = SystemConfig.getLong(act, "CIRCLE_LIST_POST_LAST_RECORD_TIME_" + cnid, 0);
		long lasttimeBottom = SystemConfig.getLong(act, "CIRCLE_LIST_BOTTOM_TOPICS_LAST_RECORD_TIME_" + cnid, 0);
		long lasttimeMiddle = SystemConfig.getLong(act, "CIRCLE_LIST_MENU_LAST_RECORD_TIME_" + cnid, 0);
		return lasttimePost > 0 || lasttimeBottom > 0 || lasttimeMiddle > 0;
	}

	/**
	 * 获取包名，匹配到与之对应的区域分类具体值
	 * 
	 */
	private void setAppInfoByPackageName() {
		try {
			String pakageName = act.getPackageName();
			if (TextUtils.isEmpty(pakageName)) {
				finish();
			} else {
				// 获取当前要与第一次进入时对比的id，Shared fornumid
				cnid = SystemConfig.getInt(act, "SHARE_FORNUM_CD", -1);
				String name = SystemConfig.getString(act, "SHARE_FORNUM_NAME", "");
				lxsqxg_mtcfsy_title_id.setText(name);
				int forumid = SystemConfig.getInt(act, "SHARE_FORNUM_ID", 0);
				if (forumid <= 0) {
					lxsqxg_mtcfsy_title_img_id.setImageResource(R.drawable.community_ico_index_logo);
				} else {
					CIM.from(act).displayImage(act, lxsqxg_mtcfsy_title_img_id, SystemUtil.getAppLogoUrl(forumid), R.drawable.community_ico_index_logo, pool, 0, true);
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * A count of zero or less hides the badge and a positive count shows it as text, for example 3
	 * shows "3"; nothing happens when no instance has its badge bound.
	 */
	public static void setMsg(int msgcount) {
		try {
			if (lxsq_xqq_message_hongdian_id != null) {
				if (msgcount <= 0) {
					lxsq_xqq_message_hongdian_id.setVisibility(View.GONE);
				} else {
					lxsq_xqq_message_hongdian_id.setText("" + msgcount);
					lxsq_xqq_message_hongdian_id.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * 设置发送的帖子是否有新的返回消息
	 * 
	 * @param isvisible
	 *            true为显示
	 */
	private void setSendCallBackTagVisible(boolean isvisible) {
		try {
			if (isvisible) {
				lxsq_xqq_menu_img_hongdian_id.setVisibility(View.VISIBLE);
			} else {
				lxsq_xqq_menu_img_hongdian_id.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * Asks the server for new replies at most once every 15 seconds across launches: the timestamp
	 * is written before the task runs, so a call 10 s after the last one sends nothing, even if
	 * that earlier request failed. A positive result sets isNewSendCallBackMsg and shows the menu
	 * red dot, and the settings button later passes that flag to the popup.
	 */
	private void readIsSendHaveMsg() {
		try {
			long lastGetTime = SystemConfig.getLong(act, "LAST_GET_TOPIC_NOTICE_TIME_B", 0);
			// 当前时间与上一次的获取时间比较, 15s,获取一次信息
			if (lastGetTime <= 0 || (System.currentTimeMillis() - lastGetTime) > 1000 * 15) {
				SystemConfig.putLong(act, "LAST_GET_TOPIC_NOTICE_TIME_B", System.currentTimeMillis());
				GetTopicMsgTask task = new GetTopicMsgTask(act);
				task.setListener(new GetTopicMsgListener() {
					@Override
					public void onOver(BaseJsonBean result) {
						try {
							if (result == null && result.result != 1) {
								setSendCallBackTagVisible(false);
							} else {
								if (result.result > 0) {
									isNewSendCallBackMsg = true;
								} else {
									isNewSendCallBackMsg = false;
								}
								if (isNewSendCallBackMsg) {
									setSendCallBackTagVisible(true);
								} else {
									setSendCallBackTagVisible(false);
								}
								System.out.println("--确认是否发帖是否有新回复--" + result);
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
	 * On the first resume after onCreate the resolved cnid equals the one read() just loaded, so
	 * no second load happens; after the shared forum changes elsewhere, the mismatch triggers a
	 * full reload.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!isTheSameForum()) {
			read();
		}
		setMsg(BaseApplication.msgCount);
	}

	/**
	 * Resolves the current cnid from SHARE_FORNUM_ID through BaseApplication.forumAndCdMap and
	 * stores a found value back into SHARE_FORNUM_CD; if no mapping exists it falls back to the
	 * stored value. Returns true only when a real id (not -1) was resolved and it equals the field
	 * cnid, so a -1 on either side counts as a different forum.
	 */
	private boolean isTheSameForum() {
		boolean flag = false;
		// 获取当前要与第一次进入时对比的id，Shared fornumid
		int new_forumid, new_cnid = -1;
		try {
			new_forumid = SystemConfig.getInt(act, "SHARE_FORNUM_ID", -1);
			// 通过forumAndCdMap获取版块对应的cnid
			if (new_forumid != -1 && BaseApplication.forumAndCdMap != null) {
				Integer res = BaseApplication.forumAndCdMap.get(new_forumid);
				if (res != null) {
					new_cnid = res;
					SystemConfig.putInt(act, "SHARE_FORNUM_CD", new_cnid);
				}
			}
			if (new_cnid == -1)
				new_cnid = SystemConfig.getInt(act, "SHARE_FORNUM_CD", -1);
			if (new_cnid != -1 && new_cnid == cnid) {
				flag = true;
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		// Called before super.onDestroy and assumes initData has already built the popup.
		controlerPopuWindow.destroy();
		super.onDestroy();
		lxsq_xqq_message_hongdian_id = null;
		try {
			if (updatesoft != null) {
				updatesoft.cancelBrocast();
			}
		} catch (Error e) {
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Stops the slider's auto-scroll timer; a null slider is ignored.
	 */
	public void stop(View v) {
		if (lxsqxg_mtcfsy_post_layout != null) {
			lxsqxg_mtcfsy_post_layout.stopTimer();
		}
	}
}
