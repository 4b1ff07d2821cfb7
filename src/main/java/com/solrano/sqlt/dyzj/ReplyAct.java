/*
 * Screen that lists all replies of a topic whose detail DetailAct already loaded, and lets the
 * user filter, reorder, favourite, share, moderate and reply. onCreate runs initView, initEvent
 * and initData in that order. initView binds a BaseReply helper to the static DetailAct.detail.
 * initEvent wires the menu, the bottom attachment buttons and the reply-row callbacks. initData
 * starts reply.run(). Other screens return through onActivityResult, keyed by request code. For a
 * reply with a file, the message, quoted reply id and file path are held in fields while
 * CSolranoUpLoad uploads. Its callback posts to handler, which builds the final text, calls
 * reply.sendReply and resets the fields through initUpaloadData.
 */
package com.solrano.sqlt.dyzj;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.FloorBean;
import com.solrano.lexunbbs.bean.TopicContentBean;
import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.lexunbbs.bean.TopicRlyBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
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
import com.solrano.sqlt.dyzj.adapter.Reply2Adapter;
import com.solrano.sqlt.dyzj.adapter.Reply2FloorAdapter;
import com.solrano.sqlt.dyzj.adapter.ReplyFloorAdapter;
import com.solrano.sqlt.dyzj.detail.BaseDetail;
import com.solrano.sqlt.dyzj.detail.BaseReply;
import com.solrano.sqlt.dyzj.task.AddFavTask;
import com.solrano.sqlt.dyzj.task.DeleteRlyTask;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReplyAct extends BaseActivity {
	
	private final String manage_url="http://f5.forum.example/edit.aspx?id=" ;
	private int pageindex=1 ;// 读取第N页
	private CSolranoUpLoad cSolranoUpLoad;//上传实例
	//*******上传
	private String messge="";
	private String tmpFilePath="";
	/**
	 * Path of the compressed copy that sendMsgWithImg writes when an image is over
	 * max_upload_size. initUpaloadData deletes it after the upload ends.
	 */
	private String newpath ="";
	/**
	 * Id of the reply being quoted, read from the "rlyid" extra with 0 as default. It is passed
	 * with the text to every sendReply made from request 100 or an upload success.
	 */
	long refid =0;
	//-----------------------ui -------------
	private View phone_act_head_imbtn_more_id;//更多按钮
	public View phone_ace_more_menu_layout_id;//下来菜单
 	
	public View mtfsy_detail_bottom_total_layout; //底部
	public View mtfsy_reply_bottom_camera;//相机
	public View mtfsy_reply_bottom_gallery;//相册
	public View mtfsy_reply_bottom_add_friend;//添加好友	
    private View ace_post_imgbt_akeyboard_id;//福键
	
    private View phone_ace_more_menu_banwu_manage_total_layout; //整个吧务管理 布局
    private View phone_ace_more_menu_banwu_manage;//吧务管理
    private ReplyControlerPopupWindow replyControlerPopupWindow;//举报 删除 回复 精华 
	//----------------域 -------
	private BaseReply reply;
	public BaseDetail baseDetail;
	int CanRlyMeage  ;
	 
	/**
	 * Image files larger than this many bytes are recompressed before upload. For example, a
	 * 600,000-byte jpg goes through compressImageFromFile, while a 400,000-byte one is sent as is.
	 * Non-image files are never compressed.
	 */
	private final int max_upload_size = 512000; // 500K
	private final int max_img_single_size = 2000;
	
	private ImageView phone_ace_img_floor_host_id;//楼主
	private ImageView phone_ace_img_reverse_order_id;//倒序	
	private ImageView phone_ace_img_collect_note_id;//收藏
	
	private TextView phone_ace_text_floor_host_id;	//楼主	
	private TextView phone_ace_text_reverse_order_id;	//正序
	private TextView phone_ace_text_collect_note_id;  //收藏
	
	private   View phone_ace_more_menu_one;//楼主
	private   View phone_ace_more_menu_two;//顺序
	private   View phone_ace_more_menu_third;//收藏
	 
	private   View phone_ace_more_menu_share;//分享
	private   View phone_ace_more_menu_share_upper_lines;//分享
	
	/**
	 * Nested-reply chain sent along with a quoted reply. When a nested entry at index pos is
	 * chosen, this holds entries 0 through pos of that floor. It is handed to sendReply for
	 * request 100 results and after upload success.
	 */
	public List<FloorBean> floorList;//楼中楼回复
	
	public static int defPageSize = 10;
	
	/**
	 * Request codes for the gallery and the camera. onActivityResult matches them alongside the
	 * literal codes 100 to 104 and BZMANAGE_REQUEST.
	 */
	public static final int OPERATE_WAY_CAMERA = 1116;
	public static final int OPERATE_WAY_PHOTO = 1117;
	/**
	 * Static target file for camera captures: the base path plus "/tmpface.jpg". It is set in
	 * initData and again before each capture. The camera writes there through EXTRA_OUTPUT, and
	 * the OPERATE_WAY_CAMERA branch reads it back. Being static, it is shared by every instance of
	 * this screen.
	 */
	public static String camera_cache_path = "";
	
	public ReplyAct()
	{
		
	}
	
	/**
	 * The order matters: initEvent dereferences views and the reply object that initView creates,
	 * and initData then runs reply. The share entry's visibility is decided last, once the views
	 * exist.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_ace_post_detail_reply);
		backkeyExit = false;
		initLogin() ;
		
		initView();
		initEvent();
		initData();
		// Registers this activity under actkey. The same key is passed to SetBestAct, so that
		// screen can refer back to this one.
		CRuntime.add(actkey, act);
		
		//获取分享按钮的值
		judgeIsShowShareBtn() ;
	}
	
	/**
	 * Besides the view lookups, this hides the attachment panel and the moderator entry until they
	 * are needed. If DetailAct.detail is null, the screen goes back with a message, and baseDetail
	 * stays null.
	 */
	protected void initView()
	{
		super.initView();  
	
		//更多按钮
		phone_ace_more_menu_layout_id = findViewById(R.id.phone_ace_more_menu_layout_id);
		phone_act_head_imbtn_more_id = findViewById(R.id.phone_act_head_imbtn_more_id);
		//底部
		mtfsy_detail_bottom_total_layout = findViewById(R.id.mtfsy_detail_bottom_total_layout);
		if(mtfsy_detail_bottom_total_layout != null){
			mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
		}
		//底部三个按钮
		mtfsy_reply_bottom_camera = findViewById(R.id.mtfsy_reply_bottom_camera);
		mtfsy_reply_bottom_gallery = findViewById(R.id.mtfsy_reply_bottom_gallery);
		mtfsy_reply_bottom_add_friend = findViewById(R.id.mtfsy_reply_bottom_add_friend);
		
		//福键
		ace_post_imgbt_akeyboard_id = findViewById(R.id.ace_post_imgbt_akeyboard_id);
		
		//吧务管理总布局
		phone_ace_more_menu_banwu_manage_total_layout = findViewById(R.id.phone_ace_more_menu_banwu_manage_total_layout);
		phone_ace_more_menu_banwu_manage = findViewById(R.id.phone_ace_more_menu_banwu_manage);
		if(phone_ace_more_menu_banwu_manage_total_layout != null){
			phone_ace_more_menu_banwu_manage_total_layout.setVisibility(View.GONE);
		}
				
		
		 phone_ace_more_menu_one  = findViewById(R.id.phone_ace_more_menu_one);//楼主
		 phone_ace_more_menu_two  = findViewById(R.id.phone_ace_more_menu_two);//顺序
		 phone_ace_more_menu_third= findViewById(R.id.phone_ace_more_menu_third);//收藏

		 phone_ace_more_menu_share= findViewById(R.id.phone_ace_more_menu_share);//分享
		 phone_ace_more_menu_share_upper_lines=findViewById(R.id.phone_ace_more_menu_share_upper_lines);//分享
		 
		 
		 phone_ace_img_floor_host_id = (ImageView) findViewById(R.id.phone_ace_img_floor_host_id); //楼主
		 phone_ace_img_reverse_order_id = (ImageView) findViewById(R.id.phone_ace_img_reverse_order_id); //倒叙
		 phone_ace_img_collect_note_id = (ImageView)  findViewById(R.id.phone_ace_img_collect_note_id); //收藏
		 
		 phone_ace_text_floor_host_id = (TextView) findViewById(R.id.phone_ace_text_floor_host_id); //楼主
		 phone_ace_text_reverse_order_id = (TextView) findViewById(R.id.phone_ace_text_reverse_order_id); //倒叙
		 phone_ace_text_collect_note_id = (TextView) findViewById(R.id.phone_ace_text_collect_note_id); //收藏

		 initPool();
		 // BaseReply is created before the detail check, so reply is never null after initView
		 // even when no detail exists.
		 reply = new BaseReply(act);
		 if( DetailAct.detail==null){
			 goback();
			 Msg.show(act,"很抱歉，暫時無法查看更多回覆");
		 }
		 else{
			 baseDetail=DetailAct.detail;
			 reply.setBaseDetail(baseDetail); 
		 }
		
	}
	
	/**
	 * 根据客户端判断当前是否展示分享按钮
	 */
	private void judgeIsShowShareBtn(){
		try{
			boolean isSolranoForum =  SystemUtil.judgeCurretAppIsSolranoForum(act.getApplicationContext());
			if(isSolranoForum){
				phone_ace_more_menu_share.setVisibility(View.VISIBLE);
				phone_ace_more_menu_share_upper_lines.setVisibility(View.VISIBLE);
			}else{
				phone_ace_more_menu_share.setVisibility(View.GONE);
				phone_ace_more_menu_share_upper_lines.setVisibility(View.GONE);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * 是否是楼主
	 * @param islouzhu   true 只看楼主 ,else否 取消只看楼主
	 */
	private void setIsLouzhu(boolean islouzhu){
		try{
			if(islouzhu){
				phone_ace_img_floor_host_id.setImageResource(R.drawable.test_see_others);
				phone_ace_text_floor_host_id.setText("只看楼主");
			}else{
				phone_ace_img_floor_host_id.setImageResource(R.drawable.test_cancel_see_author);
				phone_ace_text_floor_host_id.setText("取消看楼主");
			}
		}catch(Exception ex){
			
		}
	}
	
	/**
	 * 是否是正序
	 * @param isorder  true  顺序查看  else 倒叙查看
	 */
	private void setIsOrder(boolean isorder){
		try{
			if(isorder){
				phone_ace_img_reverse_order_id.setImageResource(R.drawable.test_normal_order);
				phone_ace_text_reverse_order_id.setText("顺序查看");
			}else{
				phone_ace_img_reverse_order_id.setImageResource(R.drawable.test_reverse_order);
				phone_ace_text_reverse_order_id.setText("倒序查看");
			} 
		}catch(Exception ex){
			
		}
	}
	
	
	protected void initEvent()
	{
		super.initEvent();
		// Opens the picture picker with "sel_goal" 10. The chosen path comes back as the
		// "filePath" extra under OPERATE_WAY_PHOTO.
		mtfsy_reply_bottom_gallery.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					Intent intent = new Intent(act,PhotoListAct.class);
					intent.putExtra("sel_goal", 10);
					startActivityForResult(intent,OPERATE_WAY_PHOTO);
					
				}catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
			
		});
		//相机
		mtfsy_reply_bottom_camera.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			try {
					// The path is recomputed for each capture. Any earlier photo is removed, so
					// the file found after the camera returns is the one just taken.
					camera_cache_path = StringUtil.getSolranoBasePath(act)+"/tmpface.jpg";
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					Intent data = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File dataFile = new File(camera_cache_path);
					if (dataFile != null && dataFile.exists()) {
						System.out.println("清除之前的拍照图片...");
						dataFile.delete();
					}
					data.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(dataFile));
					startActivityForResult(data, OPERATE_WAY_CAMERA);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
		}});
		
		//添加好友
		mtfsy_reply_bottom_add_friend.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try {
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					Intent intent=new Intent(act,FriendListActivity.class);
					intent.putExtra("isSelectedStatus", true);
					act.startActivityForResult(intent, 104);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}});
		
		//吧务管理进入
		phone_ace_more_menu_banwu_manage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ReplyAct.this, BwManageAct.class);
				Bundle b = new Bundle();
				b.putSerializable("topic", reply.baseDetail.topic);
				intent.putExtras(b);
				phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
				startActivityForResult(intent, BZMANAGE_REQUEST);
			}
		});
		
		// Requires login. The first tap hides BaseReply's phone_ace_gv_endit_pic_id grid and shows
		// the attachment panel. A tap while the panel is visible hides it again.
		ace_post_imgbt_akeyboard_id.setOnClickListener(new OnClickListener() { //键盘按钮
			@Override
			public void onClick(View arg0) {

				try {
					Log.v("msg", "上传图片.............");
					LoginHelper uh = new LoginHelper(context);
					if (!uh.isLogin(1)) {
						Msg.show(context, "对不起，你没有登录，请登录后再操作");
						return;
					} else {
						SystemUtil.hideInputMethod(act);
						if (mtfsy_detail_bottom_total_layout != null
								&& mtfsy_detail_bottom_total_layout
										.getVisibility() != View.VISIBLE) {
							reply.phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
							mtfsy_detail_bottom_total_layout
									.setVisibility(View.VISIBLE);

						} else {
							if (mtfsy_detail_bottom_total_layout != null)
								mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
						}
					}
				} catch (Exception ex) {
				}
			}
		});

		// Flips the author-only filter and keeps the current order: isLouzhu 0 reloads with 1, and
		// any other value reloads with 0. Exceptions and Errors are swallowed, and if one occurs
		// the menu stays open.
		phone_ace_more_menu_one.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if (reply != null) {
					try {
						try {
							if (reply.baseDetail.isLouzhu == 0) {
								setIsLouzhu(true);
								reply.refreshReplyList(1,reply.baseDetail.ordertype);
							} else {
								setIsLouzhu(false);
								reply.refreshReplyList(0,reply.baseDetail.ordertype);
							}
							phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
						} catch (Error error) {}
					} catch (Exception e) {}
				}
			}
		});

		// Flips the order and keeps the author filter: ordertype 0 reloads with 1, and any other
		// value reloads with 0.
		phone_ace_more_menu_two.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (reply != null) {
					try {
						try {
							if (baseDetail.ordertype == 0) {
								setIsOrder(false);
								reply.refreshReplyList(baseDetail.isLouzhu,1);
							} else {
								setIsOrder(true);
								reply.refreshReplyList(baseDetail.isLouzhu,0);
							}
							phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
						} catch (Error error) {}
					} catch (Exception e) {}
				}
			}
		});

		// Requires login. It passes the topic id and title only when the topic is present. In
		// onOver, only a non-null result with result other than 1 shows the server message. Every
		// other case, including a null result, marks the topic as collected and reports success.
		phone_ace_more_menu_third.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				try {
					phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
					LoginHelper lh = initLogin(); 
					if (!lh.isLogin(1)) {
						Msg.show(act, "很抱歉，您没登陆，请登录后再操作");
						return;
					} else {
						showLoading("正在收藏,请稍候...");
						AddFavTask task = new AddFavTask(act);
						if (baseDetail.topic != null) {
							task.setParams(baseDetail.topic.id,
									baseDetail.topic.title);
						}
						task.setListener(new AddFavTask.AddFavListener() {
							public void onOver(BaseJsonBean result) {
								if (result != null && result.result != 1) {
									Msg.show(context, result.msg);
								} else {
									phone_ace_img_collect_note_id.setImageResource(R.drawable.test_have_collect_note);
									Msg.show(context, "收藏成功");
								}
								hideLoading();
							}
						}).exec();
					}
				} catch (Error error) {
				} catch (Exception e) {
				}
			}
		});
		
		phone_ace_more_menu_share.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				try {
					phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
					shareTopic();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Retry from the error layout: resets paging in BaseReply, then reads the list again.
		this.setClickErrorLayoutListener(new ClickErrorLayout() {
			public void onClick() {
				try {
					reply.initListViewPage();
					reply.read(false,false);
				} catch (Exception e) {
					e.printStackTrace(); 
				}
			}
		});

		// Closes the keyboard and hides the picture grid when faceOrKeyboad is 2. It shows the
		// moderator entry only if the topic's canmanage is 1, then toggles the menu. When opening,
		// the two labels are refreshed from the current filter and order.
		phone_act_head_imbtn_more_id.setOnClickListener(new OnClickListener() {//弹出
			public void onClick(View v) {
				try {
					if (baseDetail.isKeyBoradOpen) {
						SystemUtil.hideInputMethod(act);
						baseDetail.isKeyBoradOpen = false;
					} 
					if (reply.phone_ace_gv_endit_pic_id != null
							&& baseDetail.faceOrKeyboad == 2) {
						reply.phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
					}
					if(reply.baseDetail.topic != null && reply.baseDetail.topic.canmanage == 1){
						phone_ace_more_menu_banwu_manage_total_layout.setVisibility(View.VISIBLE);
					}else{
						phone_ace_more_menu_banwu_manage_total_layout.setVisibility(View.GONE);
					}

					int tag = phone_ace_more_menu_layout_id.getVisibility();
					if (tag == View.VISIBLE) {
						phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
					} else {
						if (reply == null) {
							boolean isNetAvailable = SystemUtil.isNetworkAvilable(context);
							if (isNetAvailable == false) {
								Msg.show(act, act.getString(R.string.public_text_no_network));
							}
							return;
						} else {
							if (baseDetail.isLouzhu == 0) {
								setIsLouzhu(true);
							} else {
								setIsLouzhu(false);
							}
							if (baseDetail.ordertype == 0) {
								setIsOrder(false);
							} else {
								setIsOrder(true);
							}
							phone_ace_more_menu_layout_id.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {}
			}
		});
		
		setBaseReplyOuterListener();//添加添加新的事件, 回复菜单的事件
	}
	
	
	/**
	分享主题
	*/
	private void shareTopic() {
		try{
			ShareAppTask task = new ShareAppTask(act);
			task.setShareType(1) ;
			 
			task.setListener(new ShareAppTask.ShareAppTaskListener(){

				@Override
				public void onOver(String result) { 
					shareContext(result);
				}
				
			});
			task.exec();	 
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the base of the topic link with a randomly numbered host. Math.random()*7 truncates
	 * to 0 through 6. Values 0 and 1 leave no digit, while 2 through 6 insert that digit after the
	 * fixed prefix. For example, 0.5 gives 3.5, which truncates to 3. The caller appends the topic
	 * id.
	 */
	private String getShareUrlDiffrentServer(){
		String tag_head = "http://f" ;
		String tag_middle = "0" ;
		String tag_bottom = ".forum.example/detail.php?id=" ;
		String url = "" ;
		int middleNum = (int)(Math.random()*7);
		if(middleNum>6){
			middleNum = 6 ;
			tag_middle = middleNum+"";
		}else if(middleNum>1){
			tag_middle = middleNum+"" ;
		}else{
			tag_middle = "" ;
		}
		url = tag_head + tag_middle +tag_bottom ;
		return url ;
	}
	
	/**
	 * Fills a ShareBean from the loaded topic and hands it to ShareHelper. Without a topic it only
	 * shows a read-failure message.
	 */
	private void shareContext(String shareAppId){
		boolean hasext = false;
		if (reply == null || baseDetail.topic == null)
		{
			Msg.show(context, "读取数据失败");
			return;
		}
		ShareBean bean = new ShareBean();
		try{
			if(TextUtils.isEmpty(shareAppId)){
				bean.targetUrl = getShareUrlDiffrentServer()+baseDetail.topic.id;//主题id
			}else{
				//站外分享，需要增加一个参数
				bean.targetUrl = getShareUrlDiffrentServer()+baseDetail.topic.id + "&sharecode=" + shareAppId;//主题id
			}
			bean.appName = getString(R.string.app_name); 
			bean.title = baseDetail.topic.title;//分享的是标题
			ArrayList<String> imglist = new ArrayList<String>();
			String message = "";
			//取主贴的图片
			if(baseDetail.exlist != null && baseDetail.exlist.size()>0){
				for(TopicFileBean tb:baseDetail.exlist){
					if(SystemUtil.isImageExt(tb.fileext)){
						imglist.add(tb.prevpath);
					}
				}
			}
			if(!hasext && imglist.size() > 0){
				hasext = true;
			} 
			
			//取主帖开头的文字, 没有附件图片时也取其中的图片
			if(baseDetail.content != null){
				for(TopicContentBean tb : baseDetail.content){
					if(!hasext && tb.partType==3){//图片
						imglist.add(tb.img);
					}
					if (tb.partType == 1 && message.length()<100){//文字
						message += tb.msg;
					}else{
						break;
					}
				}
			}
			
			// The length check above runs before appending, so the text can pass 100 characters.
			// For example, 90 + 50 = 140, which is then cut to 80.
			if(message.length()>80)
			{
				try
				{
					message = message.substring(0,80);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// The first collected image is loaded through CIM at 200x200 and encoded through
			// bmpToByteArray with the argument 20. If that yields nothing, the launcher icon is
			// used instead.
			if(imglist.size() > 0 && !TextUtils.isEmpty(imglist.get(0))){
				String url = imglist.get(0);
				Bitmap bmp = CIM.from(act)
						.loadLocalImgsByUrl(act.toString(),url, 200,
								200);
				bean.bmp = SystemUtil.bmpToByteArray(bmp, 20);
			}
			//如果图片没有下载下来,默认的放置一个logo
			if (bean.bmp == null) {
				bean.bmp = SystemUtil
						.bmpToByteArray(BitmapFactory.decodeResource(context
								.getResources(), R.drawable.ic_launcher), 20);
			}
			bean.text = message;
			
			// The logo is always appended, so imglist is never empty. imageUrl is therefore the
			// first collected image, or the logo when none was found.
			imglist.add("http://fcdn.forum.example/img/forum_logo_70_70.png");
			
			bean.imageUrl = imglist.size()>0 ? imglist.get(0): "http://fcdn.forum.example/img/forum_logo_70_70.png";
			bean.imageUrls = imglist;
			ShareHelper.getInstance(act).AddShare(bean);
		}catch (Exception ex) {
			ex.printStackTrace();
		}catch (Error ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Clears the header title, then starts BaseReply loading the list. Request 101 calls this
	 * again to reload everything.
	 */
	protected void initData()
	{
		try{
			super.initData();
			if(headtitle != null){
				headtitle.setText("");
			}  
			reply.run();
			//拍照图片的缓存路径
			camera_cache_path = StringUtil.getSolranoBasePath(this) + "/tmpface.jpg";
		}catch(Exception e){}
	}
	
	/**
	 * 赋值回复监听器，区分楼中楼回复
	 */
	private void setBaseReplyOuterListener() {
		//添加自己的事件,实现ReplyFloorAdapter的回复事件
		reply.onReplyContetClickListener = new ReplyFloorAdapter.OnReplyContetClickListener() {

			// Popup handler for a tap on one nested entry. The view's tag must be the parent
			// TopicRlyBean, and pos indexes its floor list. The good and deleted flags are read
			// from the last floor entry, while the permissions come from the parent reply's
			// digestmanage and deletemanage.
			@Override
			public void Onclick(View view, final int pos) { 
				System.out.println("为什么不弹出");
				TextView replyContent = (TextView)view; 
				final TopicRlyBean bean = (TopicRlyBean) view.getTag();
				//楼中楼进行的追加回复
				final List<FloorBean> floor = bean.floor;
				//点击的楼中楼内容
				final List<TopicContentBean> content = floor.get(pos).contentList;
				
				int isgood = floor.get(floor.size()-1).isgood;
				int isdel = floor.get(floor.size()-1).isdel;
				int good = bean.digestmanage;
				int del = bean.deletemanage;
				System.out.println("精"+isgood+"删"+isdel);
				System.out.println("精权"+good+"删权"+del);
				replyControlerPopupWindow = new ReplyControlerPopupWindow(
						2,
						act,new ReplyControlerPopupWindow.ReplyControlerPopupWindowListener() {
					@Override
					public void onclick_reply() {  
						replyControlerPopupWindow.dismiss();
						try {
							LoginHelper uh = new LoginHelper(context);
							Boolean islogin = uh.isLogin(1);
							if (islogin) {
								//楼中楼引用回复, 设置floorList为楼中楼
								//点击某个楼中楼, 那么就将其前面的楼一并计入
								List<FloorBean> refloorlist = new ArrayList<FloorBean>();
								// Copies the chain up to the tapped entry. For example, pos 2
								// stores entries 0, 1 and 2 in floorList. The tapped entry's rid
								// then opens SendRefReplyAct through floorrefrlylistener2.
								for(int i=0; i<=pos; ++i) refloorlist.add(floor.get(i));
								floorList = refloorlist;
								
								reply.floorrefrlylistener2.onClick(floor.get(pos).rid);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onclick_delet() {  
						replyControlerPopupWindow.dismiss();
						//弹出对话款
						final DialogBox dialog = new DialogBox(act,"确定要删除当前回复吗？");
						dialog.setListener(new DialogBox.OnDialogBoxButtonClick(){
							@Override
							public void onOk() {
								try{
									dialog.dialogMiss();
									DialogUtil.showmiddleLoadingDialog(act, "正在删除...");
									DeleteRlyTask task = new DeleteRlyTask(act);
									// Deletes the tapped entry's rid from the topic. On result 1,
									// paging is reset and the list is read again.
									task.setParams(baseDetail.topic.id,(floor.get(pos).rid)).setListener(
											new DeleteRlyTask.DeleteRlyOverListener() {
												public void onOver(BaseJsonBean result) {
													hideLoading(); 
													if (result.result == 1) {
														reply.initListViewPage();
														reply.read(true,false); //楼中楼回复
													}
												}
											}).exec();
								}catch(Exception e){e.printStackTrace();} 
							}
							@Override
							public void onCancel() {
								dialog.dialogMiss();
							}
						});
					}

					@Override
					public void onclick_addgood(int isgood) {  
						replyControlerPopupWindow.dismiss();
						SetRlyGoodTask task = new SetRlyGoodTask(act); 
						// Toggles the good flag on the tapped entry: it sends 0 when the passed
						// isgood is 1, and 1 otherwise.
						if(isgood==1){
							task.setParams(baseDetail.topic.id,floor.get(pos).rid,0);
						}else{
							task.setParams(baseDetail.topic.id,floor.get(pos).rid,1);
						} 
						task.setListener(new SetRlyGoodTask.SetRlyGoodOverListener() {
							public void onOver(BaseJsonBean result) {
								if (result.result == 1) 
									Msg.show(act, "加精成功"); 
								else
									if(!result.msg.equals(""))Msg.show(act, result.msg);
							} 
						}).exec();
					}

					@Override
					public void onclick_copy() {
						replyControlerPopupWindow.dismiss(); 
						StringBuilder copyText = new StringBuilder(); 
						// Joins the msg of every content part of the tapped entry and puts the
						// text on the clipboard.
						for(TopicContentBean contentBean : content){
							SpannableString spannable = new SpannableString(contentBean.msg);  
							copyText.append(spannable);
						}
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(copyText);
						Msg.show(act, "内容已经复制到您的剪切板"); 
					} 
				},view); //end of new
				replyControlerPopupWindow
				.candel(del)
				.cangood(good)
				.Isgood(isgood)
				.Isndel(isdel);
				//判断点击的回复内容是否为楼中楼的最后一层
				if(floor!=null && pos==floor.size()-1)
					replyControlerPopupWindow.showPopInUp(replyContent,1);
				else
					replyControlerPopupWindow.showPopInUp(replyContent,2);
				
			}
		};
		
		//回复  回复  --点击跳转 回复详情
		reply.refrlylistener2 = new Reply2Adapter.ReferenceReply2() {//主题回复
			@Override
			public void onClick(long refreplyid) { 
				try {
					Intent intent = new Intent(context, SendRefReplyAct.class);
					intent.putExtra("rlyid",refreplyid);
					startActivityForResult(intent, 100);
				} catch (Exception e) {
				}
			}
		};
		
		reply.floorrefrlylistener2 = new Reply2FloorAdapter.FloorReferenceReply2() {// 楼中楼页回复
			@Override
			public void onClick(long refreplyid) { 
				try { 
					Intent intent = new Intent(context, SendRefReplyAct.class);
					intent.putExtra("rlyid",refreplyid);
					startActivityForResult(intent, 100);
				} catch (Exception e) {
				}
			}
		};
		
		//显示显示更多回复---父页
		reply.showHideFloorListener2 = new Reply2Adapter.ShowHideFloorListener2() { //显示显示更多回复---父页
			 
			// Loads the hidden nested replies of one reply. It stops with a message when the
			// bean's floor list is empty or a required object is missing. It also stops when the
			// board id, topic id or last floor rid is not positive. The last floor entry's rid is
			// sent as the anchor.
			@Override
			public void onClick(final ViewGroup hideFloorLayout,final TopicRlyBean bean,final ReplyFloor replyFloor,final ViewGroup nowFloor) {
				if(bean==null)return;
				final List<FloorBean> list=bean.floor;
				try{
					if (list == null || list.size() == 0 
							|| replyFloor == null || reply==null || reply.rlyAdapter == null) {
						Msg.show(act,"暂时无法获取更多的回复");
						return;
					}
					if(baseDetail.topic.bid<=0||baseDetail.topic.id<=0)
					{
						Msg.show(act,"暂时无法获取更多的回复");
						return;
					}
					
					long rlyid=list.get(list.size()-1).rid;
					if(rlyid<=0)
					{
						Msg.show(act,"暂时无法获取更多的回复");
						return;
					}
					ShowHideFloorTask task=new ShowHideFloorTask(act);
					task.setBid(baseDetail.topic.bid).setTopicid(baseDetail.topic.id).setRlyid(rlyid);
					task.setListener(new ShowHideFloorTask.ShowHideFloorTaskListener(){
						@Override
						public void onOver(TopicRlyMoreJsonBean result) {
							try{	DialogUtil.hideLoadingDialog();
								if(result==null){
									Msg.show(act,"暂时无法获取更多的回复");
									return;
								}
								if(TextUtils.isEmpty(result.msg))
									result.msg="暂时无法获取更多的回复";
										
								// Fetched entries go in at index 2. For example, [a,b,c] plus
								// [x,y] becomes [a,b,x,y,c]. A list with fewer than two entries
								// makes addAll throw, which is caught. The size then stays
								// unchanged, and the message branch below runs.
								if(result.result==1 
										&& result.morelist.size() >0){
									
									int initialNum = list.size();
									//给当前的bean添加子楼
									
									try{
										//将子楼添加到第2层
										list.addAll(2,result.morelist);
									}catch(Exception e){}
									
									if (list.size() == initialNum) {
										//没有新添加的子楼, 不需要刷新
										Msg.show(act,"暂时无法获取更多的回复");
									} else if (reply.rlyAdapter != null) {
										try {
											//重新添加第3层~~~~~n层
											reply.rlyAdapter.addOneReplyView(bean,replyFloor);
											//当前的更多回复按钮隐藏
											nowFloor.setVisibility(View.GONE);
											//将要添加的更多回复按钮 显示
											replyFloor.setVisibility(View.VISIBLE);
											reply.rlyAdapter.update();
										} catch (Error error) {
											Msg.show(act,"暂时无法获取更多的回复");
										} catch (Exception e) {
											Msg.show(act,"暂时无法获取更多的回复");
										}
									} else {
										Msg.show(act,"暂时无法获取更多的回复");
										return;
									}
								}else{
									Msg.show(act,result.msg);
								}
							}catch(Exception e){} 
						}
					});
					task.exec();
					DialogUtil.showmiddleLoadingDialog(act, "正在加载更多回复...");
					
				}catch(Exception e){}
			}
		};
		
		//采纳为最佳答案
		reply.answerlistener2 = new Reply2Adapter.AnswerSetBestQues2(){ 
			// Opens SetBestAct for a best-answer pick with the reply id, topic id, the question
			// topic's remaining stone and actkey. The result returns under request 102.
			@Override
			public void onClick(int topicid,long rlyid){
				try {
					Intent intent = new Intent(context, SetBestAct.class);
					intent.putExtra("rlyid",rlyid);
					intent.putExtra("topicid",topicid);
					long score = 0;
					if(baseDetail.questioTopic!=null ){//问答帖才可以采纳最佳答案
						score=baseDetail.questioTopic.remainstone;
					}
					intent.putExtra("score",baseDetail.questioTopic.remainstone);
					intent.putExtra("actkey", actkey);
					startActivityForResult(intent,102);
				} catch (Exception e) {}
			}
		};
		
		// 设置回贴人用户名的监听器回复页
		reply.usernicklistener2 = new Reply2Adapter.ReplyUserNick2() {
			// A tap on a poster's nickname opens that user's space through gotoOtherSpace.
			@Override
			public void onClick(int userid, String nick, String avatar) {
				gotoOtherSpace(userid, nick, avatar);
			}
		};
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initLogin() ;
		System.out.println("detaile activity_--onResume!!!!");
	}
	
	/**
	 * 打开他人空间
	 * 
	 * @param userid
	 */
	private void gotoOtherSpace(int userid, String nick, String avatar) {
		try{
			baseDetail.islogin = lh.isLogin(1);
			if(baseDetail.islogin && userid != UserBean.userid ){
				Intent intent = new Intent(context, MyselfActNew.class);
				intent.putExtra("userid", userid);
				intent.putExtra("nick", nick);
				intent.putExtra("avatar", avatar);
				intent.putExtra("ismyself", false);
				startActivity(intent);
			}
		}catch(Exception ex){}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			try {
				super.onActivityResult(requestCode,resultCode, data);
				System.out.println("requestCode : "+requestCode);
				// A returned file that exists on disk takes the upload path through
				// sendMsgWithImg. Otherwise, non-empty text is sent directly. The third sendReply
				// argument is true only when the text contains "@".
				if (requestCode == 100 && data != null) {
					messge = data.getStringExtra("msg");
					refid = data.getLongExtra("rlyid", 0);
					tmpFilePath = data.getStringExtra("tmpFilePath");
					if (!TextUtils.isEmpty(tmpFilePath) && new File(tmpFilePath).exists()) {//有图片
						System.out.println("有图片");
						reply.act.showLoading();
						sendMsgWithImg();
					} else if(!TextUtils.isEmpty(messge) && this.reply != null){ //没有图片
						if(messge.contains("@")){
							reply.sendReply(messge, refid ,true,floorList);
						}else{
							reply.sendReply(messge, refid ,false,floorList);
						}
					}
				}else if (requestCode == 101 && data != null) { //刷新
					initData();
				}else if (requestCode == 102 && data != null) {//采纳成功返回后的事件
					// Stone units are shown in tens of thousands with integer division. For
					// example, 30000 + 20000 = 50000, which becomes 5. A total under 10000 gives 0
					// and hides the label. DetailAct.scoreText is cleared afterwards, so later
					// results leave it untouched.
					long totalScoreInt = (data.getLongExtra("stone", 0) + DetailAct.initialScore)/10000;
					if (baseDetail != null && baseDetail.questioTopic != null) {
						baseDetail.questioTopic.remainstone -= data.getLongExtra("stone", 0);
					}
					if (DetailAct.scoreText != null ) { //获得积分>0
						if(totalScoreInt > 0){
							DetailAct.scoreText.setText("获"+totalScoreInt+"w");
							DetailAct.scoreText.setVisibility(View.VISIBLE);
						}else{
							DetailAct.scoreText.setVisibility(View.GONE);
						}
						
					}else{  // 0积分的情况下
						if(DetailAct.scoreText != null){
							DetailAct.scoreText.setVisibility(View.GONE);
						}
					}
					DetailAct.scoreText = null;
				} else if (requestCode == 103 && data != null) {
					try{
						String msg = data.getStringExtra("sendmessage");
						if (!TextUtils.isEmpty(msg)) {
							reply.sendReply(msg, 0, false,null);
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}else if (requestCode == OPERATE_WAY_PHOTO && data != null) {//图册回来
						if(reply != null){
							reply.tmpFilePath = data.getStringExtra("filePath");
							if(!TextUtils.isEmpty(reply.tmpFilePath)){
								File uploadFile = new File(reply.tmpFilePath);
								if(uploadFile.exists()){
									reply.showUploadView(reply.tmpFilePath, uploadFile.length());
									return ;
								}
							}
						}
						Msg.show(act, "很抱歉，您选择的图片已经丢失，请重新选择");
				} else if (requestCode == OPERATE_WAY_CAMERA) {//拍照回来
					if(!TextUtils.isEmpty(camera_cache_path)){// 照相机拍照
						if(reply != null){
							reply.tmpFilePath = camera_cache_path;
							File uploadFile = new File(reply.tmpFilePath);
							if(uploadFile.exists()){
								reply.showUploadView(reply.tmpFilePath, uploadFile.length());
								return ;
							}
						}
						Msg.show(this, "拍照失败,请重试！");
					}
				}else if (requestCode==104 && data != null) {	//@好友
					String uids = data.getStringExtra("userids");
					if(!TextUtils.isEmpty(uids) && reply.ace_endit_comment_content_id != null){//设置回复的内容
						String text = reply.ace_endit_comment_content_id.getText().toString();
						if(!TextUtils.isEmpty(text)){
							text += uids;
						}else{
							text = uids;
						}
						reply.ace_endit_comment_content_id.setText(text);
						SystemUtil.setGuangbiaoLast(reply.ace_endit_comment_content_id);
					}
				} else if (requestCode == BZMANAGE_REQUEST) {//吧务管理回来
					 // Code 2 means the topic was deleted, so the screen closes. Code 3 copies the
					 // edited flags and special-topic values into the local topic. A null data
					 // throws into the outer catch.
					 int editordele=data.getIntExtra("deleoredit",0);
					 if(editordele==2){//删除
						 gobackFinsh();
						 
					 }else if(editordele==3){//编辑
						 //主题id,bid,拿到的是int值
						if(reply.baseDetail.topic.id ==data.getIntExtra("topcid", 0)){
						}
						reply.baseDetail.topic.isgood=data.getIntExtra("isgood",0);
				       	reply.baseDetail.topic.istop=data.getIntExtra("istop",0);
				       	reply.baseDetail.topic.isbottom=data.getIntExtra("isbottom",0);
				       	reply.baseDetail.topic.islock=data.getIntExtra("islock",0);
				       	reply.baseDetail.topic.isfreezing=data.getIntExtra("isfreezing",0);
				    	reply.baseDetail.topic.ztid=data.getIntExtra("ztid",0);
				    	reply.baseDetail.topic.ztname=data.getStringExtra("ztname");
				    	reply.baseDetail.topic.isroll=data.getIntExtra("isroll",0);
					 }
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	 
	/**
	 * Runs SystemUtil.flushCache on a new thread with 10 MiB and 100 MiB thresholds and the
	 * current time captured before the thread starts. Exceptions and Errors are only printed.
	 */
	private void clearImgCaches(){
		try{ 
			final long limitTime = System.currentTimeMillis();
			new Thread(new Runnable(){
				@Override
				public void run() {
					final int maxSdFree = 10*1024*1024;
					final int maxCache = 100*1024*1024;
					try{
						SystemUtil.flushCache(maxSdFree,maxCache,limitTime);
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}catch(Error ex)
					{
						ex.printStackTrace();
					}
				}
			}).start();
		}catch (Exception e) {}
	}
	 
	@Override
	protected void onDestroy() {
		// Releases the face bitmaps and resets the topic-click flag that finish also resets.
		super.onDestroy();
		clearBqCache();
		BaseApplication.IsClickTopicItem = false;
	}
	@Override
	public void finish() {
		 super.finish();
		 BaseApplication.IsClickTopicItem = false;
	}
	private void clearBqCache(){
		// The cache is the static DetailHelper.FaceCache. Every bitmap in it is recycled and the
		// map emptied, so any other screen still using that map also loses these images.
		try{
			Map<String,Bitmap> FaceCache = DetailHelper.FaceCache;
			if (FaceCache != null) {
				Set<String> keySet = FaceCache.keySet();
				Iterator it = keySet.iterator();
				while(it.hasNext()){
					String key = (String) it.next();
					Bitmap bitMap = FaceCache.get(key);
					if(bitMap != null && !bitMap.isRecycled()){
						bitMap.recycle();
					}
				}
				FaceCache.clear();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//--------上传图片---------
	private void initUpaloadData(){
		// Called after both upload success and upload failure. It stops and drops the uploader,
		// deletes the photo at DetailAct's camera path and the compressed copy, and empties the
		// pending path and message.
		try{
			if(cSolranoUpLoad != null){
				cSolranoUpLoad.stopUpLoad();
				cSolranoUpLoad = null;
			}
		}catch(Exception ex){}
		
		//清除拍照的图片
		try{
			if(!TextUtils.isEmpty(DetailAct.camera_cache_path)){
				File dataFile = new File(DetailAct.camera_cache_path);
				if(dataFile.exists()){
					try{
						dataFile.delete();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			
			Tools.deleteFile(newpath);
			tmpFilePath = "";
			newpath ="";
			messge ="";
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * What codes handler receives; uCallback maps upload states onto them.
	 */
	public static final int MSG_UPLOAD_FAIL=3;
	public static final int MSG_UPLOAD_SUCCESS=2;
	public static final int MSG_UPLOAD_ING=5;
	public static final int BZMANAGE_REQUEST = 666;
	/**
	 * Created on the thread that builds the activity, so uploader callbacks are applied there. On
	 * success, an empty actpath still counts as a failure. Otherwise the message gets image or
	 * link markup. For example, text "hi" with path P becomes "hi(img/)P(/img)///", which is sent
	 * quoting refid with floorList. Progress messages are only logged.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try{
			Log.e("", "handler msg.what："+msg.what);
			switch (msg.what) {
			case MSG_UPLOAD_SUCCESS:
				UploadResult urRe = (UploadResult) msg.obj;
				String newavatarurl=urRe.actpath;//actpath用来判断上传是否成功
				Log.v(TAG, "urResult.actpath:"+urRe.actpath+"  urResult.prevpath:"+urRe.prevpath);
				if (TextUtils.isEmpty(newavatarurl)) {
					hideLoading();
					Msg.show(act, "很抱歉，上传失败");
				} else {
					StringBuilder sb = new StringBuilder();
					try{
						sb.append(messge);
						if(StringUtils.isPicFile(tmpFilePath)){
							sb.append("(img/)").append(newavatarurl).append("(/img)///");
						}else{
							sb.append("(url=").append(newavatarurl).append(")").append(FileUtil.getNameFromFilepath(newavatarurl)).append("(/url)///");
						}
						Log.v(TAG, "上传附件成功后发送msg："+sb.toString());
						reply.sendReply(sb.toString(), refid,true,floorList);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				initUpaloadData();
				break;
			case MSG_UPLOAD_FAIL:
				hideLoading();
				initUpaloadData();
				System.out.println("  MSG_UPLOAD_FAIL   ");
				Msg.show(act, "很抱歉，上传失败");
				break;
			case MSG_UPLOAD_ING:
				UploadResult res=null;
				try {
					res = (UploadResult) msg.obj;
					long uploadsize = res.uploadsize;
					System.out.println("下载进度"+res.uploadsize);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			}catch(Exception e)
			{}
		}
	};
	final String TAG = "DetailAct"; /* 调试用 */
	
	/**
	 * Runs on the uploader's side and only posts to handler. uploadstate 1 maps to progress and 2
	 * to success. Any other state with isok -1 maps to failure, and all other combinations are
	 * ignored.
	 */
	private UploadCallback uCallback=new UploadCallback() {

		@Override
		public void callback(UploadResult res) {
			try {
				Log.v(TAG, "进UCallBack:State=" + res.uploadstate);
				if (res.uploadstate == 1) {// 上传中
					handler.obtainMessage(MSG_UPLOAD_ING, res).sendToTarget();
				} else if (2 == res.uploadstate) {// 上传完毕
					System.out.println("----上传完成--耗时："
							+ (System.currentTimeMillis() - uploadStartTime)+"ms");
					handler.obtainMessage(MSG_UPLOAD_SUCCESS, res)
							.sendToTarget();
				} else if (res.isok == -1) {// -1表示失败
					handler.obtainMessage(MSG_UPLOAD_FAIL, res).sendToTarget();
				}
			}catch(Exception e)
			{}

		}
	};
	
	/**
	 * Set when an upload is queued, and used only to log how long it took.
	 */
	private long uploadStartTime=0;
	
	/**
	 * 带图回复
	 */
	private void sendMsgWithImg() {
		LoginHelper uh = new LoginHelper(context);
		if(!uh.isLogin(1)){
			Msg.show(context, "对不起，你没有登录，请登录后再操作");
			return;
		} else {
			//压缩部分---------------------------------------------------
			File uploadFile = new File(tmpFilePath);
			if(StringUtils.isPicFile(tmpFilePath) && uploadFile.length() > max_upload_size){
				
				WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				int height = wm.getDefaultDisplay().getHeight();
				
				newpath = com.solrano.sendtopic.util.SystemUtil.getTmpFilePath(act) + "/" + Util.getRandNumStr() + ".jpg";
				MyImageUtil.compressImageFromFile(tmpFilePath, newpath, 500,max_img_single_size);
				uploadFile = new File(newpath);
			}
			long len=uploadFile.length();
			//压缩end部分------------------------------------------------------------------
			if(uploadFile!=null&&uploadFile.exists()){
				// Each upload gets its own single-thread pool handed to CSolranoUpLoad.
				ExecutorService pool=Executors.newFixedThreadPool(1);
				cSolranoUpLoad=CSolranoUpLoad.getInstance(act, uCallback, pool);
				cSolranoUpLoad.AddUploadFile(uploadFile, "图片", 106, UserBean.userid);
				uploadStartTime=System.currentTimeMillis();
			}else{
				Msg.show(act, "亲，帖子已经被锁了，无法回复");
			}
		}
	}
}
