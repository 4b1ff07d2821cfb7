/*
 * Drives a topic detail screen hosted in a DetailAct. setData stores the parsed topic and reply
 * beans, and run() then looks up views, fills the header, renders the body into detail_content,
 * builds the reply list and shows the lock state. A text reply goes straight to PostReplyTask
 * through sendReply. An attached file is first compressed if it is a large picture, then uploaded
 * through CSolranoUpLoad, whose callback posts messages to handler; handler appends an image or
 * link tag to the typed text and calls sendReply. Reply lists are reloaded or extended with
 * TopicReplyTask, and topics of 20 or more pages get prev/next/jump controls that load page
 * content through PageOverTask. The send button's label doubles as an in-flight flag, and the
 * pageindex/defShowRlys counters are shared by refresh, load-more and local insertion, so setData
 * must run before run().
 */
package com.solrano.sqlt.dyzj.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.common.utils.UConvert;
import com.solrano.lexunbbs.bean.FloorBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.TopicContentBean;
import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.lexunbbs.bean.TopicHongbaoBean;
import com.solrano.lexunbbs.bean.TopicQuestionBean;
import com.solrano.lexunbbs.bean.TopicRlyBean;
import com.solrano.lexunbbs.bean.TopicVoteBean;
import com.solrano.lexunbbs.jsonbean.TopicJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyResultJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicVoteJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.Tools;
import com.solrano.sendtopic.file.FileUtil;
import com.solrano.sendtopic.util.MyImageUtil;
import com.solrano.sendtopic.util.StringUtils;
import com.solrano.sendtopic.util.Util;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.socketuploadfile.UploadCallback;
import com.solrano.socketuploadfile.bean.UploadResult;
import com.solrano.sqlt.dyzj.DetailAct;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.ReplyAct;
import com.solrano.sqlt.dyzj.adapter.ExpressionAdapter;
import com.solrano.sqlt.dyzj.adapter.ReplyAdapter;
import com.solrano.sqlt.dyzj.adapter.ReplyFloorAdapter;
import com.solrano.sqlt.dyzj.bean.HideLayoutContentBean;
import com.solrano.sqlt.dyzj.task.PageOverTask;
import com.solrano.sqlt.dyzj.task.PostReplyTask;
import com.solrano.sqlt.dyzj.task.TopicReplyTask;
import com.solrano.sqlt.dyzj.util.CIM;
import com.solrano.sqlt.dyzj.util.DetailHelper;
import com.solrano.sqlt.dyzj.util.Expressions;
import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.SystemUtil;
import com.solrano.sqlt.dyzj.view.MyEditText;
import com.solrano.sqlt.dyzj.view.MyListView;
import com.solrano.sqlt.dyzj.view.ReplyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseDetail {	
	public Context context;
	public Activity act;
	/**
	 * Static, so it is shared by every instance; load-more requests a full page of it (6), while
	 * refresh requests half of it (3) and resets defShowRlys to that half.
	 */
	public static int defPageSize = 6;
	protected LinearLayout detail_content;
	/**
	 * Log tag used only by the entry line that run() writes.
	 */
	protected String HXY = "HXY";
	/**
	 * Bottom tip area, made visible by the red-packet tips in initHead, by the hidden-content and
	 * paging setup in contentBottom, and by the lock state in stateBottom.
	 */
	protected View topicbottom;
	/**
	 * Current uploader; initUpaloadData stops it and sets it to null, and sendMsgWithImg obtains a
	 * new one for each upload.
	 */
	private CSolranoUpLoad cSolranoUpLoad;

	public TopicQuestionBean questioTopic;
	public TopicHongbaoBean hongBaoTopic;

	public List<TopicContentBean> content;
	public List<TopicRlyBean> rlylist;
	public List<TopicContentBean> hideinfo;
	/**
	 * Paging switch: setData sets it to 1 only when the topic has 20 or more pages, and
	 * buildContext and contentBottom show the page counter and paging buttons only when it is 1.
	 */
	public int tp;
	/**
	 * Topic kind, compared with the TK constants to decide which extra bean setData keeps and
	 * which badges and hidden-content handling apply.
	 */
	public int tk;
	/**
	 * True when hidden content may be shown: the server reports hideflag 0, the viewer wrote the
	 * topic, or a reply was just posted successfully; contentBottom reads it.
	 */
	public boolean isreplyhidetopic = false;
	public boolean islogin = false;	
	public ReplyAdapter.ReferenceReply refrlylistener = null;
	public ReplyAdapter.AnswerSetBestQues answerlistener = null;
	public ReplyFloorAdapter.FloorReferenceReply floorrefrlylistener = null;
	public ReplyAdapter.ShowHideFloorListener showHideFloorListener;
	public ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener;
	
	public int fid = 0;
	public int isLouzhu = 0;
	public int ordertype = 0;

	public int faceOrKeyboad = 1; // 1为软键盘 2为表情图片，默认是软键盘
	/**
	 * Only tracked here: set true when the keyboard is shown for the editor and false when it is
	 * hidden or the emoji panel opens.
	 */
	public boolean isKeyBoradOpen = false;

	/**
	 * False when the topic reports islock == 1; it blocks both send paths, is passed to the reply
	 * adapter, and makes stateBottom show the lock layout.
	 */
	public boolean canreply = true;	
	/**
	 * Text for the lock layout; stateBottom turns each "///" in it into a line break before
	 * showing it.
	 */
	private String replymsg = "本帖子已经被锁，无法回复";

	private Resources res;
	public boolean ismyself;
	public DetailAct dact;
	private TextView community_post_text_use_duan_id, ace_detail_mark_solve_id, ace_mark_bounty_text_id,
			ace_post_title_text_id, ace_mark_remaining_bounty_text_id, ace_post_detail_text_remaining_day_id,
			ace_post_browse_number_id, ace_post_comment_number_id, ace_post_text_nickname_id, ace_post_text_useid_id,
			ace_post_text_post_time_id, ace_post_detail_tip_note_text_id, ace_text_page_number_id;
	private View ace_post_detail_tip_note_id, ace_post_img_head_img_layout_id,
			ace_post_comment_see_layout_id,		ace_post_louzhu_total_text_id;
	public View solrano_edit_comment_layout_id;
	
	private ImageView ace_post_img_head_id, vip_img;

	public int CanRlyMeage;

	public TopicBean topic;
	public List<TopicFileBean> exlist;
	/**
	 * Executor handed to image loading and content rendering, so setPool must be called before
	 * run().
	 */
	public ExecutorService pool;

	protected TextView ace_post_detail_comment_number_id;
	private TextView ace_mark_remaining_topicid_text_id;

	protected MyListView ace_post_list_resources_id,
			ace_post_list_vote_id, ace_post_list_composite_id;

	private View ace_btn_jumped_page_id;
	private View ace_img_btn_next_id, ace_img_btn_prev_id;
	protected View ace_post_comment_list_empty;
	private EditText ace_edit_page_number_id;

	protected ImageButton phone_ace_imgbt_face_id;

	protected Button phone_ace_btn_vote_id, leuxn_btn_send_id, ace_dstail_look_more;

	public MyEditText ace_endit_comment_content_id;
	public GridView phone_ace_gv_endit_pic_id;

	protected FrameLayout ace_layout_gallery_id;

	protected View phone_ace_gallery_gif_img_icon_id;

	protected ImageView phone_ace_gallery_image_id;

	protected TextView phone_ace_gallery_number_id;

	protected ReplyListView ace_post_comment_list_id;
	/**
	 * Created in initReplyData; refreshReplyList, loadMoreReply and sendReply all reuse this same
	 * adapter and reattach it to the list after changing its data.
	 */
	public ReplyAdapter rlyAdapter = null;
	public List<TopicVoteBean> votelist;
	public HideLayoutContentBean hideContentBean;
	View upload_img_delete_id;

	ProgressBar upload_progress_bar_id;

	/**
	 * Server-side reply total, taken from topic.rlycount and updated by refresh results and by
	 * local increments after a post; comparing it with the adapter count decides whether the
	 * "more" button stays visible.
	 */
	public int rlyCount = 0;
	public boolean isVoted;
	// 初始显示的回复条数
	public int defShowRlys = 3;

	/**
	 * Once true, later successful replies do not render the hidden sections again, so they are
	 * built only once per screen.
	 */
	private boolean hasShowMiddleHide;// 是否已显示中间的隐藏内容

	private TopicVoteJsonBean voteinfo;
	/**
	 * Simple name of the runtime class, so the log line in run() names the concrete subclass.
	 */
	private String _classname;

	/**
	 * The context must be a DetailAct: it is cast to both Activity and DetailAct here, and any
	 * other context makes the constructor throw ClassCastException.
	 */
	public BaseDetail(Context _context) {
		context = _context;
		res = context.getResources();
		act = (Activity) context;
		dact = (DetailAct) act;
		_classname = getClass().getSimpleName();
		isVoted = false;
	}

	public void setIsLogin(boolean _islogin) {
		islogin = _islogin;
	}

	public void setIsVoted(boolean isvote) {
		isVoted = isvote;
	}

	/**
	 * Must be called before run(), because header images, content rendering and the reply adapter
	 * all receive this pool.
	 */
	public void setPool(ExecutorService _pool) {
		pool = _pool;
	}

	/**
	 * Copies the topic JSON bean and first reply page into fields. Paging data is stored only for
	 * topics of 20 or more pages. For example, totalpage 25 gives tp 1 and totalpage 25, while
	 * totalpage 19 leaves tp 0 and totalpage 0, so no paging controls appear. Any exception stops
	 * the assignments where it happens and is swallowed, so later fields keep their earlier
	 * values; for instance, canreply stays true.
	 */
	public void setData(TopicJsonBean info, TopicRlyJsonBean reply, int _tk) {
		try {
			tk = _tk;
			if (info.topicinfo.totalpage >= 20) {
				tp = 1;
				totalpage = info.topicinfo.totalpage;
			}
			topic = info.topicinfo;
			content = info.contentlist;
			exlist = info.filelist;
			rlylist = reply.list;
			// Compares the static logged-in user id with the topic author; the result gates the
			// best-answer listener and reveals hidden content to the author.
			ismyself = UserBean.userid == topic.userid;

			// Only the bean matching tk is kept and the others stay null, which is why initHead
			// reads questioTopic only for QUESTION and hongBaoTopic only for PRICE.
			if (tk == TK.PRICE) {
				hongBaoTopic = info.hongbaoinfo;
			} else if (tk == TK.QUESTION) {
				questioTopic = info.questioninfo;
			} else if (tk == TK.VOTE) {
				voteinfo = info.voteinfo;
				votelist = info.voteinfo.list;
			} else if (tk == TK.HIDE) {
				// A HIDE topic gets an empty holder; createContentView fills it with the hidden
				// sections and their layouts, and sendReply later renders into those layouts by
				// index.
				hideContentBean = new HideLayoutContentBean(new ArrayList<>(), new ArrayList<>());
			}

			// This only ever sets the flag to true; once it is true, nothing in setData resets it.
			if (info.hidecontentinfo.hideflag == 0 || ismyself)
				isreplyhidetopic = true;
			hideinfo = info.hidecontentinfo.hidecontentlist;
			canreply = info.topicinfo.islock == 1 ? false : true;
		} catch (Exception e) {

		}
	}

	/**
	 * Renders the current content list into detail_content. It does nothing unless topic, content
	 * and detail_content are all non-null. Old children are removed first, so a page switch
	 * replaces the body rather than appending to it.
	 */
	protected void buildContext() {
		try {
			if (topic != null && content != null && detail_content != null) {
				if (detail_content.getChildCount() > 0) {
					detail_content.removeAllViews();
				}
				DetailHelper.createContentView(pool, context, topic.title, content, detail_content, hideContentBean, null,
						-1, null);
				// Only paged topics update the counter here. For example, after moving to page 3
				// of 25 it reads "(3/25)", and the main scroll view returns to the top.
				if (tp == 1) {
					if (dact != null) {
						dact.hideLoading();
						if (ace_text_page_number_id != null) {
							ace_text_page_number_id.setText("(" + currentpage + "/" + totalpage + ")");
						}
						dact.mainlayout.scrollTo(0, 0);
					}

				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Builds the emoji grid from the asset names in Expressions' order and adds the delete marker
	 * last, so the grid's final cell acts as backspace.
	 */
	public void initFaces() {
		try {
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < Expressions.expressionAssetsImgs.length; i++) {
				list.add(Expressions.expressionAssetsImgs[i]);
			}
			// The click handler compares each item with DELETE_BTN_TAG, so this entry must use the
			// same constant.
			list.add(DELETE_BTN_TAG);			
			// 添加表情
			ExpressionAdapter adp = new ExpressionAdapter(act, list);
			phone_ace_gv_endit_pic_id.setAdapter(adp);
			phone_ace_gv_endit_pic_id.setSelector(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {

		}
	}

	/**
	 * Inflates a layout and appends it to the ace_post_main container at full width and wrapped
	 * height. Any failure, such as a missing container, is swallowed and nothing is added.
	 */
	public void setView(int layoutresid) {
		try {
			View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(layoutresid, null);
			LinearLayout ly = (LinearLayout) findViewById(R.id.ace_post_main);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ly.addView(view, params);
		} catch (Exception e) {

		}

	}

	/**
	 * Searches the whole activity hierarchy, so layouts added through setView must be in place
	 * before the init steps look up their views.
	 */
	protected View findViewById(int resid) {
		return act.findViewById(resid);
	}

	/**
	 * Runs the setup in a fixed order. initHead and initView fetch views, initFaces and initEvent
	 * need the editor, grid and button from initView, and initHeadData fills the fetched views
	 * from topic. The three timings are written to DetailAct's static fields. An exception in any
	 * step, including the untrapped ones in initEvent, skips all remaining steps.
	 */
	@SuppressWarnings("deprecation")
	public void run() {
		try {
			Log.v(HXY, _classname + " --- ");
			long start = System.currentTimeMillis();

			initHead();
			initView();
			initFaces();
			initEvent();
			initHeadData();

			long end = System.currentTimeMillis();
			DetailAct.loadHeadTime = (end - start);
			start = System.currentTimeMillis();

			buildContext();

			DetailAct.loadContentTime = (System.currentTimeMillis() - start);
			start = System.currentTimeMillis();
			initReplyData();

			DetailAct.loadAplyTime = (System.currentTimeMillis() - start);

			stateBottom();
		} catch (Exception e) {
		}
	}

	/**
	 * Looks up the header views and hides every badge by default. For QUESTION and PRICE topics it
	 * then shows the bounty badges, and for PRICE topics the reply-condition tip. Only the views
	 * found are touched; missing ones are skipped by the null checks.
	 */
	protected void initHead() {
		try {
			community_post_text_use_duan_id = (TextView) findViewById(R.id.community_post_text_use_duan_id);
			ace_detail_mark_solve_id = (TextView) findViewById(R.id.ace_detail_mark_solve_id);
			ace_mark_bounty_text_id = (TextView) findViewById(R.id.ace_mark_bounty_text_id);
			ace_post_title_text_id = (TextView) findViewById(R.id.ace_post_title_text_id);

			ace_mark_remaining_bounty_text_id = (TextView) findViewById(R.id.ace_mark_remaining_bounty_text_id);
			ace_post_detail_text_remaining_day_id = (TextView) findViewById(R.id.ace_post_detail_text_remaining_day_id);
			ace_post_browse_number_id = (TextView) findViewById(R.id.ace_post_browse_number_id);
			ace_post_comment_number_id = (TextView) findViewById(R.id.ace_post_comment_number_id);
			ace_post_louzhu_total_text_id = findViewById(R.id.ace_post_louzhu_total_text_id);
			ace_post_img_head_img_layout_id = findViewById(R.id.ace_post_img_head_img_layout_id);
			ace_post_img_head_id = (ImageView) findViewById(R.id.ace_post_img_head_id);
			ace_post_text_nickname_id = (TextView) findViewById(R.id.ace_post_text_nickname_id);
			ace_post_text_useid_id = (TextView) findViewById(R.id.ace_post_text_useid_id);
			ace_post_text_post_time_id = (TextView) findViewById(R.id.ace_post_text_post_time_id);

			ace_post_detail_tip_note_id = dact.findViewById(R.id.ace_post_detail_tip_note_id);
			ace_post_detail_tip_note_text_id = (TextView) dact.findViewById(R.id.ace_post_detail_tip_note_text_id);
			topicbottom = findViewById(R.id.acr_post_deatil_text_tip_layout);

			if (ace_mark_bounty_text_id != null)
				ace_mark_bounty_text_id.setVisibility(View.GONE);
			if (ace_mark_remaining_bounty_text_id != null)
				ace_mark_remaining_bounty_text_id.setVisibility(View.GONE);
			if (ace_post_detail_text_remaining_day_id != null)
				ace_post_detail_text_remaining_day_id.setVisibility(View.INVISIBLE);
			if (ace_detail_mark_solve_id != null)
				ace_detail_mark_solve_id.setVisibility(View.GONE);
			if (ace_post_detail_tip_note_id != null)
				ace_post_detail_tip_note_id.setVisibility(View.GONE);

			// The post timestamp is divided by 1000 before SystemUtil.howManyDay, and the day
			// count is subtracted from 7. For example, 2 days gives 5, and a negative day count
			// would give more than 7, which the next check caps at 7.
			int howManyDay = SystemUtil.howManyDay(topic.post_timestamp / 1000);
			howManyDay = 7 - howManyDay;

			Drawable bg;
			@SuppressWarnings("deprecation")
			int color;

			if (howManyDay > 7)
				howManyDay = 7;

			if (tk == TK.QUESTION) {
				// Integer division truncates to whole units of 10000. For example, remainstone
				// 25000 shows "余2w", and 9999 gives 0, which picks the exhausted background and
				// color.
				long leftMoney = questioTopic.remainstone / 10000;
				if (leftMoney <= 0) {
					bg = res.getDrawable(R.drawable.dr_bg_bounty);
					color = res.getColor(R.color.ace_mark_text_color_bounty);
				} else {
					bg = res.getDrawable(R.drawable.dr_bg_bounty_surplus);
					color = res.getColor(R.color.community_color_green);
				}
				if (ace_mark_remaining_bounty_text_id != null) {
					ace_mark_remaining_bounty_text_id.setTextColor(color);
					ace_mark_remaining_bounty_text_id.setBackgroundDrawable(bg);
					// Padding of 3dp horizontally and 1dp vertically is applied after the
					// background is set, so any padding carried by the drawable does not override
					// it.
					int dipPxLR = SystemUtil.dip2px(dact, 3);
					int dipPxTB = SystemUtil.dip2px(dact, 1);
					ace_mark_remaining_bounty_text_id.setPadding(dipPxLR, dipPxTB, dipPxLR, dipPxTB);
					ace_mark_remaining_bounty_text_id.setText("余" + leftMoney + "w");
					ace_mark_remaining_bounty_text_id.setVisibility(View.VISIBLE);
				}

				if (questioTopic != null && ace_mark_bounty_text_id != null) {
					ace_mark_bounty_text_id.setText("赏" + questioTopic.stone + "分");
					ace_mark_bounty_text_id.setVisibility(View.VISIBLE);
				}

				if (ace_detail_mark_solve_id != null) {
					ace_detail_mark_solve_id.setVisibility(View.INVISIBLE);
				}
			}

			if (tk == TK.PRICE) {
				// perstone is shown in the remaining-day view as the per-reply reward, also
				// truncated to units of 10000.
				long score = hongBaoTopic.perstone / 10000;
				long leftMoney = hongBaoTopic.remainstone / 10000;
				if (leftMoney <= 0) {
					bg = res.getDrawable(R.drawable.dr_bg_bounty);
					color = res.getColor(R.color.ace_mark_text_color_bounty);
				} else {
					bg = res.getDrawable(R.drawable.dr_bg_bounty_surplus);
					color = res.getColor(R.color.community_color_green);
				}
				if (ace_mark_remaining_bounty_text_id != null) {
					ace_mark_remaining_bounty_text_id.setTextColor(color);
					ace_mark_remaining_bounty_text_id.setBackgroundDrawable(bg);
					int dipPxLR = SystemUtil.dip2px(dact, 3);
					int dipPxTB = SystemUtil.dip2px(dact, 1);
					ace_mark_remaining_bounty_text_id.setPadding(dipPxLR, dipPxTB, dipPxLR, dipPxTB);
					ace_mark_remaining_bounty_text_id.setText("余" + leftMoney + "w");
					ace_mark_remaining_bounty_text_id.setVisibility(View.VISIBLE);
				}

				if (ace_post_detail_text_remaining_day_id != null) {
					ace_post_detail_text_remaining_day_id.setText("奖" + score + "w");
					ace_post_detail_text_remaining_day_id.setVisibility(View.VISIBLE);
				}

				// flag == 1 and a non-empty rlytips give four cases: either condition alone shows
				// its own tip, both together show a two-item tip, and neither hides the tip. In
				// every case topicbottom is made visible.
				if (topicbottom != null && ace_post_detail_tip_note_id != null && ace_post_detail_tip_note_text_id != null) {
					boolean onlyCircle = hongBaoTopic.flag == 1 ? true : false;
					boolean includeOwnerSet = TextUtils.isEmpty(hongBaoTopic.rlytips) ? false : true;

					if (onlyCircle && !includeOwnerSet) {
						ace_post_detail_tip_note_text_id.setText(dact
								.getString(R.string.community_tips_text_answers));
						ace_post_detail_tip_note_id.setVisibility(View.VISIBLE);
					} else if (!onlyCircle && includeOwnerSet) {
						ace_post_detail_tip_note_text_id.setText("楼主设置回复内容包含[" + hongBaoTopic.rlytips
								+ "]才能获得乐币");
						ace_post_detail_tip_note_id.setVisibility(View.VISIBLE);
					} else if (onlyCircle && includeOwnerSet) {
						String str = "提示：\n" + "1.此贴已被楼主设为只有加入本圈的用户才可领取奖励\n" + "2.楼主设置回复内容包含["
								+ hongBaoTopic.rlytips + "]才能获得乐币";
						ace_post_detail_tip_note_text_id.setText(str);
						ace_post_detail_tip_note_id.setVisibility(View.VISIBLE);
					} else {
						ace_post_detail_tip_note_id.setVisibility(View.GONE);
					}
					topicbottom.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Fills the header texts from topic; numeric fields are turned into strings by appending "".
	 * Nothing happens if topic is null.
	 */
	protected void initHeadData() {
		try {
			if (topic != null) {
				if (ace_post_title_text_id != null)
					ace_post_title_text_id.setText(topic.title);
				if (ace_mark_remaining_topicid_text_id != null)
					ace_mark_remaining_topicid_text_id.setText("帖子id:" + topic.id);

				if (ace_post_browse_number_id != null)
					ace_post_browse_number_id.setText(topic.readcount + "");
				if (ace_post_comment_number_id != null)
					ace_post_comment_number_id.setText(topic.rlycount + "");
				if (ace_post_text_nickname_id != null)
					ace_post_text_nickname_id.setText(topic.nick);
				if (community_post_text_use_duan_id != null)
					community_post_text_use_duan_id.setText(topic.urank);
				if (ace_post_text_post_time_id != null)
					ace_post_text_post_time_id.setText(topic.writetime);
				if (ace_post_text_useid_id != null)
					ace_post_text_useid_id.setText(topic.userid + "");
				// The VIP badge is loaded only when viprank is positive and an image URL exists;
				// otherwise the view keeps whatever it showed before.
				if (vip_img != null && topic.viprank > 0 && topic.vipimage != null) {
					CIM.from(act).displayImage(context, vip_img, topic.vipimage, R.drawable.picture_default_small_img,
							pool, 0);
				}

				// The avatar is shown only when SystemUtil.checkIsShowImgs allows images. If the
				// author is the logged-in user, the face URL stored by LoginHelper is used instead
				// of topic.headimg.
				boolean isShowImg = SystemUtil.checkIsShowImgs(act, false);
				if (isShowImg) {
					String headUrl = topic.headimg;
					LoginHelper lhp = new LoginHelper(act);
					if (topic.userid == lhp.getUserid()){
						headUrl = lhp.getUserFace();
					}					
					CIM.from(context).displayImage(context, ace_post_img_head_id, headUrl,
							R.drawable.picture_default_small_img, pool, 0);
					ace_post_img_head_img_layout_id.setVisibility(View.VISIBLE);
				} else {
					ace_post_img_head_img_layout_id.setVisibility(View.GONE);
				}

				// The same listener serves the avatar and the author total view. It reads
				// usernicklistener and topic at click time, so the listener may be assigned after
				// this method runs.
				if (ace_post_img_head_id != null) {
					View.OnClickListener usernick_img_listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (usernicklistener != null && topic != null) {
								usernicklistener.onClick(topic.userid, topic.nick, topic.headimg);
							}
						}
					};

					ace_post_img_head_id.setOnClickListener(usernick_img_listener);
					ace_post_louzhu_total_text_id.setOnClickListener(usernick_img_listener);
				}

			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Creates the reply adapter from the listener fields, so those listeners must be assigned
	 * before run(). The best-answer listener is attached only for the topic's author, and a null
	 * reply list becomes an empty one.
	 */
	protected void initReplyData() {
		try {

			rlyCount = topic.rlycount;
			rlyAdapter = new ReplyAdapter(context, ace_post_comment_list_id, pool, dact);
			rlyAdapter.setCanReply(canreply);
			rlyAdapter.setRefReplyListener(refrlylistener);
			rlyAdapter.setFloorRefReplyListener(floorrefrlylistener);
			rlyAdapter.setShowHideFloorListener(showHideFloorListener);
			rlyAdapter.setOnReplyContetClickListener(onReplyContetClickListener);
			if (ismyself)
				rlyAdapter.setAnswerSetBestQues(answerlistener);
			rlyAdapter.setUserNickListener(usernicklistener);

			if (rlylist == null)
				rlylist = new ArrayList<TopicRlyBean>();

			rlyAdapter.setIsMyself(ismyself);
			rlyAdapter.setRlyCount(topic.rlycount);
			rlyAdapter.setTopic(topic);
			rlyAdapter.setTK(tk);
			rlyAdapter.setList(rlylist);
			ace_post_comment_list_id.setAdapter(rlyAdapter);

			// The "more" button, the comment count label and the see-comments layout all open
			// ReplyAct.
			View.OnClickListener moreReplyOnclick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(dact, ReplyAct.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						dact.startActivity(intent);
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}
				}
			};
			ace_dstail_look_more.setOnClickListener(moreReplyOnclick);
			ace_post_detail_comment_number_id.setOnClickListener(moreReplyOnclick);
			ace_post_comment_see_layout_id.setOnClickListener(moreReplyOnclick);

			// With replies, the label shows the total; with none, the empty view is shown with its
			// status text.
			if (rlyCount > 0) {
				ace_post_detail_comment_number_id.setText("全部评论(" + topic.rlycount + ")");
				ace_post_detail_comment_number_id.setVisibility(View.VISIBLE);
				ace_dstail_look_more.setText("点击查看更多...");
			} else {
				ace_post_detail_comment_number_id.setText("全部评论(0)");
				ace_post_comment_list_empty.setVisibility(View.VISIBLE);

				TextView show_error_status_text = (TextView) ace_post_comment_list_empty
						.findViewById(R.id.show_error_status_text);
				show_error_status_text.setText("暂时没有评论");
			}

			// With the default of 3, a topic with 3 replies hides the "more" button, while one
			// with 4 keeps it.
			if (rlyCount <= defShowRlys) {
				ace_dstail_look_more.setVisibility(View.GONE);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Fetches the body, reply and editor views. The emoji grid and the upload row start hidden, so
	 * they appear only after a face click or showUploadView.
	 */
	protected void initView() {
		try {

			solrano_edit_comment_layout_id = findViewById(R.id.solrano_edit_comment_layout_id);
			vip_img = (ImageView) findViewById(R.id.vip_img);
			ace_post_list_resources_id = (MyListView) findViewById(R.id.ace_post_list_resources_id);// 附件

			ace_post_list_vote_id = (MyListView) findViewById(R.id.phone_ace_post_vote_id);
			ace_mark_remaining_topicid_text_id = (TextView) findViewById(R.id.ace_mark_remaining_topicid_text_id);
			ace_post_list_composite_id = (MyListView) findViewById(R.id.ace_post_list_composite_id);

			ace_layout_gallery_id = (FrameLayout) findViewById(R.id.ace_layout_gallery_id);
			phone_ace_gallery_image_id = (ImageView) findViewById(R.id.phone_ace_gallery_image_id);
			phone_ace_gallery_number_id = (TextView) findViewById(R.id.phone_ace_gallery_number_id);
			phone_ace_gallery_gif_img_icon_id = findViewById(R.id.phone_ace_gallery_gif_img_icon_id);

			detail_content = (LinearLayout) findViewById(R.id.detail_content);
			ace_post_detail_comment_number_id = (TextView) findViewById(R.id.ace_post_detail_comment_number_id);
			ace_post_comment_list_id = (ReplyListView) findViewById(R.id.ace_post_comment_list_id);

			phone_ace_btn_vote_id = (Button) findViewById(R.id.phone_ace_btn_vote_id);						
			ace_dstail_look_more = (Button) findViewById(R.id.ace_dstail_look_more);
			leuxn_btn_send_id = (Button) findViewById(R.id.leuxn_btn_send_id);

			ace_post_comment_list_empty = findViewById(R.id.ace_post_comment_list_empty);// 评论列表为空时

			ace_endit_comment_content_id = (MyEditText) findViewById(R.id.ace_endit_comment_content_id);// 编辑框
			phone_ace_imgbt_face_id = (ImageButton) findViewById(R.id.phone_ace_imgbt_face_id);// 发表情按钮
			phone_ace_gv_endit_pic_id = (GridView) findViewById(R.id.phone_ace_gv_endit_pic_id);// 表情

			phone_ace_gv_endit_pic_id.setVisibility(View.GONE);

			ly_upload_res = (LinearLayout) findViewById(R.id.phone_ace_upload_res);// 显示附件的ly
			upload_img_icon = (ImageView) findViewById(R.id.phone_ace_img_icon);
			upload_img_delete_id = findViewById(R.id.phone_ace_att_img_delete_id);
			upload_size = (TextView) findViewById(R.id.phone_ace_upload_size);
			upload_name = (TextView) findViewById(R.id.phone_ace_upload_name);
			upload_progress_bar_id = (ProgressBar) findViewById(R.id.ace_outbox_send_progress_bar_id);
			ly_upload_res.setVisibility(View.GONE);

			ace_post_comment_see_layout_id = findViewById(R.id.ace_post_comment_see_layout_id);
		} catch (Exception e) {

		}
	}

	/**
	 * Resets all upload state. It stops the uploader, deletes the camera cache file and any
	 * compressed copy, clears the paths and size, picks the send button color from whether the
	 * editor has text, and hides the upload row. It runs after upload success or failure, after a
	 * send error and from the attachment delete button.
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
			if (!TextUtils.isEmpty(DetailAct.camera_cache_path)) {
				File f = new File(DetailAct.camera_cache_path);
				if (f.exists()) {
					try {
						f.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			Tools.deleteFile(newpath);
			tmpFilePath = "";
			newpath = "";
			fileSize = 0;
			// With no text left the button goes gray (mode 1); otherwise it keeps the active
			// background (mode 2).
			String text = ace_endit_comment_content_id.getText().toString();
			if (TextUtils.isEmpty(text)) {
				setSendBtnBgColor(1);
			} else {
				setSendBtnBgColor(2);
			}
			hideClearUploadView();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Upload path of the send button. The label is set to "sending" only after the login check,
	 * and that label makes the send click handler ignore further taps. The emoji panel is closed
	 * before the file is prepared.
	 */
	public void sendMsgWithImg() {
		try {
			LoginHelper lhp = new LoginHelper(context);
			if (!lhp.isLogin(1)) {
				Msg.show(context, "对不起，你没有登录，请登录后再操作");
				return;
			} else {
				if (canreply) {
					setSendBtnContent(2);
					SystemUtil.hideInputMethod(act);
					isKeyBoradOpen = false;
					if (faceOrKeyboad == 2) {
						phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
						phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
						faceOrKeyboad = 1;
					}

					File uploadFile = new File(tmpFilePath);
					// 图片是否需要压缩
					if (StringUtils.isPicFile(tmpFilePath)) {
						// Only picture files over max_upload_size (512000 bytes) are compressed,
						// into a random-named .jpg in the temp folder. uploadFile then points at
						// that copy, and newpath is recorded so initUpaloadData deletes it
						// afterwards.
						if (uploadFile.length() > max_upload_size) {
							WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
							wm.getDefaultDisplay().getWidth();
							wm.getDefaultDisplay().getHeight();

							newpath = com.solrano.sendtopic.util.SystemUtil.getTmpFilePath(act) + "/"
									+ Util.getRandNumStr() + ".jpg";
							MyImageUtil.compressImageFromFile(tmpFilePath, newpath, 500, max_img_single_size);
							uploadFile = new File(newpath);
							if (uploadFile.exists()) {
								upload_size.setText(SystemUtil.FormatFilesize(uploadFile.length()));
							}
						}
					}
					// The byte length of the file actually uploaded becomes the denominator for
					// the progress percentage computed in handler.
					fileSize = uploadFile.length();
					if ((uploadFile != null) && (uploadFile.exists())) {
						// Each upload gets a new single-thread executor, and uCallback receives
						// the upload's progress and result.
						ExecutorService poolll = Executors.newFixedThreadPool(1);
						cSolranoUpLoad = CSolranoUpLoad.getInstance(act, uCallback, poolll);
						cSolranoUpLoad.AddUploadFile(uploadFile, "图片", 106, UserBean.userid);
						// Recorded so the completion branch of uCallback can log the elapsed
						// milliseconds.
						uploadStartTime = System.currentTimeMillis();
					}
				} else {
					Msg.show(act, "亲，帖子已经被锁了，无法回复");
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
			// Both Exception and Error (for example, running out of memory while compressing)
			// restore the idle label, clear the upload state and show a failure message.
			setSendBtnContent(1);
			initUpaloadData();
			Msg.show(act, "很抱歉暂时无法回复图片");
		} catch (Error e) {

			e.printStackTrace();
			setSendBtnContent(1);
			initUpaloadData();
			Msg.show(act, "很抱歉暂时无法回复图片");
		}
	}

	/**
	 * Text-only path. It checks login, non-empty text and the lock, closes the emoji panel, and
	 * passes the text to sendReply.
	 */
	private void sendMsgNoImg() {
		try {
			LoginHelper lhp = new LoginHelper(context);

			if (!lhp.isLogin(1)) {
				Msg.show(context, "对不起，你没有登录，请登录后再操作");
			} else {
				String sendMsg = ace_endit_comment_content_id.getText().toString();
				if (TextUtils.isEmpty(sendMsg)) {
					Msg.show(act, "请输入回复内容");
				} else {
					if (canreply) {
						SystemUtil.hideInputMethod(act);
						isKeyBoradOpen = false;
						if (faceOrKeyboad == 2) {
							phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
							phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
							faceOrKeyboad = 1;
						}
						// A message containing "@" is sent with isRefreshWithWlan true, which
						// makes sendReply reload the reply list from the server instead of
						// inserting the new reply locally.
						if (sendMsg.contains("@")) {
							sendReply(sendMsg, 0, true, null);
						} else {
							sendReply(sendMsg, 0, false, null);
						}
					} else {
						Msg.show(act, "亲，帖子已经被锁了，无法回复");
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wires the editor, attachment delete, send, face toggle and emoji grid. These lookups are not
	 * wrapped in a try, so a missing view throws into run() and stops its later steps.
	 */
	protected void initEvent() {
		ace_endit_comment_content_id.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// The button's tag records "1" for non-empty and "0" for empty text, so the background
			// changes only on transitions. For example, typing "a" with no tag sets mode 2 and tag
			// "1", typing "ab" changes nothing, and clearing the text sets mode 1 and tag "0".
			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (s != null && !TextUtils.isEmpty(s.toString())) {
						Object obj = leuxn_btn_send_id.getTag();
						if (obj != null) {
							if ("0".equals((String) obj)) {
								setSendBtnBgColor(2);
							}
						} else {
							setSendBtnBgColor(2);
						}
						leuxn_btn_send_id.setTag("1");
					} else {
						Object obj = leuxn_btn_send_id.getTag();
						if (obj != null) {
							if ("1".equals((String) obj)) {
								setSendBtnBgColor(1);
							}
						} else {
							setSendBtnBgColor(1);
						}

						leuxn_btn_send_id.setTag("0");
					}
				} catch (Exception e) {

				}
			}
		});
		// Removing the attachment hides its row and clears all upload state, including the temp
		// files.
		upload_img_delete_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					ly_upload_res.setVisibility(View.GONE);
					initUpaloadData();
				} catch (Exception e) {
				}
			}
		});

		leuxn_btn_send_id.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Tag 2 means the label reads "sending", so taps during an upload or post are
					// dropped.
					int btnTag = getSendBtnContentTag();
					if (btnTag == 2)
						return;

					// The upload path is chosen only when tmpFilePath is non-empty and names a
					// file that still exists; otherwise the text is sent alone.
					if ((!TextUtils.isEmpty(tmpFilePath)) && (new File(tmpFilePath).exists())) {
						sendMsgWithImg();
					} else {
						sendMsgNoImg();
					}

				} catch (Exception e) {
				}
			}
		});

		// 文字编辑框点击事件
		ace_endit_comment_content_id.setOnClickListener(new View.OnClickListener() {
			// Tapping the editor closes the emoji panel if it is open and records that the
			// keyboard is in use.
			@Override
			public void onClick(View v) {
				try {
					if (faceOrKeyboad == 2) {
						faceOrKeyboad = 1;
						phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
						phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
					}

					isKeyBoradOpen = true;

				} catch (Exception e) {
				}
			}
		});
		// 表情按钮点击事件
		phone_ace_imgbt_face_id.setOnClickListener(new View.OnClickListener() {

			// Toggles between the emoji panel (faceOrKeyboad 2) and the soft keyboard (1),
			// swapping the button icon each time. It also hides the activity's bottom layout.
			@Override
			public void onClick(View arg0) {
				try {	
					if (dact != null) {
						if (dact.mtfsy_detail_bottom_total_layout != null) {
							dact.mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
						}
					}
					if (faceOrKeyboad == 1) { // 显示表情图片
						phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_keyboard);
						phone_ace_gv_endit_pic_id.setVisibility(View.VISIBLE);
						SystemUtil.hideInputMethod(act);
						isKeyBoradOpen = false;
						faceOrKeyboad = 2;
					} else {// 键盘
						phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
						phone_ace_gv_endit_pic_id.setVisibility(View.GONE);

						SystemUtil.showInputMethod(act, ace_endit_comment_content_id);
						isKeyBoradOpen = true;
						faceOrKeyboad = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 表情Item点击事件
		phone_ace_gv_endit_pic_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The delete cell sends a backspace key. Any other emoji is refused when the current
			// text length is at least 256 minus the key's length; for example, a 6-character key
			// against 250 characters of text is refused.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					if (arg0 != null) {
						if (arg0.getAdapter() != null) {
							String key = ((ExpressionAdapter) arg0.getAdapter()).getItem(arg2);
							if (DELETE_BTN_TAG.equals(key)) {
								keyPressed(KeyEvent.KEYCODE_DEL);
								return;
							} else {
								if (ace_endit_comment_content_id != null) {
									String text = ace_endit_comment_content_id.getText().toString();
									int length = 256 - key.length();
									if (text != null && text.length() >= length) {
										Msg.show(act, "很抱歉，您的输入超过了最大字数256");
										return;
									}
								}
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// The grid position is passed to replaceFaceImg, which matches because initFaces
				// builds the list in expressionAssetsImgs order. An exception in the length check
				// above does not stop the insertion.
				try {
					SpannableString spannableString = Expressions.replaceFaceImg(act, arg2);
					if (ace_endit_comment_content_id != null && spannableString != null) {
						Expressions.insertFaceToEditText(ace_endit_comment_content_id, spannableString);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reloads using the last filter and order stored by the two-argument version.
	 */
	public void refreshReplyList() {
		try {
			refreshReplyList(isLouzhu, ordertype);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新回复列表
	 * 
	 * @param isLouzhu 是否只看楼主
	 * @param ordertype 排序方式
	 */
	public void refreshReplyList(int isLouzhu, int ordertype) {
		// Calls made while a refresh is running are dropped. Otherwise it resets pageindex to 1
		// and defShowRlys to defPageSize/2 (3), and requests the first 3 replies with the given
		// filter and order.
		if (isRefreshingReply)
			return;

		try {
			if (dact != null) {
				dact.showLoading();
			}
			isRefreshingReply = true;

			this.isLouzhu = isLouzhu;
			this.ordertype = ordertype;
			TopicReplyTask task = new TopicReplyTask(act);
			pageindex = 1;

			defShowRlys = defPageSize / 2;
			task.setPageindex(pageindex);
			task.setTopicid(topic.id);
			task.setPagesize(defPageSize / 2);
			task.setBid(topic.bid);
			task.setOrdertype(ordertype);
			task.setIslouzhu(isLouzhu);

			task.setListener(new TopicReplyTask.TopicReplyLoadOver() {
				@Override
				public void onOver(TopicRlyJsonBean result) {
					try {
						// A null result still clears the refreshing flag, notifies the listener,
						// hides loading and restores the idle send label.
						if (result == null) {
							isRefreshingReply = false;
							if (refreshReplyFinisheListener != null)
								refreshReplyFinisheListener.refreshFinishe();
							if (dact != null) {
								dact.hideLoading();
							}
							setSendBtnContent(1);
							return;
						}
						// The server total replaces both counters before the list is replaced.
						rlyCount = result.total;
						topic.rlycount = result.total;
						// A result of 1 with items replaces the adapter data, and an empty list
						// clears it to zero. A non-1 result that still has items matches neither
						// branch and leaves the adapter unchanged.
						if (result.result == 1 && result.list != null && result.list.size() > 0) {
							rlyAdapter.refreshAdapterData(result.list, topic.rlycount);
							ace_post_comment_list_id.clear();
							ace_post_comment_list_id.clearCache();
							ace_post_comment_list_id.setAdapter(rlyAdapter);
							dact.scrollToCommentTop();
							ace_post_detail_comment_number_id.setText("全部评论(" + topic.rlycount + ")");
						} else if (result.list == null || result.list.size() <= 0) {
							rlyAdapter.refreshAdapterData(null, 0);
							ace_post_comment_list_id.clear();
							ace_post_comment_list_id.clearCache();
							ace_post_comment_list_id.setAdapter(rlyAdapter);
							ace_post_detail_comment_number_id.setText("全部评论(0)");
						}

						// The button is hidden once the adapter holds the total; for example, with
						// 10 replies and 3 loaded, it stays visible.
						if (rlyAdapter.getCount() >= rlyCount || result.list == null || result.list.size() <= 0) {
							ace_dstail_look_more.setVisibility(View.GONE);
						} else {
							ace_dstail_look_more.setVisibility(View.VISIBLE);
						}
						// loadMoreReply proceeds only when the button reads exactly this text, so
						// the text resets the load-more lock.
						ace_dstail_look_more.setText("查看更多...");

						isRefreshingReply = false;
						if (refreshReplyFinisheListener != null)
							refreshReplyFinisheListener.refreshFinishe();
						if (dact != null) {
							dact.hideLoading();
						}
						setSendBtnContent(1);

					} catch (Exception ex) {

					}
				}
			}).exec();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the next page. It returns unless there are more than 3 replies and the button shows
	 * the idle text; while a load runs, the text "正在读取..." blocks repeat taps. Each request asks
	 * for a full page of defPageSize.
	 */
	private void loadMoreReply() {
		try {
			if (rlyCount <= 3 || !(ace_dstail_look_more.getText().toString().equals("查看更多..."))) {
				return;
			}
			ace_dstail_look_more.setText("正在读取...");
			TopicReplyTask task = new TopicReplyTask(act);
			task.setPageindex(pageindex);
			task.setTopicid(topic.id);
			task.setPagesize(defPageSize);

			task.setBid(topic.bid);
			task.setOrdertype(ordertype);
			task.setIslouzhu(isLouzhu);

			task.setListener(new TopicReplyTask.TopicReplyLoadOver() {
				@Override
				public void onOver(TopicRlyJsonBean result) {
					try {
						if (result != null && result.list != null) {
							// On the first page, a result no larger than what refresh already
							// shows brings nothing new, so the method returns early.
							if (pageindex == 1) {
								if (result.list.size() <= defShowRlys) {
									return;
								}
							}
							// Replies already shown from the requested page are dropped. For
							// example, after a refresh shows 3 replies, page 1 returns 6, 3 % 6 =
							// 3 are removed and 3 are added, giving 6. Page 2 then has 6 % 6 = 0
							// to remove.
							int tag = rlyAdapter.getCount() % defPageSize;
							if (tag > 0 && result.list.size() > 0) {
								for (int i = 0; i < tag; i++) {
									result.list.remove(0);
								}
							}
							rlyAdapter.add(result.list);
							ace_post_comment_list_id.setAdapter(rlyAdapter);
							if (rlyAdapter.getCount() >= rlyCount) {
								ace_dstail_look_more.setVisibility(View.GONE);
							}
						}

						// This advances after every non-exceptional callback, even a null result,
						// so the next tap asks for the following page.
						pageindex++;
						ace_dstail_look_more.setText("查看更多...");
					} catch (Exception e) {

					}
				}
			}).exec();
		} catch (Exception e1) {

		}
	}

	/**
	 * Posts a reply after checking login and non-empty text. The label switches to "sending" and
	 * loading is shown until the callback. The quoter id comes from refid, and the floor context
	 * from floorList.
	 */
	public void sendReply(String msg, long refid, boolean isRefreshWithWlan, List<FloorBean> floorList) {
		try {
			LoginHelper lhp = new LoginHelper(context);
			if (!lhp.isLogin(1)) {
				Msg.show(context, "很抱歉，你没有登录，请登录后再操作");
				return;
			} else {
				if (TextUtils.isEmpty(msg)) {
					Msg.show(context, "请填写回复内容");
					return;
				}
				setSendBtnContent(2);
				if (dact != null) {
					dact.showLoading();
				}
				PostReplyTask task = new PostReplyTask(act);
				task.setBid(topic.bid);
				task.setTopicid(topic.id);
				task.setFid(fid);
				task.setContent(msg);
				task.setQuoterid(refid);
				task.setUserip("");
				task.setListener(new PostReplyTask.PostReplyOver() {
					@Override
					public void onOver(TopicRlyResultJsonBean result) {
						try {
							if (result != null && result.result == 1) {
								//回复成功
								SystemUtil.addLotteryTimes(act, 3, "回帖，id:" + topic.id);
								// On success the empty-list view is hidden and the editor is
								// cleared before the local counts go up by one.
								ace_post_comment_list_empty.setVisibility(View.GONE);
								ace_endit_comment_content_id.setText("");
								if (TextUtils.isEmpty(result.msg)) {
									DialogUtil.showRightOutDialog(dact, 0, "回复成功");
								} else {
									DialogUtil.showRightOutDialog(dact, 0, result.msg);
								}

								topic.rlycount = topic.rlycount + 1;
								rlyCount = topic.rlycount;
								// For a HIDE topic, the first successful reply renders each hidden
								// section into the layout recorded at the same index in
								// hideLayoutList.
								if (!hasShowMiddleHide && tk == TK.HIDE) {

									if (hideContentBean != null && hideContentBean.hideContentList.size() > 0) {
										for (int i = 0; i < hideContentBean.hideContentList.size(); i++) {
											try {
												LinearLayout hideLayout = (LinearLayout) hideContentBean.hideLayoutList.get(i);
												hideLayout.removeAllViews();
												DetailHelper.createContentView(pool, context, topic.title,
														hideContentBean.hideContentList.get(i).hidelist, hideLayout,
														null, null, -1, null);

											} catch (Exception e) {

											}
										}
										hasShowMiddleHide = true;
									}
								}

								// Either the whole list is reloaded, in which case
								// refreshReplyList's callback hides loading and restores the
								// label, or the new reply is built locally from the static
								// UserBean fields and the server's new reply id.
								if (isRefreshWithWlan) {
									refreshReplyList(isLouzhu, ordertype);
								} else {
									FloorBean rlybean = new FloorBean();

									rlybean.rly_timestamp = System.currentTimeMillis();
									rlybean.nick = UserBean.nick;
									rlybean.userid = UserBean.userid;
									rlybean.headimg = UserBean.userface;
									rlybean.rid = result.rlyrid;
									rlybean.ip = "8.5.2.7";

									//打赏积分
									if (result.typeflag == 8) {
										// The reward stone is copied only when the result's
										// typeflag is 8.
										rlybean.stone = result.stone;
									}

									//处理回复内容
									List<TopicContentBean> contentlist = Expressions.getBqTextList(msg);
									// The text is split by Expressions.getBqTextList so emoji
									// codes in the message render as images in the new floor.
									rlybean.contentList = contentlist;

									List<FloorBean> floor = new ArrayList<FloorBean>();
									// Quoted floors are copied first and the new reply is appended
									// last; dact.floorList is cleared so the next reply starts
									// without a quote.
									if (floorList != null && floorList.size() > 0) {
										for (FloorBean f : floorList) {
											floor.add(f);
										}
									}
									dact.floorList = null;


									floor.add(rlybean);

									TopicRlyBean topicRlyBean = new TopicRlyBean();
									topicRlyBean.deletemanage = 1;
									topicRlyBean.digestmanage = 1;
									topicRlyBean.floor = floor;

									// The new reply is inserted at the top of the list and counted
									// in defShowRlys. Once that count reaches defPageSize,
									// pageindex moves forward by whole pages and the count
									// restarts at 0; for example, going from 5 to 6 adds one page.
									rlyAdapter.add(topicRlyBean, 0);
									defShowRlys++;

									if (defShowRlys >= defPageSize) {
										pageindex = pageindex + (defShowRlys / defPageSize);
										defShowRlys = 0;
									}

									ace_post_detail_comment_number_id.setText("全部评论（" + topic.rlycount + "）");
									rlyAdapter.setRlyCount(rlyCount);
									ace_post_comment_list_id.setAdapter(rlyAdapter);
									dact.scrollToCommentTop();
									if (dact != null) {
										dact.hideLoading();
									}
									setSendBtnContent(1);
								}
								//刷新content中的隐藏部分								
								isreplyhidetopic = true;
								contentBottom();
							} else {
								if (dact != null) {
									dact.hideLoading();
								}
								setSendBtnContent(1);
							}

							// Loading was hidden above; failed posts also show the server message.
							if (result != null && result.result != 1) {
								Msg.show(context, result.msg);
							}

						} catch (Exception ex) {
						}

					}
				}).exec();
			}
		} catch (Exception e) {
			setSendBtnContent(1);
			e.printStackTrace();
		}
	}
	
	/**
	 * For HIDE topics it swaps the hidden area between rendered hideinfo and a placeholder tagged
	 * "WITH_TEXTVIEW". Rendering happens only into an empty layout, so repeated calls do not
	 * duplicate it. For paged topics it wires the paging controls.
	 */
	protected void contentBottom() {
		try {
			if (tk == TK.HIDE) {
				View hidetopic = findViewById(R.id.acr_post_deatil_text_tip_id);
				LinearLayout hidetopicly = (LinearLayout) findViewById(R.id.ace_post_hide_main);
				Object obj = hidetopicly.getTag();
				String tag = null;
				if(obj !=null)
					tag = obj.toString();

				if (isreplyhidetopic && hidetopicly != null && hideinfo != null) {
					// The tag marks the placeholder, so it is removed before the real hidden
					// content is rendered into the layout.
					if ("WITH_TEXTVIEW".equals(tag)) {
						hidetopicly.removeAllViews();
						hidetopicly.setTag(null);					
					} 
					if (hidetopicly.getChildCount() <= 0) {					
						try {
							DetailHelper.createContentView(pool, context, topic.title, hideinfo, hidetopicly, null, null, -1, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} 
					hidetopic.setVisibility(View.GONE);
				} else {
					if (hidetopic != null && hidetopicly != null) {
						if(hidetopicly.getChildCount()>0){
							hidetopicly.removeAllViews();
						}						
						TextView text = new TextView(dact);
						text.setText("==隐藏部分==");
						text.setGravity(Gravity.CENTER);	
						hidetopicly.addView(text);
						hidetopicly.setTag("WITH_TEXTVIEW");
						hidetopic.setVisibility(View.VISIBLE);
					}
				}
				if(hidetopicly!=null){
					hidetopicly.setVisibility(View.VISIBLE);
				}if(topicbottom!=null){
					topicbottom.setVisibility(View.VISIBLE);
				}
			}
			// The null check on the prev button makes the paging views and listener wire up only
			// on the first call.
			if (tp == 1 && ace_img_btn_prev_id == null) {
				ace_img_btn_prev_id = findViewById(R.id.ace_img_btn_prev_id);
				ace_img_btn_next_id = findViewById(R.id.ace_img_btn_next_id);
				ace_edit_page_number_id = (EditText) findViewById(R.id.ace_edit_page_number_id);
				ace_btn_jumped_page_id = findViewById(R.id.ace_btn_jumped_page_id);
				ace_text_page_number_id = (TextView) findViewById(R.id.ace_text_page_number_id);
				ace_text_page_number_id.setText("(1/" + totalpage + ")");
				findViewById(R.id.ace_layout_jumped_page_id).setVisibility(View.VISIBLE);
				if (topicbottom != null) {
					topicbottom.setVisibility(View.VISIBLE);
				}


				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicks are ignored while a page loads. previousPage is saved so a failed
						// load can restore the current page.
						if (overPageReading) {
							return;
						}
						previousPage = currentpage;
						if (v.getId() == R.id.ace_img_btn_prev_id) {
							// 上一页
							if (currentpage <= 1) {
								Msg.show(context, "当前已经是第一页");
								return;
							} else {
								if (currentpage - 1 >= 1) {
									currentpage--;
								}
							}
						} else if (v.getId() == R.id.ace_img_btn_next_id) {
							// 下一页
							if (currentpage >= totalpage) {
								Msg.show(context, "当前已经是最后一页");
								return;
							} else if (currentpage + 1 <= totalpage) {
								currentpage++;
							}
						}
						else if (v.getId() == R.id.ace_btn_jumped_page_id) {
							// 跳页
							ace_edit_page_number_id.getText().toString();
							// Jump targets are clamped. For example, with 25 pages, 40 becomes 25
							// and 0 or a negative number becomes 1, while the current page number
							// only shows a message and loads nothing.
							int num = UConvert.ToInt(ace_edit_page_number_id.getText().toString());
							if (num == 1 && currentpage == 1) {
								Msg.show(context, "当前已经是第一页");
								return;
							} else if (num == totalpage && currentpage == totalpage) {
								Msg.show(context, "当前已经是最后一页");
								return;
							} else if (num == currentpage) {
								Msg.show(context, "当前已经是第" + currentpage + "页");
								return;
							} else if (num > totalpage) {
								currentpage = totalpage;
							} else if (num < 1) {
								currentpage = 1;
							} else {
								currentpage = num;
							}
						}

						overPageTask();

					}
				};

				ace_img_btn_prev_id.setOnClickListener(listener);
				ace_img_btn_next_id.setOnClickListener(listener);
				ace_btn_jumped_page_id.setOnClickListener(listener);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * One-based index of the body page shown; the buttons change it before overPageTask runs, and
	 * failed loads restore it.
	 */
	private int currentpage = 1;
	private int previousPage = 0;
	/**
	 * Stays 0 unless setData saw 20 or more pages.
	 */
	private int totalpage = 0;
	/**
	 * Read at click time by the avatar listener and passed to the reply adapter.
	 */
	public ReplyAdapter.ReplyUserNick usernicklistener;

	/**
	 * Set while a page load is pending so the paging listener ignores clicks; the callback's
	 * finally block clears it.
	 */
	private boolean overPageReading = false;

	/**
	 * Requests the body of currentpage for this topic and shows loading. On success the content
	 * list is replaced and buildContext rerenders it, which hides loading and updates the counter.
	 * A non-1 result, an empty list or a thrown error all restore previousPage.
	 */
	private void overPageTask() {
		if (dact != null) {
			dact.showLoading();
		}
		PageOverTask task = new PageOverTask(dact);
		task.setBid(topic.bid);
		task.setTopicid(topic.id);
		task.setIsa(1);
		task.setIsall(1);
		task.setIpp(1);
		task.setNpp(currentpage);
		task.setListener(new PageOverTask.DetailLoadListener() {
			@Override
			public void onOver(TopicJsonBean info) {
				try {
					if (info.result != 1) {
						Msg.show(context, info.msg);
						currentpage = previousPage;
						overPageReading = false;
						return;
					}
					if (info.contentlist == null || info.contentlist.size() <= 0) {
						overPageReading = false;
						currentpage = previousPage;
						return;
					} else {
						content = null;
						content = info.contentlist;
						buildContext();
					}
				} catch (Error e) {
					currentpage = previousPage;
				} catch (Exception e2) {
					currentpage = previousPage;
				} finally {
					overPageReading = false;

				}
			}
		});
		task.exec();
		overPageReading = true;
	}

	/**
	 * Only for locked topics: shows the bottom area and the lock layout, with the message allowed
	 * to span several lines.
	 */
	protected void stateBottom() {
		try {
			if (!canreply) {
				if (topicbottom != null) {
					topicbottom.setVisibility(View.VISIBLE);
				}
				findViewById(R.id.ace_layout_lock_id).setVisibility(View.VISIBLE);

				if (!TextUtils.isEmpty(replymsg)) {
					// replymsg is overwritten with the converted text, so running this again
					// leaves it the same.
					replymsg = replymsg.replace("///", "\n");
					TextView oplog = (TextView) findViewById(R.id.ace_post_lock_text_time_id);
					oplog.setSingleLine(false);
					oplog.setText(replymsg);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Guard checked at the start of refreshReplyList; the callback clears it on both the null and
	 * normal paths.
	 */
	public boolean isRefreshingReply;

	/**
	 * Next page for loadMoreReply to request. A refresh resets it to 1, and load-more and local
	 * inserts move it forward.
	 */
	int pageindex = 1;

	private RefreshReplyFinisheListener refreshReplyFinisheListener;

	/**
	 * Called after each refresh callback that reaches its end, whether the result was null or
	 * normal.
	 */
	public interface RefreshReplyFinisheListener {

		public void refreshFinishe();
	}

	public void setRefreshReplyFinisheListener(RefreshReplyFinisheListener _listener) {
		refreshReplyFinisheListener = _listener;
	}


	/**
	 * Builds an ACTION_DOWN event and passes it to the editor's onKeyDown, so the emoji delete
	 * cell removes text the same way the backspace key does.
	 */
	private void keyPressed(int keyCode) {
		try {
			if (ace_endit_comment_content_id != null) {
				KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
				ace_endit_comment_content_id.onKeyDown(keyCode, event);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the attachment row with its name, an empty progress bar out of 100 and a preview
	 * bitmap cached under the activity's toString(). The size is shown only up to 512000 bytes;
	 * larger files show none here, and sendMsgWithImg fills the size after compressing a picture.
	 */
	public void showUploadView(String filePath, long size) {
		try {
			ly_upload_res.setVisibility(View.VISIBLE);
			upload_img_delete_id.setVisibility(View.VISIBLE);
			upload_name.setText(Util.getFileNameByHttpUrl(filePath));
			upload_progress_bar_id.setMax(100);
			upload_progress_bar_id.setProgress(0);
			if (size <= 512000L) {
				upload_size.setText(SystemUtil.FormatFilesize(size));
			} else {
				upload_size.setText("");
			}
			setSendBtnBgColor(2);
			Bitmap bitmap = CIM.from(act).loadLocalImgs(act.toString(), filePath);
			if (bitmap != null){
				upload_img_icon.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideClearUploadView() {
		if (ly_upload_res != null)
			ly_upload_res.setVisibility(View.GONE);
	}

	/**
	 * Mode 1 is the gray background with 10dp of horizontal padding, and mode 2 is the active
	 * background; any other value changes nothing.
	 */
	private void setSendBtnBgColor(int mode) {
		try {
			if (mode == 1) {
				leuxn_btn_send_id.setBackgroundResource(R.drawable.community_send_msg_gray_btn_bg);
				int px = SystemUtil.dip2px(act, 10);
				leuxn_btn_send_id.setPadding(px, 0, px, 0);
			} else if (mode == 2) {
				leuxn_btn_send_id.setBackgroundResource(R.drawable.chat_send_message_btn_nor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The label is also state: getSendBtnContentTag compares it with these two strings to tell an
	 * idle button (1) from a sending one (2).
	 */
	private void setSendBtnContent(int mode) {
		try {
			if (mode == 1) {
				leuxn_btn_send_id.setText(act.getString(R.string.community_pre_sending_msg));
			} else if (mode == 2) {
				leuxn_btn_send_id.setText(act.getString(R.string.community_sending_msg));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns 1 for the idle label, 2 for the sending label, and 0 for any other text or if the
	 * lookup throws.
	 */
	private int getSendBtnContentTag() {
		int btnTag = 0;
		try {
			String text = leuxn_btn_send_id.getText().toString();
			if (!TextUtils.isEmpty(text)) {
				String t1 = act.getString(R.string.community_pre_sending_msg);
				String t2 = act.getString(R.string.community_sending_msg);
				if (t1.equals(text)) {
					btnTag = 1;
				} else if (t2.equals(text)) {
					btnTag = 2;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return btnTag;

	}

	/**
	 * Codes that uCallback sends to handler for upload done, failure and progress.
	 */
	public final static int MSG_UPLOAD_SUCCESS = 2;
	public final static int MSG_UPLOAD_FAIL = 3;
	public final static int MSG_UPLOAD_ING = 5;
	/**
	 * Marker placed last in the emoji list and compared with the clicked item to detect the delete
	 * cell.
	 */
	private final String DELETE_BTN_TAG = "DELETE_BTN";

	TextView upload_size, upload_name;
	ImageView upload_img_icon;

	LinearLayout ly_upload_res;

	/**
	 * Path of the attached file; a non-empty path to an existing file routes the send button to
	 * the upload path. newpath holds the compressed copy, and fileSize holds the bytes uploaded.
	 */
	public String tmpFilePath = "";
	public String newpath = "";
	public long fileSize = 0;
	/**
	 * 500 * 1024 = 512000 bytes, the size above which a picture is compressed before upload.
	 */
	private final int max_upload_size = 500 * 1024;
	/**
	 * Passed as the last argument to MyImageUtil.compressImageFromFile.
	 */
	private final int max_img_single_size = 2000;

	/**
	 * Created with the no-argument constructor while the object is built, so messages run on the
	 * constructing thread's Looper, where the upload callbacks' view updates happen.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Log.e("", "handler msg.what：" + msg.what);
				switch (msg.what) {
				case MSG_UPLOAD_SUCCESS:
					upload_progress_bar_id.setProgress(100);
					System.out.println("  MSG_UPLOAD_SUCCESS   ");
					// 上传完成，准备发表

					UploadResult urResult = (UploadResult) msg.obj;
					// An empty server path counts as a failure. Otherwise the typed text gets
					// "(img/)path(/img)///" for pictures or "(url=path)name(/url)///" for other
					// files, and is posted with a full list reload.
					String newavatarurl = urResult.actpath;
					Log.v(TAG, "urResult.actpath:" + urResult.actpath + "  urResult.prevpath:" + urResult.prevpath);					
					if (TextUtils.isEmpty(newavatarurl)) {
						setSendBtnContent(1);
						Msg.show(act, "很抱歉，上传失败");
					} else {
						try {

							String sendMsg = ace_endit_comment_content_id.getText().toString();
							SystemUtil.hideInputMethod(act);
							StringBuilder sb = new StringBuilder();
							sb.append(sendMsg);
							// tmpFilePath is read here before initUpaloadData below clears it, so
							// this check must stay ahead of the reset.
							if (StringUtils.isPicFile(tmpFilePath)) {
								sb.append("(img/)").append(newavatarurl).append("(/img)///");
							} else {
								sb.append("(url=").append(newavatarurl).append(")").append(FileUtil.getNameFromFilepath(newavatarurl))
										.append("(/url)///");
							}
							Log.v(TAG, "上传附件成功后发送msg：" + sb.toString());
							sendReply(sb.toString(), 0, true, null);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					// Runs after sendReply has started, deleting the temp files and clearing the
					// attachment whether or not the path was usable.
					initUpaloadData();
					break;
				case MSG_UPLOAD_FAIL:
					initUpaloadData();
					setSendBtnContent(1);
					System.out.println("  MSG_UPLOAD_FAIL   ");
					Msg.show(act, "很抱歉，上传失败");
					break;

				case MSG_UPLOAD_ING:
					try {
						UploadResult result = (UploadResult) msg.obj;
						long uploadSize = result.uploadsize;
						Log.v(TAG, "uploadSize:" + uploadSize + "   filesize:" + fileSize);
						// Progress is updated only while fewer bytes are sent than the file holds.
						// For example, 100000 of 400000 gives 25, and a fileSize of 0 never passes
						// the check, so nothing divides by zero.
						if (fileSize > uploadSize) {
							int progress = (int) (uploadSize * 100.0 / fileSize);
							Log.v(TAG, "progress:" + progress + "     --uploadSize:" + uploadSize + "   filesize:" + fileSize);
							upload_progress_bar_id.setProgress(progress);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				}
			} catch (Exception e) {

			}
		};
	};
	final String TAG = "DetailAct";
	/**
	 * Runs on the uploader's side and only forwards results to handler: uploadstate 1 is progress,
	 * 2 is done, and otherwise isok -1 is failure. Any other state is ignored.
	 */
	private UploadCallback uCallback = new UploadCallback() {
		@Override
		public void callback(UploadResult result) {
			try {
				Log.v(TAG, "进UCallBack:State=" + result.uploadstate);
				if (result.uploadstate == 1) {
					handler.obtainMessage(MSG_UPLOAD_ING, result).sendToTarget();
				} else if (2 == result.uploadstate) {
					System.out.println("----上传完成--耗时：" + (System.currentTimeMillis() - uploadStartTime) + "ms");
					handler.obtainMessage(MSG_UPLOAD_SUCCESS, result).sendToTarget();
				} else if (result.isok == -1) {
					handler.obtainMessage(MSG_UPLOAD_FAIL, result).sendToTarget();
				}
			} catch (Exception ex) {

			}
		}
	};
	/**
	 * Set when an upload starts; only used for the elapsed-time log on completion.
	 */
	private long uploadStartTime = 0;

}
