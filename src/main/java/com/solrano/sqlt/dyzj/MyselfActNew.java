/*
 * Android screen showing a community profile, either for the logged-in user or for another user
 * whose id arrives in the "userid" intent extra. onCreate reads that id and sets ismyself before
 * wiring listeners and loading data, because initEvent, initData and setOtherSpace all branch on
 * it. ReadSignatureTask fetches the profile and fills the name, rank, stone balance, VIP badge,
 * medals and avatar. onResume refreshes the id text, the unread-message badge and, at most every
 * 30 seconds, the new-reply marker. State is shared with other screens through static fields on
 * UserBean, BaseApplication, LoginHelper and DefaultAct.
 */
package com.solrano.sqlt.dyzj;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.common.utils.UBitmap;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.UserJsonBean;
import com.solrano.login.UpdateUserinfoActivity;
import com.solrano.login.utils.LoginHelper;
import com.solrano.msglib.MessageConversationList;
import com.solrano.sqlt.dyzj.bean.SignBean;
import com.solrano.sqlt.dyzj.task.GetTopicMsgTask;
import com.solrano.sqlt.dyzj.task.ReadSignatureTask;
import com.solrano.sqlt.dyzj.task.SignInTask;
import com.solrano.sqlt.dyzj.util.CIM;
import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.SystemUtil;
import com.solrano.sqlt.dyzj.view.MyImageView;

import java.io.Serializable;
import java.util.List;

public class MyselfActNew extends com.solrano.sqlt.dyzj.BaseActivity implements
		View.OnClickListener {
	/**
	 * Stays 0 until judgeIsMySelf reads the extra; for the own profile, onResume also overwrites
	 * it with UserBean.userid on every resume.
	 */
	private int userid = 0;
	private String nick = "", avatar = "";
	/**
	 * Set once in judgeIsMySelf; the listeners added in initEvent follow its value at creation, so
	 * changing it later adds or removes none of them.
	 */
	private boolean ismyself = true;
	private View community_my_back_btn_layout_id;


	View phone_ace_layout_mine_id;
	// 设置
	LinearLayout phone_ace_layout_set_up_id;
	// 小信
	LinearLayout phone_ace_layout_my_xiaoxi_id;
	LinearLayout phone_ace_layout_my_kongjian_id;
	private View phone_ace_layout_my_friend_id;
	// 奖章
	LinearLayout phone_ace_jiang_id;
	LinearLayout phone_ace_layout_my_fatie_id, phone_ace_layout_my_huitie_id,
			phone_ace_layout_my_shoucang_id,phone_ace_layout_my_shoucang_forum_id;
	private View community_my_person_data_change_tag_id;

	private View phone_ace_my_send_topic_note_id;
	// 及时消息未读消息
	TextView id_message_tips;
	// 可用粉
	TextView phone_ace_keyongfen_id;
	// 段位
	TextView phone_ace_duanwei_id;
	//ID号
	private TextView phone_ace_text_use_id;
	// 职务
	TextView phone_ace_zhiwu_id;
	// 头像
	private ImageView phone_ace_persnal_center_head_img_id;
	// 昵称
	private TextView phone_ace_text_information_name_id;

	private View solrano_ace_btn_one_key_registration, phone_ace_btn_get_message_id;

	private ImageView vip_img;
	private View community_my_stone_layout_id;

	// 发帖、回帖、收藏、空间的标题
	private TextView phone_ace_my_fatie_id, phone_ace_my_huitie_id,
			phone_ace_my_shoucang_id, phone_ace_my_kongjian_id;

	private View phone_ace_layout_my_shoucang_layout_id,phone_ace_layout_my_dongtai_id;
	private View phone_ace_layout_my_xiaoxi_total_layout_id;

	/**
	 * 返回本界面时是否强制刷新新回复状态
	 */
	private boolean isToWlanRefresh = false;
	/**
	 * 记录上次刷新新回复状态的时间
	 */
	private long lastVistTime ;
	// 最多显示的奖章数
	private final int maxPriceNum= 8;
	/**
	 * Set to true when a profile load fails; onResume retries readSignature for the own profile
	 * while it stays true.
	 */
	private boolean isPersonDataEmpty=false;
	private TextView sqlt_user_zhiwu;
	private View sqlt_user_zhiwu_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_new_personal_center_2);
		// 该界面触碰返回键返回
		this.backkeyExit = false;
		// judgeIsMySelf must run before initEvent and initData, since both choose which listeners
		// and views to set from ismyself.
		initLogin();
		judgeIsMySelf();
		this.initView();
		this.initEvent();
		initData();
		BaseApplication.IsClickTopicItem = false;
	}
	/**
	 * Binds every view and attaches the shared click handler; the reply marker, the message layout
	 * and the get-message button start hidden, and setOtherSpace or judgeMyTopicHasMsg later show
	 * them as needed.
	 */
	protected void initView() {
		super.initView();
		sqlt_user_zhiwu_layout=findViewById(R.id.sqlt_user_zhiwu_layout);
		sqlt_user_zhiwu=(TextView) findViewById(R.id.sqlt_user_zhiwu);
		phone_ace_layout_mine_id = findViewById(R.id.phone_ace_layout_mine_id);
		phone_ace_layout_mine_id.setOnClickListener(this);
		phone_ace_layout_set_up_id = (LinearLayout) findViewById(R.id.phone_ace_layout_set_up_id);
		phone_ace_layout_my_xiaoxi_id = (LinearLayout) findViewById(R.id.phone_ace_layout_my_xiaoxi_id);
		phone_ace_layout_my_kongjian_id = (LinearLayout) findViewById(R.id.phone_ace_layout_my_kongjian_id);
		phone_ace_layout_my_friend_id = findViewById(R.id.phone_ace_layout_my_friend_id);
		phone_ace_layout_my_friend_id.setOnClickListener(this);
		phone_ace_layout_set_up_id.setOnClickListener(this);
		phone_ace_layout_my_xiaoxi_id.setOnClickListener(this);

		phone_ace_layout_my_fatie_id = (LinearLayout) findViewById(R.id.phone_ace_layout_my_fatie_id);
		phone_ace_layout_my_huitie_id = (LinearLayout) findViewById(R.id.phone_ace_layout_my_huitie_id);
		phone_ace_layout_my_shoucang_id = (LinearLayout) findViewById(R.id.phone_ace_layout_my_shoucang_id);
		phone_ace_layout_my_fatie_id.setOnClickListener(this);
		phone_ace_layout_my_huitie_id.setOnClickListener(this);
		phone_ace_layout_my_shoucang_id.setOnClickListener(this);
		// 设置头像
		phone_ace_persnal_center_head_img_id = (ImageView) findViewById(R.id.phone_ace_pic_id);
		phone_ace_text_information_name_id = (TextView) findViewById(R.id.phone_ace_name_id);
		phone_ace_text_use_id = (TextView) findViewById(R.id.phone_ace_id_id);
		phone_ace_keyongfen_id = (TextView) findViewById(R.id.phone_ace_keyongfen_id);
		phone_ace_duanwei_id = (TextView) findViewById(R.id.phone_ace_duanwei_id);
		phone_ace_zhiwu_id = (TextView) findViewById(R.id.phone_ace_zhiwu_id);
		phone_ace_jiang_id = (LinearLayout) findViewById(R.id.phone_ace_jiang_id);
		id_message_tips = (TextView) findViewById(R.id.id_message_tips);

		solrano_ace_btn_one_key_registration = findViewById(R.id.solrano_ace_btn_one_key_registration);
		phone_ace_my_send_topic_note_id = findViewById(R.id.phone_ace_my_send_topic_note_id);
		// Hidden until judgeMyTopicHasMsg reports a result greater than 0.
		phone_ace_my_send_topic_note_id.setVisibility(View.GONE);
		community_my_back_btn_layout_id = findViewById(R.id.community_my_back_btn_layout_id);
		community_my_person_data_change_tag_id = findViewById(R.id.community_my_person_data_change_tag_id);
		phone_ace_my_fatie_id = (TextView) findViewById(R.id.phone_ace_my_fatie_id);
		phone_ace_my_huitie_id = (TextView) findViewById(R.id.phone_ace_my_huitie_id);
		phone_ace_my_shoucang_id = (TextView) findViewById(R.id.phone_ace_my_shoucang_id);
		phone_ace_my_kongjian_id = (TextView) findViewById(R.id.phone_ace_my_kongjian_id);
		phone_ace_layout_my_shoucang_layout_id = findViewById(R.id.phone_ace_layout_my_shoucang_layout_id);
		phone_ace_layout_my_xiaoxi_total_layout_id = findViewById(R.id.phone_ace_layout_my_xiaoxi_total_layout_id);
		phone_ace_layout_my_xiaoxi_total_layout_id.setVisibility(View.GONE);
		phone_ace_btn_get_message_id = findViewById(R.id.phone_ace_btn_get_message_id);
		phone_ace_btn_get_message_id.setVisibility(View.GONE);
		// 等级显示
		vip_img = (ImageView) findViewById(R.id.vip_img);
		community_my_stone_layout_id = findViewById(R.id.community_my_stone_layout_id);
		phone_ace_layout_my_dongtai_id=findViewById(R.id.phone_ace_layout_my_dongtai_id);
		phone_ace_layout_my_dongtai_id.setOnClickListener(this);
		phone_ace_layout_my_shoucang_forum_id  =(LinearLayout) findViewById(R.id.phone_ace_layout_my_shoucang_forum_id);
		phone_ace_layout_my_shoucang_forum_id.setOnClickListener(this);
		initPool();
	}

	/**
	 * Attaches the listeners that depend on whose profile is shown: the avatar edit and sign-in
	 * buttons only for the own profile, the message button only for others.
	 */
	protected void initEvent() {
		super.initEvent();
		// 头像点击
		if (ismyself) {
			phone_ace_persnal_center_head_img_id.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context,
							UpdateUserinfoActivity.class);
					startActivity(intent);
				}
			});
		}

		// Tapping the error layout retries the profile load.
		this.setClickErrorLayoutListener(new ClickErrorLayout() {
			public void onClick() {
				readSignature();
			}
		});
		// Own space opens the index page; another user's space passes that user's id as friuserid,
		// e.g. userid 123 gives "...&friuserid=123".
		phone_ace_layout_my_kongjian_id.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				  String visiturl = "";
		            if (ismyself) {
		                visiturl = "http://zone.app.example/zone/index.aspx?vs=1";
		            } else {
		                visiturl = "http://zone.app.example/zone/showmyzone.aspx?vs=1&friuserid=" + userid;
		            }
		            SystemUtil.openWebSiteV2(context, visiturl);
			}});
		if (ismyself) {
			// 签到
			solrano_ace_btn_one_key_registration.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showLoading();
					SignInTask task = new SignInTask(act);
					task.setMd5Key(initLogin().getMd5Key());
					task.setListener(new SignInTask.SignInTaskListener() {
						public void onOver(final SignBean result) {
							hideLoading();
							signAction(result);
						}
					}).exec();
				}
			});
		}
		// ta的消息点击
		if (!ismyself) {
			// Opens a message thread with this user; any exception is only printed.
			phone_ace_btn_get_message_id.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						com.solrano.msglib.SystemUtil.gotoMessageDetail(act, userid, nick, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * A null result shows a generic failure, a nonzero errortype shows the server's msg, and
	 * otherwise the profile is reloaded when the first list entry's flag is true, and a dialog
	 * offers the sign-in details.
	 */
	private void signAction(final SignBean result) {
		if (result == null) {
			Msg.show(context, "很抱歉，暂时无法签到");
		} else if (result.errortype != 0) {
			Msg.show(context, result.msg);
		} else {
			if (result.list != null && result.list.size() > 0 && result.list.get(0).flag) {
				readSignature();
			}
			final DialogBox dialog = new DialogBox(act, result.msg);
			dialog.setOkText("查看详情");
			dialog.setListener(new DialogBox.OnDialogBoxButtonClick() {
				public void onOk() {
					try {
						Intent intent = new Intent(context, SignDetailAct.class);
						Bundle bd = new Bundle();
						// The cast requires the list's runtime type to be Serializable; if it
						// throws, the catch below prints it and the dialog is not dismissed.
						bd.putSerializable("signdetail", (Serializable) result.list);
						intent.putExtras(bd);
						startActivity(intent);
						dialog.dialogMiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void onCancel() {
					dialog.dialogMiss();
				}
			});
		}
	}

	/**
	 * A missing extra falls back to the own id, so ismyself becomes true; e.g. extra 123 with own
	 * id 456 gives ismyself false.
	 */
	private void judgeIsMySelf() {
		try {
			userid = getIntent().getIntExtra("userid", UserBean.userid);
			ismyself = (userid == UserBean.userid);// 当不是我的界面时
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The own profile takes nick and avatar from UserBean; another user's come from the "nick" and
	 * "avatar" extras, which may be null, and a null or empty avatar makes showAvatar use
	 * UserBean.userface until the profile load replaces it.
	 */
	protected void initData() {
		try {
			super.initData();
			if (ismyself) {
				this.nick = UserBean.nick;
				this.avatar = UserBean.userface;
				community_my_person_data_change_tag_id.setVisibility(View.VISIBLE);
				// key设置标题
				if (headtitle != null) {
					headtitle.setText("我的");
				}
			} else {
				Intent intent = getIntent();
				this.nick = intent.getStringExtra("nick");
				this.avatar = intent.getStringExtra("avatar");
				this.backkeyExit = false;
				community_my_person_data_change_tag_id.setVisibility(View.GONE);
				// key设置标题
				if (headtitle != null) {
					headtitle.setText("Ta的");
				}
			}
			showAvatar(avatar);
			readSignature();
			setOtherSpace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts an asynchronous profile fetch for userid; all view updates happen in onOver, and
	 * success needs a non-null result and user with result == 1.
	 */
	private void readSignature() {
		ReadSignatureTask readsign = new ReadSignatureTask(act);
		readsign.setUserid(userid);
		readsign.setListener(new ReadSignatureTask.ReadSignatureListener() {
			public void onOver(UserJsonBean result) {
				if (result != null && result.user != null && result.result == 1) {
					isPersonDataEmpty=false;
					// The cached stone balance is copied only for the own profile and only when it
					// is 0 or below, so a positive cached value is kept.
					if(ismyself&&LoginHelper.UserStone<=0)
						LoginHelper.UserStone=result.user.stone;
					System.out.println("---msg--"+result.msgcount);
					// The server's unread count is pushed to DefaultAct first, so reSetMsgText can
					// then read the updated BaseApplication.msgCount.
					DefaultAct.noticeMessage(result.msgcount);
					reSetMsgText();
					phone_ace_text_information_name_id.setText(result.user.nick);

					// A viprank of 0 hides the VIP image; any other value loads vipimage into it.
					if (result.user.viprank != 0) {
						CIM.from(context).displayImage(act, vip_img,result.user.vipimage ,0,pool,0,null);
						vip_img.setVisibility(View.VISIBLE);
					} else {
						vip_img.setVisibility(View.GONE);
					}
					if (TextUtils.isEmpty(result.user.rankstr)) {
						phone_ace_zhiwu_id.setText("");
					} else {
						phone_ace_zhiwu_id.setText(result.user.rankstr);
					}
					// An empty or null manager hides the duty row entirely rather than showing a
					// blank label.
					if (result.user.manager == null || result.user.manager.equals("")) {
						sqlt_user_zhiwu_layout.setVisibility(View.GONE);
					} else {
						sqlt_user_zhiwu_layout.setVisibility(View.VISIBLE);
						sqlt_user_zhiwu.setText(result.user.manager);
					}


					phone_ace_keyongfen_id.setText(SystemUtil.formatMoney(result.user.stone));

					if(result.user!=null){
						setUserPrise(result.user.medallist);
					}
					// The large face URL replaces whatever avatar was shown from UserBean or the
					// intent extras.
					avatar = result.user.facebig;
					showAvatar(avatar);
				}else {//退出了或者获取数据失败
					// Reached on a null result, a null user or any result other than 1; the flag
					// makes onResume retry for the own profile.
					isPersonDataEmpty=true;
					phone_ace_zhiwu_id.setText("获取失败");
					phone_ace_keyongfen_id.setText("获取失败");
				}
			}
		}).exec();
	}

	/**
	 * 显示头像
	 */
	private void showAvatar(String avatarurl) {
		try {
			// Empty input falls back to the logged-in user's face, which can itself be null and
			// then reaches the default-image branch.
			if(TextUtils.isEmpty(avatarurl)){
				avatarurl=UserBean.userface;
			}
			// Corner radius is at least 6 px: if dip2px returns 3 the radius becomes 6, while 8
			// stays 8.
			int round = SystemUtil.dip2px(act, 2);
			round = (round < 6) ? 6 : round;
			if (avatarurl != null && avatarurl.indexOf("http://") == 0) {
				if (!TextUtils.isEmpty(avatarurl)) {
					// CIM gets a null target view, so the image appears only through this
					// callback, which rounds the corners before setting it.
					CIM.from(context).displayImage(context, null,avatarurl, R.drawable.img_hover1, pool,0, new CIM.ImageManageListener() {
						public void onCompleted(Bitmap bitmap, String imgUrl, int errorType) {
							if (bitmap != null) {
								int round = SystemUtil.dip2px(act, 2);
								round = (round < 6) ? 6 : round;
								bitmap = SystemUtil.GetRoundedCornerBitmap(bitmap,phone_ace_persnal_center_head_img_id, round);
								phone_ace_persnal_center_head_img_id.setImageBitmap(bitmap);
							}
						}
					});
				}
			} else if (avatarurl != null) {
				// The thumbnail is sized to the head dimension in both directions; if it returns
				// null the current image is left unchanged.
				Bitmap bitmap = null;
				int w = (int) getResources().getDimension(
						R.dimen.phone_ace_center_head_size);
				// 读取缓存
				bitmap = UBitmap.getThumbnailBitmap(avatarurl, w, w);
				if (bitmap != null) {
					bitmap = SystemUtil.GetRoundedCornerBitmap(bitmap,
							phone_ace_persnal_center_head_img_id, round);
					phone_ace_persnal_center_head_img_id.setImageBitmap(bitmap);
				}
			} else {
				Bitmap bmp = BitmapFactory.decodeResource(act.getResources(),R.drawable.picture_default_large_img);
				bmp = SystemUtil.GetRoundedCornerBitmap(bmp,phone_ace_persnal_center_head_img_id, round);
				phone_ace_persnal_center_head_img_id.setImageBitmap(bmp);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error err) {
			err.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the badge on every return, since other screens may have changed
		// BaseApplication.msgCount.
		if (ismyself) {
			reSetMsgText();
		}
		LoginHelper loginhelper = initLogin();
		// ID号
		if (ismyself) {
			userid = UserBean.userid;
			nick = UserBean.nick;
			phone_ace_text_information_name_id.setText(loginhelper.getNick());
			phone_ace_text_use_id.setText("" + loginhelper.getUserid());
			// Passes the pending flag so that returning from the posts list or messages forces a
			// reply check regardless of the 30-second limit.
			judgeMyTopicHasMsg(isToWlanRefresh);
		} else {
			phone_ace_text_information_name_id.setText(nick);
			phone_ace_text_use_id.setText("" + userid);
		}
		// The logout flag is consumed once here: it is cleared, the badge is zeroed, the profile
		// is reloaded and the avatar falls back to UserBean.userface.
		if(BaseApplication.useLoginOut){//用户退出后，进行刷新页面操作
			BaseApplication.useLoginOut=false;
			DefaultAct.noticeMessage(0);
			reSetMsgText();
			readSignature();
			avatar=UserBean.userface;
		}else if(ismyself&&isPersonDataEmpty){//用户没有退出，但是服务器端数据为空的情况下，刷新网络数据
			readSignature();
		}
		//用户初始化头像
		if(ismyself){
			// An empty avatar falls back to UserBean.userface before being shown again.
			avatar=TextUtils.isEmpty(avatar) ? UserBean.userface : avatar;
			showAvatar(avatar);
		}
	}
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.phone_ace_layout_set_up_id:
					if (ismyself) {
						Intent intent = new Intent(context,SetUpAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} else {
						// On another user's profile the settings entry acts as a back button.
						goback();
					}
					break;
				case R.id.phone_ace_layout_mine_id:
					if (ismyself) {
						Intent intent = new Intent(context,UpdateUserinfoActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.phone_ace_layout_my_fatie_id:
					// Type ids 1, 2 and 3 select the posts, replies and favourites lists; only the
					// posts entry flags a forced reply check for the next resume.
					gotoTopicList(1);
					isToWlanRefresh=true;
					break;
				case R.id.phone_ace_layout_my_huitie_id:
					gotoTopicList(2);
					break;
				case R.id.phone_ace_layout_my_shoucang_id:
					gotoTopicList(3);
					break;
				case R.id.phone_ace_layout_my_shoucang_forum_id:
					gotoMyStroeForum();
					break;
				case R.id.phone_ace_layout_my_friend_id:
					// The friends list opens only when isLogin(1) returns true.
					if (initLogin().isLogin(1)) {
						Intent intent = new Intent(context, FriendListActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
					break;
				case R.id.phone_ace_layout_my_xiaoxi_id:
					if (!ismyself) {
						com.solrano.msglib.SystemUtil.gotoMessageDetail(context,userid, nick, false);
					} else {
						// Hides the badge right away and forces a reply check on return; the count
						// itself is reloaded on the next resume.
						isToWlanRefresh=true;
						id_message_tips.setVisibility(View.GONE);
						Intent intent = new Intent();
						intent.setClass(context, MessageConversationList.class);
						startActivity(intent);
					}
					break;
				case R.id.phone_ace_layout_my_dongtai_id:
					if(ismyself){//只能看自己的动态
						Intent intent = new Intent(context, MyDynamicStateAct.class);
						startActivity(intent);
					}

					break;

		}
		}catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * Opens the saved-forums list with FLAG_ACTIVITY_NEW_TASK; failures are logged, not thrown.
	 */
	private void gotoMyStroeForum() {
		try {
			Intent intent = new Intent(act, MyStoreForumAct.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			act.startActivity(intent);
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	/**
	 * Passes typeid, userid and ismyself so MyListAct can show either this user's list or another
	 * user's.
	 */
	private void gotoTopicList(int typeid) {
		try {
			Intent listIntent = new Intent(this, MyListAct.class);
			listIntent.putExtra("typeid", typeid);
			listIntent.putExtra("userid", userid);
			listIntent.putExtra("ismyself", ismyself);
			startActivity(listIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置用户的小奖章
	 */
	private void setUserPrise(List<String> medallist) {
		// Clears old medals first so repeated profile loads don't stack images, then adds up to
		// maxPriceNum square images of at least 30 px with right padding only.
		try {
			phone_ace_jiang_id.removeAllViews();
			if (medallist != null && medallist.size() > 0) {
				int imgSize = SystemUtil.dip2px(act, 20);
				imgSize = imgSize < 30 ? 30 :imgSize;
				int padding = SystemUtil.dip2px(act, 3);
				// The limit counts list positions, not images added: with 12 URLs only indices 0
				// to 7 are used, so an empty URL at index 2 leaves 7 medals.
				for (int i = 0; i < medallist.size() && i < maxPriceNum; i++) {
					try {
						String url = medallist.get(i);
						if (!TextUtils.isEmpty(url)) {
							String imgUrl = url;
							if (!TextUtils.isEmpty(imgUrl)) {
								MyImageView imgView = new MyImageView(act);
								imgView.setPadding(0, 0, padding, 0);
								imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
								phone_ace_jiang_id.addView(imgView);
								LinearLayout.LayoutParams lpam = new LinearLayout.LayoutParams(imgSize,imgSize);
								imgView.setLayoutParams(lpam);
								CIM.from(context).displayImage(act, imgView,imgUrl, 0, pool,0,new CIM.ImageManageListener() {
									public void onCompleted(Bitmap bitmap,String imgUrl, int errorType) {
									}
								});
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs when forced, when it has never run (lastVistTime 0), or when at least 30000 ms have
	 * passed; e.g. a resume 20 s after the last check is skipped, while one at 31 s runs.
	 */
	private void judgeMyTopicHasMsg(boolean isToWlanRefresh) {
		if(isToWlanRefresh||lastVistTime<=0||(System.currentTimeMillis()-lastVistTime>=30*1000)){
			// The flag and timestamp are reset before the asynchronous task starts, so quick
			// repeated resumes don't start more checks.
			this.isToWlanRefresh=false;
			lastVistTime =System.currentTimeMillis();
			// 判断是否有新的回复
			GetTopicMsgTask task = new GetTopicMsgTask(act);
			task.setListener(new GetTopicMsgTask.GetTopicMsgListener() {
				public void onOver(BaseJsonBean result) {
					try {
						boolean isNewMsg = true;
						if (result != null) {
							System.out.println("---msg--"+result.msgcount);
							DefaultAct.noticeMessage(result.msgcount);
							reSetMsgText();
							// A result greater than 0 shows the new-reply marker; zero, a negative
							// value or a null response hides it.
							isNewMsg = (result.result > 0);
							if (isNewMsg) {
								phone_ace_my_send_topic_note_id.setVisibility(View.VISIBLE);
							} else {
								phone_ace_my_send_topic_note_id.setVisibility(View.GONE);
							}

							System.out.println("--确认是否发帖是否有新回复--"+result);
						} else {
							phone_ace_my_send_topic_note_id.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			task.exec();

		}

	}

	/**
	 * Applies the visibility and labels for the chosen mode; the other-user branch renames the
	 * entries and hides the stone row, sign-in, dynamic, favourites and message-total sections.
	 */
	private void setOtherSpace() {
		try {
			// 设置标题
			if (ismyself) {
				community_my_stone_layout_id.setVisibility(View.VISIBLE);
				solrano_ace_btn_one_key_registration.setVisibility(View.VISIBLE);
				community_my_person_data_change_tag_id.setVisibility(View.VISIBLE);
				phone_ace_btn_get_message_id.setVisibility(View.GONE);
				// key设置标题
				if (headtitle != null) {
					headtitle.setText("我的");
				}

			} else {
				// 修改名称
				phone_ace_my_fatie_id.setText("TA的发帖");
				// 修改名称
				phone_ace_my_huitie_id.setText("TA的回帖");
				// 修改名称
				phone_ace_my_kongjian_id.setText("访问TA的空间");
				phone_ace_layout_my_dongtai_id.setVisibility(View.GONE);
				phone_ace_layout_my_shoucang_layout_id.setVisibility(View.GONE);
				phone_ace_layout_my_xiaoxi_total_layout_id.setVisibility(View.GONE);
				solrano_ace_btn_one_key_registration.setVisibility(View.GONE);
				phone_ace_my_send_topic_note_id.setVisibility(View.GONE);
				community_my_person_data_change_tag_id.setVisibility(View.GONE);
				phone_ace_btn_get_message_id.setVisibility(View.VISIBLE);
				community_my_stone_layout_id.setVisibility(View.GONE);
				// key设置标题
				if (headtitle != null) {
					headtitle.setText("Ta的");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * On confirm it zeroes the badge, sets the static flags read by other screens, including
	 * useLoginOut, which onResume consumes, then quits the session and finishes this screen.
	 */
	private void loginout() {
		final DialogBox dialogbox = new DialogBox(act, "亲,确定要退出吗?");
		dialogbox.setListener(new DialogBox.OnDialogBoxButtonClick() {
			public void onCancel() {
				dialogbox.dialogMiss();
			}

			public void onOk() {
				try {
					DefaultAct.noticeMessage(0);
					dialogbox.dialogMiss();
					SetUpAct.FORM_FLAG = 2;
					DefaultAct.setTabIndex(0);
					BaseApplication.useLoginOut=true;
					BaseApplication.refresHomePageList=true;
					SystemUtil.systemQuit(act,true);
					gobackFinsh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Shows BaseApplication.msgCount as the badge text, e.g. 5 shows "5", and hides the badge when
	 * the count is 0 or below.
	 */
	private void reSetMsgText() {
		try {
			if (id_message_tips != null) {
				if (BaseApplication.msgCount <= 0) {
					id_message_tips.setVisibility(View.GONE);
				} else {
					id_message_tips.setText(BaseApplication.msgCount + "");
					id_message_tips.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
