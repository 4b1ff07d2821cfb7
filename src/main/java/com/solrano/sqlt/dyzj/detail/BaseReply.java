/*
 * Runs the reply section of a topic detail screen hosted by a ReplyAct. It binds views from the
 * activity and wires the editor, emoji grid, pull-to-refresh, scroll paging and send-button
 * listeners, then loads reply pages through TopicReplyTask into a Reply2Adapter. Paging, keyboard
 * and panel mode, topic data and reply permission live in a shared BaseDetail, which setBaseDetail
 * must supply before run(). A text reply goes straight to sendReply. An attachment is first
 * uploaded, and the upload callback posts to a Handler that appends image or link markup and then
 * calls sendReply. The send button's label doubles as the in-flight flag: the sending text blocks
 * new sends until setSendBtnContent(1) restores it.
 */
package com.solrano.sqlt.dyzj.detail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.FloorBean;
import com.solrano.lexunbbs.bean.TopicContentBean;
import com.solrano.lexunbbs.bean.TopicRlyBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyResultJsonBean;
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
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.ReplyAct;
import com.solrano.sqlt.dyzj.adapter.ExpressionAdapter;
import com.solrano.sqlt.dyzj.adapter.Reply2Adapter;
import com.solrano.sqlt.dyzj.adapter.Reply2FloorAdapter;
import com.solrano.sqlt.dyzj.adapter.ReplyFloorAdapter;
import com.solrano.sqlt.dyzj.task.PostReplyTask;
import com.solrano.sqlt.dyzj.task.PullToRefreshTask;
import com.solrano.sqlt.dyzj.task.TopicReplyTask;
import com.solrano.sqlt.dyzj.util.CIM;
import com.solrano.sqlt.dyzj.util.DetailHelper;
import com.solrano.sqlt.dyzj.util.Expressions;
import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.SystemUtil;
import com.solrano.sqlt.dyzj.view.MyEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Typical use: construct with a ReplyAct, call setBaseDetail, assign the listener fields, then
 * call run(). onReplyContetClickListener must be non-null by the time the first page arrives,
 * because read's callback calls toString on it.
 */
public class BaseReply {
	
	/** 父类传过来的，包含主题内容等*/
	public BaseDetail baseDetail;
	public Reply2Adapter.ShowHideFloorListener2 showHideFloorListener2;
	public ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener;
	protected String HXY = "HXY";
	public Context context;
	public ReplyAct act;
	/**
	 * These listener fields are handed to each new Reply2Adapter by read, refreshReplyList and
	 * setOuterListener. A later change reaches the list only when an adapter is built again or
	 * setOuterListener is called.
	 */
	public Reply2Adapter.ReferenceReply2 refrlylistener2 = null;
	public Reply2Adapter.ReferenceReply3 refrlylistener3 = null;
	public Reply2Adapter.AnswerSetBestQues2 answerlistener2 = null;
	public Reply2FloorAdapter.FloorReferenceReply2 floorrefrlylistener2 = null;
	public Reply2Adapter.ReplyUserNick2 usernicklistener2;
	/**
	 * Sentinel appended as the last emoji grid item; clicking it sends a delete key to the editor
	 * instead of inserting a face.
	 */
	private final String DELETE_BTN_TAG = "DELETE_BTN";
	private Resources res;
	private ListView replyListView;
	public Reply2Adapter rlyAdapter = null;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Each request asks for this many replies. pageindex is 1-based: it is raised before a
	 * scroll-triggered read and lowered again when that page comes back empty or fails.
	 */
	private int defPageSize=10;
	int pageindex = 1;
	/**
	 * An empty tmpFilePath means the send button posts text only; otherwise the attachment is
	 * uploaded first. newpath holds a compressed copy of a large picture and is deleted by
	 * initUpaloadData.
	 */
	public String tmpFilePath="",newpath="";
	/**
	 * Size in bytes of the file actually uploaded (the compressed copy when one is made); it is
	 * the denominator of the progress percentage.
	 */
	public long fileSize=0;
	/**
	 * Picture files larger than this many bytes (500 KB) are compressed before upload; smaller
	 * pictures and all other files are sent unchanged.
	 */
	private final int max_upload_size=512000;
	private final int max_img_single_size = 2000;
	protected View topicbottom;
	LinearLayout ly_upload_res;
	ImageView upload_img_icon;
	View upload_img_delete_id;
	TextView upload_size;// 大小
	TextView upload_name;
	ProgressBar upload_progress_bar_id;// 进度条
	/**
	 * _act must be a ReplyAct, otherwise the cast throws out of the constructor; _classname is
	 * only used for logging in run().
	 */
	public BaseReply(Activity _act) {
		context = _act;
		res = context.getResources();
		act = (ReplyAct)_act;
		_classname = this.getClass().getSimpleName();
	}
	
	/**
	 * ismyself compares the logged-in user id with the topic author, and islogin caches the login
	 * state. Both are read when adapters are built, so this must run before run().
	 */
	public void setBaseDetail(BaseDetail _baseDetail) {
		this.baseDetail = _baseDetail;
		if(baseDetail!=null){
			this.baseDetail.ismyself = UserBean.userid == baseDetail.topic.userid;
			this.baseDetail.islogin = new LoginHelper(act).isLogin();
			
		}
	}
	/**
	 * @Title: initFaces 
	 * @Description:  初始化表情
	 */
	public void initFaces() {
		// The grid list holds every expression asset name in order, followed by the delete
		// sentinel. Grid position i therefore matches expression index i, which the item click
		// relies on when it inserts a face by position. A failure leaves the grid without an
		// adapter.
		try{
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < Expressions.expressionAssetsImgs.length; i++) {
				list.add(Expressions.expressionAssetsImgs[i]);
			}
			list.add(DELETE_BTN_TAG);
			ExpressionAdapter adp = new ExpressionAdapter(act,list);
			phone_ace_gv_endit_pic_id.setAdapter(adp);
			phone_ace_gv_endit_pic_id.setSelector(new ColorDrawable(Color.TRANSPARENT));
		}catch(Exception e){
		}
	}
	
	/**
	 * Inflates layoutresid and appends it at full width to the ace_post_main container; any error,
	 * such as the container being absent, is swallowed.
	 */
	public void setView(int layoutresid ) {
		try{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);     
			View view = inflater.inflate(layoutresid, null); 
			LinearLayout ly = (LinearLayout) findViewById(R.id.ace_post_main);
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    ly.addView(view, params);
		}catch(Exception e){
			
	    }
	}
	/**
	 * Searches the activity's content view, so only views already attached to the activity are
	 * found.
	 */
	protected View findViewById(int resid){
		return act.findViewById(resid);
	}
	
	/**
	 * Order matters: initView binds the views that initFaces and initEvent use, and initReplyData
	 * sends the first page request. initView, initFaces and initReplyData swallow their own
	 * errors, but initEvent does not, so a failure there skips initReplyData.
	 */
	public void run() {
		Log.v(HXY,_classname+" --- ");
		try{
			initView();
			initFaces();
			initEvent();
			initReplyData();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Copies the topic's reply count and starts page 1. The header then shows the count, or a
	 * toast appears when the count is zero. The count comes from the topic, not from the response,
	 * which arrives later.
	 */
	protected void initReplyData(){
		try{
			baseDetail.rlyCount  = baseDetail.topic.rlycount;
			// pageindex is 1 and this is not a pull refresh, so read checks the network and shows
			// the loading dialog.
			read(false, false);
			if (baseDetail.rlylist == null) {
				baseDetail.rlylist = new ArrayList<TopicRlyBean>();
			}
			if (baseDetail.rlyCount > 0) {
				ace_post_detail_comment_number_id.setText("全部评论("+ baseDetail.topic.rlycount + ")");
				ace_post_detail_comment_number_id.setVisibility(View.VISIBLE);
			}else{
				Msg.show(act,"暂时没有评论");
			}
		}catch(Exception e){
			
		}
	}
	/**
	 * Pushes the shared listeners into the current adapter. The best-answer listener is set only
	 * when the viewer wrote the topic. With no adapter yet, the exception is swallowed and nothing
	 * is set.
	 */
	public void setOuterListener(){
		try{
			rlyAdapter.setRefReplyListener(refrlylistener2);
			if (baseDetail.ismyself) {
				rlyAdapter.setAnswerSetBestQues(answerlistener2);
	    	}
	    	rlyAdapter.setUserNickListener(usernicklistener2);
	    	rlyAdapter.setShowHideFloorListener(showHideFloorListener2);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * The list, its header and the reply-count label come from the pull-to-refresh view, while the
	 * editor, emoji grid and upload panel come from the activity. All errors are swallowed,
	 * leaving later fields null.
	 */
	protected void initView() {
		try{
			pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ace_post_comment_list_id_2);
			replyListView = pullToRefreshListView.getRefreshableView();
			View head = LayoutInflater.from(act).inflate(R.layout.phone_ace_post_detail_comment_replylist_head,null);
			// The header is added before any adapter is set, which older ListView versions
			// require.
			replyListView.addHeaderView(head);
			act.setBottomView(replyListView);
			ace_post_comment_list_empty = findViewById(R.id.ace_post_comment_list_empty);
			// The empty view stays hidden until refreshReplyList finds no replies.
			ace_post_comment_list_empty.setVisibility(View.GONE);
			ace_post_detail_comment_number_id = (TextView) head.findViewById(R.id.ace_post_detail_comment_number_id);
			phone_ace_btn_refresh_id = head.findViewById(R.id.phone_ace_btn_refresh_id);
			phone_ace_btn_refresh_img_id = (ImageView)head.findViewById(R.id.phone_ace_btn_refresh_img_id);//刷新
			//底部编辑框
			solrano_edit_comment_layout_id = findViewById(R.id.solrano_edit_comment_layout_id);
			leuxn_btn_send_id = (TextView) findViewById(R.id.leuxn_btn_send_id);
			ace_endit_comment_content_id =(MyEditText)findViewById(R.id.ace_endit_comment_content_id);
			phone_ace_imgbt_face_id =(ImageButton) findViewById(R.id.phone_ace_imgbt_face_id);
			phone_ace_gv_endit_pic_id =(GridView) findViewById(R.id.phone_ace_gv_endit_pic_id);
			// The emoji grid starts hidden; baseDetail.faceOrKeyboad is 2 while the grid is the
			// active panel and 1 while the keyboard is.
			phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
			//上传布局相关
			ly_upload_res = (LinearLayout)findViewById(R.id.phone_ace_upload_res);
			upload_img_icon = (ImageView)findViewById(R.id.phone_ace_img_icon);
			upload_img_delete_id = findViewById(R.id.phone_ace_att_img_delete_id);
			upload_size = (TextView)findViewById(R.id.phone_ace_upload_size);
			upload_name = (TextView)findViewById(R.id.phone_ace_upload_name);
			upload_progress_bar_id = (ProgressBar)findViewById(R.id.ace_outbox_send_progress_bar_id);
			// The upload panel stays hidden until showUploadView is called.
			ly_upload_res.setVisibility(View.GONE);
		}catch(Exception e){
			
		}
	}
	private View ace_post_comment_list_empty;
	protected TextView ace_post_detail_comment_number_id,leuxn_btn_send_id;
	private View phone_ace_btn_refresh_id;
	private ImageView phone_ace_btn_refresh_img_id;//刷新
	public  View solrano_edit_comment_layout_id;
	public GridView phone_ace_gv_endit_pic_id;
	public MyEditText ace_endit_comment_content_id;
	protected ImageButton phone_ace_imgbt_face_id;

		// 控制键盘窗口是否隐藏
		private void controyWindowHide(){
			// Runs at every scroll-state change. It closes the keyboard if it is flagged open,
			// hides the activity's more-menu and hides the grid when it is active. faceOrKeyboad
			// stays 2 here, so the next face-button click takes the show-keyboard branch.
			try{
				if(baseDetail.isKeyBoradOpen){
					SystemUtil.hideInputMethod(act);
					baseDetail.isKeyBoradOpen = false;
				}
				if(act.phone_ace_more_menu_layout_id!=null&&act.phone_ace_more_menu_layout_id.getVisibility()== View.VISIBLE){
					act.phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
				}
				if(phone_ace_gv_endit_pic_id!=null&&baseDetail.faceOrKeyboad==2){
					phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}	
		/**
		 * 
		 * @Title: initUpaloadData 
		 * @Description: 初始化上传数据 
		 */
		private void initUpaloadData(){
			// Resets attachment state after a finished, failed or cancelled upload, or after a
			// send attempt throws. It stops and drops the uploader, deletes the camera cache file
			// and the compressed copy, and clears the path and size. The send button background
			// then follows whether the editor still holds text, and the panel is hidden.
			try {
				if(cSolranoUpLoad!=null){
					cSolranoUpLoad.stopUpLoad();
					cSolranoUpLoad=null;
				}
			} catch (Exception e2) {
				
			}
			
			try {
				if(!TextUtils.isEmpty(ReplyAct.camera_cache_path)){
					File f  = new File(ReplyAct.camera_cache_path);
					if(f!=null&&f.exists()){
						try {
							f.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				Tools.deleteFile(newpath);
				tmpFilePath = "";
				newpath="";
				fileSize = 0;
				String text = ace_endit_comment_content_id.getText().toString();
				if(TextUtils.isEmpty(text)){
					setSendBtnBgColor(1);
				}else{
					setSendBtnBgColor(2);
				}
				hideClearUploadView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Set by sendMsgWithImg and cleared by initUpaloadData.
		 */
		private CSolranoUpLoad cSolranoUpLoad;
		/**
		 * Requires login and a topic that allows replies. The button switches to its sending
		 * label, which blocks further clicks, and the keyboard and emoji grid are closed before
		 * the upload starts. The reply itself is posted later by the handler on
		 * MSG_UPLOAD_SUCCESS. Any Exception or Error resets the button and the attachment and
		 * shows a failure toast.
		 */
		private void sendMsgWithImg(){
		 try {
			 if(!new LoginHelper(context).isLogin(1)){
				 Msg.show(context,"对不起，你没有登录，请登录后再操作");
				 return;
			 }
			if (baseDetail.canreply){
				setSendBtnContent(2);
				SystemUtil.hideInputMethod(act);
				baseDetail.isKeyBoradOpen = false;
				if(baseDetail.faceOrKeyboad==2){
					phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
					phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
					baseDetail.faceOrKeyboad = 1;
				}
				
				File uploadFile = new File(tmpFilePath);
				// Example: a 600000-byte .jpg is compressed into a random-named .jpg in the temp
				// directory and that copy is uploaded, while a 600000-byte non-picture file is
				// uploaded as is.
				if (StringUtils.isPicFile(tmpFilePath)==true&&uploadFile.length() > max_upload_size) {
					//只压缩图片
					WindowManager wm = (WindowManager)  act.getSystemService(Context.WINDOW_SERVICE);
					int w = wm.getDefaultDisplay().getWidth();
					int h = wm.getDefaultDisplay().getHeight();
					newpath = com.solrano.sendtopic.util.SystemUtil.getTmpFilePath(act)+"/"+Util.getRandNumStr()+".jpg";
					MyImageUtil.compressImageFromFile(tmpFilePath, newpath, 500, max_img_single_size);
					uploadFile = new File(newpath);
				}
				// Measured after the file is chosen, so progress is computed against the bytes
				// actually sent.
				fileSize = uploadFile.length();
				if (uploadFile != null && uploadFile.exists()) {
					// A new single-thread pool is created for each upload and handed to the
					// uploader together with uCallback.
					ExecutorService pool = Executors.newFixedThreadPool(1);
					cSolranoUpLoad = CSolranoUpLoad.getInstance(act, uCallback,pool);
					cSolranoUpLoad.AddUploadFile(uploadFile, "图片", 106, UserBean.userid);
				}
			}else{
				Msg.show(act,"亲，帖子已经被锁了，无法回复");
			}
		} catch (Exception e) {
			e.printStackTrace();
			setSendBtnContent(1);
			initUpaloadData();
			Msg.show(act,"很抱歉暂时无法回复图片");
		}catch (Error e) {
			e.printStackTrace();
			setSendBtnContent(1);
			initUpaloadData();
			Msg.show(act,"很抱歉暂时无法回复图片");
		}
		}
		/**
		 * Sends the editor text with refid 0 and no floor list, i.e. a plain reply. Empty text
		 * only shows a prompt, and a topic with canreply false shows a locked message. Before
		 * sending, the keyboard is closed and an open emoji grid is switched back to keyboard
		 * mode.
		 */
		private void sendMsgNoImg (){
		 try {
			 if(!new LoginHelper(context).isLogin(1)){
				 Msg.show(context,"对不起，你没有登录，请登录后再操作");
				 return ;
			 }
			 String sendMsg = ace_endit_comment_content_id.getText().toString();
			 if(TextUtils.isEmpty(sendMsg)){
				Msg.show(act, "请输入回复内容");
			 }else{
				 if (baseDetail.canreply){
						SystemUtil.hideInputMethod(act);
						baseDetail.isKeyBoradOpen = false;
						if(baseDetail.faceOrKeyboad==2){
							phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
							phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
							baseDetail.faceOrKeyboad = 1;
						}
						sendReply(sendMsg , 0 ,false, null );
					}else{
						Msg.show(act,"亲，帖子已经被锁了，无法回复");
					}
			 }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	/**
	 * Registers all UI listeners. It needs initView to have bound every view, since none is
	 * null-checked here.
	 */
	protected void initEvent() {
		ace_endit_comment_content_id.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			// The send button's tag holds "1" while the editor has text and "0" while it is empty.
			// The background changes only on a transition or when no tag is set yet. Example:
			// typing "a" into an empty editor switches to the active background, typing "b"
			// changes nothing, and deleting both switches back to gray.
			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (s != null && !TextUtils.isEmpty(s.toString())) {
						Object obj = leuxn_btn_send_id.getTag();
						if(obj==null||"0".equals((String)obj)){
							setSendBtnBgColor(2);
						}
						leuxn_btn_send_id.setTag("1");
					} else {
						Object obj = leuxn_btn_send_id.getTag();
						if(obj==null||"1".equals((String)obj)){
							setSendBtnBgColor(1);
						}
						leuxn_btn_send_id.setTag("0");
					}
				} catch (Exception e) {
					
				}

			}
		});
		
		// Cancels the attachment: the panel is hidden, the upload is stopped and cleared, and the
		// idle label is restored so a new send can start.
		upload_img_delete_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					  ly_upload_res.setVisibility(View.GONE);
					  initUpaloadData();
					  setSendBtnContent(1);
				} catch (Exception e) {
					
				}
			}
		});
		// Sets the last-updated label to the current date and time, then gives refreshReplyList to
		// PullToRefreshTask as its work; onCompleted does nothing.
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh( PullToRefreshBase<ListView> refreshView) {
						try{
							String label = DateUtils.formatDateTime(
			     					 act.getApplicationContext(), System.currentTimeMillis(),
			     					 DateUtils.FORMAT_SHOW_TIME|
			     					 DateUtils.FORMAT_SHOW_DATE|
			     					 DateUtils.FORMAT_ABBREV_ALL);
							
							// 更新刷新时间
			     					refreshView.getLoadingLayoutProxy()
			     					.setLastUpdatedLabel(label);
			     			// 执行刷新逻辑
			     			PullToRefreshTask task = new PullToRefreshTask(act);
			     			task.setContext(act).setPullToRefreshListView(pullToRefreshListView);
			     			task.setListener(
			     					new PullToRefreshTask.PullToRefreshWork() {
			     						@Override
			     						public void onCompleted() {
			     						}
			     						@Override
			     						public void doWorking() {
			     							refreshReplyList();
			     						}
			     			}).exec();
						}catch(Exception e){
							
						}
					}
		});
		
		replyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				
			}
			// When scrolling stops with the last row visible and no read running, the next page is
			// requested. The header row counts in getCount: with one header and 10 replies, the
			// count is 11 and the last position is 10.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				try{
					 controyWindowHide();//控制键盘窗口是否隐藏
					 switch (scrollState) {
					// 当不滚动时
						 case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							 try {
								ListAdapter adapter = view.getAdapter();
								if(view.getLastVisiblePosition()== view.getCount()-1  ){
									if (!isreading ) {
										// Raised before read; read's callback lowers it again when
										// this next page is empty or fails.
										pageindex++;
										read(false,true);
									}
								}
							 } catch (Exception e) {
								e.printStackTrace();
							 }
						 break;
					 }
				}catch(Exception e){
					
				}
			}
		});

		// Ignored while a refresh runs. It starts the icon rotation and installs a finish listener
		// that stops it, and refreshReplyList calls that listener when its result arrives. The
		// listener stays installed for later refreshes.
		phone_ace_btn_refresh_id.setOnClickListener(new View.OnClickListener() {//刷新 回复列表
			@Override
			public void onClick(View v) {
				try {
					if(!isRefreshingReply){
						SystemUtil.startRotateAnim(act,phone_ace_btn_refresh_img_id);
						BaseReply.this.setRefreshReplyFinisheListener(new RefreshReplyFinisheListener() {
							@Override
							public void refreshFinishe() {
								// 结束旋转动画
								if(phone_ace_btn_refresh_img_id!=null){
									SystemUtil.clearRotateAnim(phone_ace_btn_refresh_img_id);
								}
							}
						});
						refreshReplyList();
					}
				} catch (Exception e) {
				}
			}
		});
		
		// getSendBtnContentTag returns 2 while the sending label shows, so clicks during a send or
		// upload are ignored. An empty tmpFilePath sends text; otherwise the attachment goes
		// first.
		leuxn_btn_send_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(getSendBtnContentTag()!=2){
						if(TextUtils.isEmpty(tmpFilePath)) {//无图
							sendMsgNoImg();
						}else{//有图
							sendMsgWithImg();
						}
					}
				} catch (Exception e) {
					
				}
				
			}
		});
		
		// Tapping the editor brings up the keyboard, so the grid is hidden and the mode flags
		// switch to keyboard.
		ace_endit_comment_content_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (baseDetail.faceOrKeyboad == 2) {
						baseDetail.faceOrKeyboad = 1;
						phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
						phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
					}
					baseDetail.isKeyBoradOpen = true;
				} catch (Exception e) {
					
				}
			}
		});
			   
		// Toggles between the emoji grid (mode 2) and the keyboard (mode 1) and swaps the icon.
		// The activity's bottom total layout is hidden first.
		phone_ace_imgbt_face_id.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						//隐藏底部布局
						if (act != null && act.mtfsy_detail_bottom_total_layout != null){
							act.mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
						}
						if (baseDetail.faceOrKeyboad == 1) {
							phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_keyboard);
							phone_ace_gv_endit_pic_id.setVisibility(View.VISIBLE);
							SystemUtil.hideInputMethod(act);
							baseDetail.isKeyBoradOpen = false;
							baseDetail.faceOrKeyboad = 2;
						} else {
							phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
							phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
							SystemUtil.showInputMethod(act,ace_endit_comment_content_id );
							baseDetail.isKeyBoradOpen = true;
							baseDetail.faceOrKeyboad = 1;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// The delete sentinel sends a DEL key. A face is refused when the current text length
			// plus the face key's length would reach 256: with a 6-character key, a text of 250 or
			// more characters is refused. If these checks throw, the second block still inserts
			// the face by grid position.
			phone_ace_gv_endit_pic_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					try{
						if(parent!=null&&parent.getAdapter()!=null){
							ExpressionAdapter adapter = (ExpressionAdapter)parent.getAdapter();
							String key = adapter.getItem(position);
							if(DELETE_BTN_TAG.equals(key)){
								keyPressed(KeyEvent.KEYCODE_DEL);
								return;
							}
							if(ace_endit_comment_content_id!=null){
								String text = ace_endit_comment_content_id.getText().toString();
								int length = 256-key.length();
								if(text!=null&&text.length()>=length){
									Msg.show(act, "很抱歉，您的输入超过了最大字数"+256);
									return ;
								}
							}
						}
						
					}catch(Exception e){
						e.printStackTrace();
					}
					try {
						SpannableString spannableString = Expressions.replaceFaceImg(act, position);
						if(ace_endit_comment_content_id!=null&&spannableString!=null){
							Expressions.insertFaceToEditText(ace_endit_comment_content_id, spannableString);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	}
	
	/**
	 * Reloads from page 1 with the current floor filter and order.
	 */
	public void refreshReplyList() {//刷新所有
		try {
			refreshReplyList(baseDetail.isLouzhu, baseDetail.ordertype);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reply total reported by the server for the current list. read sets it from a successful page
	 * 1 and refreshReplyList from each refresh, and sendReply compares it with the adapter count
	 * when placing a new reply.
	 */
	private int total = 0;
	/**
	 * isreading blocks overlapping page reads. isover is set by loadOver once the end is reached
	 * and blocks read until initListViewPage clears it.
	 */
	private boolean isreading = false , isover = false;
	/**
	 * Loads page pageindex using the topic, board, order and floor filter held in baseDetail.
	 * ispullRefresh skips the network check and the loading dialog. isLoadingNexts marks a
	 * scroll-triggered page so that a failure rolls pageindex back. Returns at once while a read
	 * runs or after the end is reached.
	 */
	public void read(final boolean ispullRefresh, final boolean isLoadingNexts) {
		try{
			if(isreading||isover) return;{
			
			// Only the first non-pull load checks the network. Without a network it shows the
			// error view and sends no request; otherwise the loading dialog's no-result listener
			// shows the network text as the error.
			if (pageindex == 1 && !ispullRefresh) {
				if (!SystemUtil.isNetworkAvilable(context)) {
					isreading = false;
					act.showError(R.string.public_text_no_network, true);
					return;
				}
				final String note = act.getString(R.string.commuity_solrano_text_notwork);
				act.showLoading(new DialogUtil.LoadingNoResultListener() {
					@Override
					public void noResult() {
						try {
							act.showError(note, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			// Cleared in the callback. Once isover is set it can stay true, which has no effect
			// because isover alone already blocks read until initListViewPage resets both.
			isreading = true;
			act.hideError();
			TopicReplyTask task = new TopicReplyTask(act);
			task.setPageindex(pageindex).setTopicid(baseDetail.topic.id).setPagesize(defPageSize).setBid(baseDetail.topic.bid).setOrdertype(   baseDetail.ordertype).setIslouzhu(baseDetail.isLouzhu);
			task.setListener(new TopicReplyTask.TopicReplyLoadOver() {
					@Override
					public void onOver(TopicRlyJsonBean result) {
							if (result != null) {
								// total is taken only from a successful first page.
								if (     pageindex == 1&& result.result == 1  ) {	
										total = result.total;
								}
								if ( result.result == 1) {
									List<TopicRlyBean> list = result.list;
									// Only an empty, successful first page of a non-pull load
									// shows the activity's empty or error state; any other case
									// hides it.
									if (list.size() > 0 || ispullRefresh ||    pageindex != 1 ) {
										act.hideError();
									} else {
										act.showError(null, true);
									}
									// The first page creates the adapter with the listeners and
									// jumps to defShowRlys on a normal first load. Later pages are
									// appended to the existing adapter.
									if (rlyAdapter == null) {
										rlyAdapter = new Reply2Adapter(act,baseDetail.pool);
										rlyAdapter.setCanReply(baseDetail.canreply).setIsMyself(baseDetail.ismyself).setRlyCount(baseDetail.topic.rlycount)
									    .setTopic(baseDetail.topic)
									    .setTK(baseDetail.tk)
										.setList(result.list).setIslogin(baseDetail.islogin).setOnReplyContetClickListener(onReplyContetClickListener);
										System.out.println(onReplyContetClickListener.toString());
										rlyAdapter.setFloorRefReplyListener(floorrefrlylistener2);
										setOuterListener();
										replyListView.setAdapter(rlyAdapter);
										if(   pageindex == 1&& !ispullRefresh){
											try {
												replyListView.setSelection( baseDetail.defShowRlys);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									} else {
										System.out.println(onReplyContetClickListener.toString());
										rlyAdapter.setOnReplyContetClickListener(onReplyContetClickListener);
										rlyAdapter.add(result.list);
										rlyAdapter.update();
									}
								   // The server reports replies but this page is empty, so the end
								   // is reached: the last-page footer shows and pageindex returns
								   // to the last page that had data. Example: total 20 and page
								   // size 10, so page 3 comes back empty and pageindex goes back
								   // to 2.
								   if (result.total>0&&list.size() <= 0 ) {//总条数有结果但是集合没数据
										loadOver();
										if (!ispullRefresh){
											act.hideLoading();
										}
										pageindex--;//直接还原上一页。
										return;
									}else{
										// A zero total on a later page also marks the end.
										if (result.total==0 &&   pageindex > 1 ) {
											loadOver();
											isreading = false;
											pageindex--;
											replyListView.setVisibility(View.VISIBLE);
											return;
										}
									}
									replyListView.setVisibility(View.VISIBLE);
								} else {
									// On a failed result, page 1 hides the list and shows the
									// server message as the error view, while later pages show it
									// as a toast. A failed next-page load rolls pageindex back so
									// the next scroll retries the same page.
									if(   pageindex==1){
										replyListView.setVisibility( View.GONE );
										act.showError(result.msg, true);
									}else{
										act.hideBottomView();
										Msg.show(context, result.msg);
									}
									if(isLoadingNexts){
										if (    pageindex > 1) {
											isreading = false;
											pageindex--;
											act.hideBottomView();
											return;
										}
									}
								}
							} else if (isLoadingNexts && pageindex > 1) {
								// With no result at all, only a next-page request is rolled back;
								// a first-page request keeps pageindex 1.
								pageindex--;
							}
							// The loading footer is closed unless loadOver already replaced it
							// with the last-page footer.
							if (!isover){
								isreading = false;
								act.hideBottomView();
							}
							if (!ispullRefresh) {
								act.hideLoading(200);
							}
}});
			// From page 2 on, the loading-next footer shows while the request runs; for page 1 it
			// is hidden.
			if (pageindex > 1){
				act.showBottomNext(null);
			}else{
				act.hideBottomView();
			}
			task.exec();
		}
		}catch(Exception e){
			
		}
	}
	/**
	 * Marks the list complete so that read stops requesting, and shows the last-page footer.
	 */
	private void loadOver() {
		isover = true;
		act.showBottomLast(null);
	}

	
	
	/**
	 * Set once the hidden sections of a HIDE topic have been rebuilt after a successful reply, so
	 * they are rebuilt only once per instance.
	 */
	private boolean hasShowMiddleHide = false;
	private String _classname;
	/**
	 * True from the start of refreshReplyList until its callback runs; it blocks overlapping
	 * refreshes and the refresh button.
	 */
	public boolean isRefreshingReply = false;
	private RefreshReplyFinisheListener refreshReplyFinisheListener;
	/**
	 * Stores the filter and order in baseDetail, resets paging and fetches page 1 into a new
	 * adapter that replaces the old one. An empty or failed result switches to the empty view with
	 * a count of 0. Every callback path that finishes clears the flag, calls the finish listener,
	 * hides loading and restores the idle label. Afterwards the scroll listener continues with
	 * page 2 through read.
	 */
	public void refreshReplyList(  final int isLouzhu, final int ordertype ) {
		if(isRefreshingReply){
			return;
		}
		try{
			if(act!=null){
				act.showLoading();
			}
			isRefreshingReply = true;
			baseDetail.isLouzhu = isLouzhu;
			baseDetail.ordertype = ordertype;
			initListViewPage();
			TopicReplyTask task = new TopicReplyTask(act);
			pageindex = 1;
			task.setPageindex(pageindex).setTopicid(baseDetail.topic.id).setPagesize(defPageSize).setBid(baseDetail.topic.bid).setOrdertype(   ordertype).setIslouzhu(isLouzhu);
			task.setListener(new TopicReplyTask.TopicReplyLoadOver() {
					@Override
					public void onOver(TopicRlyJsonBean result){
					
						try{
							if(result == null){
								isRefreshingReply = false;
								if(refreshReplyFinisheListener!=null){
									refreshReplyFinisheListener.refreshFinishe();
								}
								if(act!=null){
									act.hideLoading();
								}
								setSendBtnContent(1);
								return;
							}
							// The server total overwrites both local counts, even when the list
							// comes back empty.
							baseDetail.rlyCount = result.total;
							baseDetail.topic.rlycount = result.total;
							if (result.result == 1 && result.list.size() > 0) {
								total = result.total;
								rlyAdapter = new Reply2Adapter(act,baseDetail.pool);
								rlyAdapter.setCanReply(baseDetail.canreply)
								    .setIsMyself(baseDetail.ismyself)
								    .setRlyCount(baseDetail.topic.rlycount)
								    .setTopic(baseDetail.topic)
								    .setTK(baseDetail.tk)
									.setList(result.list)
									.setIslogin(baseDetail.islogin);
								rlyAdapter.setOnReplyContetClickListener(onReplyContetClickListener);
								rlyAdapter.setFloorRefReplyListener(floorrefrlylistener2);
								setOuterListener();
								
								replyListView.setAdapter(rlyAdapter);
								act.hideBottomView();
								if(replyListView!=null){
									// Jumps to the top so the first row of the new list is
									// visible.
									replyListView.setSelection(0);
								}
								ace_post_detail_comment_number_id.setText("全部评论" + "("+ (    total) + ")");
								ace_post_comment_list_empty.setVisibility(View.GONE);
								pullToRefreshListView.setVisibility(View.VISIBLE);
							} else if (result.list == null || result.list.size() <= 0) {
								ace_post_detail_comment_number_id.setText("全部评论(0)");
								ace_post_comment_list_empty.setVisibility(View.VISIBLE);
								pullToRefreshListView.setVisibility(View.GONE);
							} else {
								ace_post_detail_comment_number_id.setText("全部评论(0)");
								ace_post_comment_list_empty.setVisibility(View.VISIBLE);
								pullToRefreshListView.setVisibility(View.GONE);
							}
							isRefreshingReply = false;
							if(refreshReplyFinisheListener!=null){
								refreshReplyFinisheListener.refreshFinishe();
							}
							if(act!=null){
								act.hideLoading();
							}
							// This also ends the sending state that sendReply set when it
							// requested this refresh after a post.
							setSendBtnContent(1);
						}catch(Exception e){
							
						}
					}
			}).exec();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 
	 * @param msg  回复的正文
	 * @param refid  回复的引用rid , 一样参数可选
	 * @param isRefreshWithWlan : boolean 是否强制使用联网刷新 : 插入并插入评论楼层
	 * @param floorList :用于上铺回复中追加楼中楼回复回复
	 */
	public void sendReply(String msg, long refid, final boolean isRefreshWithWlan, final List<FloorBean> floorList) {
		// Requires login and a non-empty msg. It then shows loading and switches the button to its
		// sending label, which stays until a callback path resets it.
		try {
			if(!new LoginHelper(context).isLogin(1)){
				 Msg.show(context,"很抱歉，你没有登录，请登录后再操作");
				 return;
			}
			if(TextUtils.isEmpty(msg)){
				Msg.show(context, "请填写回复内容");
				return;
			}
			if(act!=null){
				act.showLoading();
			}
			setSendBtnContent(2);
			
			// refid becomes the quoted reply id; sendMsgNoImg and the upload handler pass 0.
			PostReplyTask task = new PostReplyTask(act);
			task.setBid(baseDetail.topic.bid).setTopicid(baseDetail.topic.id)
			.setFid(baseDetail.fid).setContent(msg).setQuoterid(refid).setUserip("");
			task.setListener(new PostReplyTask.PostReplyOver() {
				@Override
				public void onOver(TopicRlyResultJsonBean result) {

					try {
						// On success the editor is cleared, the server message (or a default text)
						// is shown, and the local reply count goes up by one.
						if (result != null && result.result == 1) {
							SystemUtil.addLotteryTimes(act, 3,"回帖，id:"+baseDetail.topic.id);
							ace_post_comment_list_empty.setVisibility(View.GONE);
							ace_endit_comment_content_id.setText("");
							if (TextUtils.isEmpty(result.msg)) {
								DialogUtil.showRightOutDialog(act,0, "回复成功");
							} else {
								DialogUtil.showRightOutDialog(act,0, result.msg);
							}

							// 主题贴评论数
							baseDetail.topic.rlycount++ ;
							baseDetail.rlyCount = baseDetail.topic.rlycount;
							
							// For a HIDE topic with hidden sections, each hidden layout is rebuilt
							// from its content list, with hideLayoutList and hideContentList
							// paired by index. A section that throws is skipped and the others
							// still run.
							if(!hasShowMiddleHide&&baseDetail.tk==TK.HIDE&& baseDetail.hideContentBean!=null&& baseDetail.hideContentBean.hideContentList.size()>0){
								for(int i=0;i<baseDetail.hideContentBean.hideContentList.size();i++){
									try{
										LinearLayout hideLayout = (LinearLayout) baseDetail.hideContentBean.hideLayoutList.get(i);
										hideLayout.removeAllViews();
										DetailHelper.createContentView(baseDetail.pool,context,baseDetail.topic.title,baseDetail.hideContentBean.hideContentList.get(i).hidelist, hideLayout,null,null, -1, null);
									}catch(Exception e){
										}
								}
								hasShowMiddleHide = true;
							}
							// When isRefreshWithWlan is set, as after an upload, or when no
							// adapter exists yet, the whole list reloads and refreshReplyList
							// resets loading and the button. Otherwise a local entry built from
							// the current user is shown without a request.
							if( isRefreshWithWlan || rlyAdapter == null ){
								refreshReplyList( baseDetail.isLouzhu, baseDetail.ordertype);
								
							}else {
								FloorBean rlybean = new FloorBean();
								rlybean.rly_timestamp = System.currentTimeMillis();
								rlybean.nick = UserBean.nick;
								rlybean.userid = UserBean.userid;
								rlybean.headimg = UserBean.userface;
								rlybean.rid = result.rlyrid;
								rlybean.ip="8.5.2.7";
								if (result.typeflag == 8) {
									rlybean.stone = result.stone;
								}
								List<TopicContentBean> contentlist = Expressions.getBqTextList(msg);
								rlybean.contentList=contentlist;
								List<FloorBean> floor = new ArrayList<FloorBean>();
								// Floors from the quoted reply come first and the new reply last,
								// forming a floor-in-floor chain; act.floorList is cleared after
								// its items are copied.
								if( floorList!=null&&floorList.size()>0){
									for (FloorBean f : floorList){
										floor.add(f);
									}
								}
								act.floorList = null;
								floor.add(rlybean);
								TopicRlyBean topicRlyBean = new TopicRlyBean();
								topicRlyBean.deletemanage = 1;
								topicRlyBean.digestmanage = 1;
								topicRlyBean.floor = floor;
								// The local entry is placed at position 0, or at the end when the
								// oldest come first (ordertype 1), and the list is scrolled to it, so
								// the new reply is visible. Oldest first, it is added only once every
								// reply is loaded; otherwise it comes with the last page. The header
								// and adapter count are updated to match the count that was already
								// incremented above.
								int at = baseDetail.ordertype == 1 ? rlyAdapter.getCount() : 0;
								// Example: ordertype 1 with 10 replies loaded and total 25 gives
								// at 10, and since 10 < 25 the entry is not added yet.
								boolean shown = baseDetail.ordertype != 1 || at >= total;
								if (shown) rlyAdapter.add(topicRlyBean, at);
								ace_post_detail_comment_number_id.setText("全部评论（"+ baseDetail.topic.rlycount +"）");
								rlyAdapter.setRlyCount( baseDetail.rlyCount  );
								rlyAdapter.update();
								if(replyListView!=null && shown){
									replyListView.setSelection(at == 0 ? 0 : replyListView.getCount() - 1);
								}
								
								if(act!=null){
									act.hideLoading();
								}
								setSendBtnContent(1);
							}
							
							// Set on every successful post, whichever display path ran.
							baseDetail.isreplyhidetopic = true;
						}else{
							setSendBtnContent(1);
						}
						// When the server rejects the post or gives no response, the loading dialog
						// is closed and a message is shown. The send button was already reset in the
						// else branch above.
						if (result == null || result.result != 1) {
							if(act!=null){
								act.hideLoading();
							}
							Msg.show(context,  result == null ? act.getString(R.string.commuity_solrano_text_notwork) : result.msg );
						}
					} catch (Exception e) {

					}
				}
			}).exec();
		} catch (Exception e) {
			setSendBtnContent(1);
			e.printStackTrace();
		}
	}

	/**
	 * Resets paging to page 1 with no total, no read running, no end reached and no adapter, so
	 * the next read or refresh builds a new adapter.
	 */
	public void initListViewPage() {
		pageindex = 1;
		total = 0;
		isreading = false;
		rlyAdapter = null;
		isover = false;
	}

	
	
	public  void setRefreshReplyFinisheListener(RefreshReplyFinisheListener _listener){
		refreshReplyFinisheListener = _listener;
	}
	/**
	 * Called once per refreshReplyList result; the refresh button uses it to stop the icon
	 * rotation.
	 */
	public interface RefreshReplyFinisheListener{
		void refreshFinishe();
	}
	/**
	 * Only forwards results to handler: state 1 as progress, state 2 as success, and isok -1 in
	 * any other state as failure. Any other result is dropped.
	 */
	private UploadCallback uCallback = new UploadCallback() {
		@Override
		public void callback(UploadResult result) {
			try {
				Log.v("DetailAct","进UCallBack:State="+ result.uploadstate);
				if (result.uploadstate == 1) {
					handler.obtainMessage(MSG_UPLOAD_ING , result)
							.sendToTarget();
				}else if (2 == result.uploadstate) {
					handler.obtainMessage(MSG_UPLOAD_SUCCESS, result)
					.sendToTarget();
				}else if(result.isok == -1){// 出现异常
					handler.obtainMessage(MSG_UPLOAD_FAIL, result)
					.sendToTarget();
				}
				
			} catch (Exception e) {
			}
		}
	};
	final String TAG = "DetailAct";
	/**
	 * Message codes handled by handler; each carries the UploadResult as msg.obj.
	 */
	public static final int MSG_UPLOAD_SUCCESS = 2;
	public static final int MSG_UPLOAD_FAIL = 3;
	public static final int MSG_UPLOAD_ING = 5;
	/**
	 * Created with the default constructor, so messages are handled on the looper of the thread
	 * that constructed this object.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				Log.e("", "handler msg.what：" + msg.what);
				switch (msg.what) {
					// With a URL, the editor text gets "(img/)URL(/img)///" for a picture or
					// "(url=URL)name(/url)///" for another file, then goes through sendReply with
					// isRefreshWithWlan true. Example: text "hi" and picture URL U give
					// "hi(img/)U(/img)///". An empty URL counts as a failure.
					case MSG_UPLOAD_SUCCESS:
						upload_progress_bar_id.setProgress(100);
						System.out.println("  MSG_UPLOAD_SUCCESS   ");
						UploadResult urResult = (UploadResult) msg.obj;
						String newavatarurl = urResult.actpath;
						Log.v(TAG,	"urResult.actpath:"+ urResult.actpath+ "  urResult.prevpath:"+ urResult.prevpath);
						if (TextUtils.isEmpty(newavatarurl)) {
							setSendBtnContent(1);
							Msg.show(act, "很抱歉，上传失败");
						} else  {
							try {
								String sendMsg = ace_endit_comment_content_id.getText().toString();
								SystemUtil.hideInputMethod(act);
								StringBuilder sb = new StringBuilder();
								sb.append(sendMsg);
								if( StringUtils.isPicFile(tmpFilePath) ){
									sb.append("(img/)").append(newavatarurl).append("(/img)///");
								}else{
									sb.append("(url="+newavatarurl+")").append(FileUtil.getNameFromFilepath(newavatarurl)).append("(/url)///");
								}
								Log.v(TAG,	"上传附件成功后发送msg："+ sb.toString());
								sendReply(sb.toString(),0,true, null); 
							} catch (Exception e) {
								e.printStackTrace();
							}
						} 
						// Runs whether or not the URL was empty. It must stay after the isPicFile
						// check above, because it clears tmpFilePath.
						initUpaloadData();
						break;
					// Resets the attachment and the button so the user can retry.
					case MSG_UPLOAD_FAIL:
						initUpaloadData();
						setSendBtnContent(1);
						System.out.println("  MSG_UPLOAD_FAIL   ");
						Msg.show(act, "很抱歉，上传失败");
						break;
					case MSG_UPLOAD_ING:
						try {
							UploadResult result = (UploadResult) msg.obj;
							long	uploadSize = result.uploadsize;
							Log.v(TAG, "uploadSize:"+ uploadSize+ "   filesize:"+ 
									fileSize);
							// Percent = uploadsize * 100 / fileSize, updated only while fewer
							// bytes than the file size are reported, which also keeps fileSize
							// above zero. Example: 256000 of 512000 bytes gives 50. Success then
							// sets the bar to 100.
							if ( fileSize > uploadSize ) {
								int progress = (int) (uploadSize * 100.0 / fileSize);
								Log.v(TAG, "progress:" + progress
										+ "     --uploadSize:" + uploadSize
										+ "   filesize:" +  fileSize);
								upload_progress_bar_id.setProgress(progress);
							}
						} catch (Exception e) { e.printStackTrace();
						} break;}} catch (Exception e) {} }};
	/**
	 * @Title: showUploadView 
	 * @Description: 展示上传中界面
	 */
	public void showUploadView(String filePath,long size){
		// Shows the panel with size, name and thumbnail, resets progress to 0 of 100 and sets the
		// active button background. tmpFilePath is not set here; the caller must set it for the
		// send click to take the upload path.
		try {
			ly_upload_res.setVisibility(View.VISIBLE);
			upload_img_delete_id.setVisibility(View.VISIBLE);
			upload_size.setText(SystemUtil.FormatFilesize(size));
			upload_name.setText(Util.getFileNameByHttpUrl(filePath));
			upload_progress_bar_id.setMax(100);
			upload_progress_bar_id.setProgress(0);
			setSendBtnBgColor(2);
			Bitmap bitmap = CIM.from(act).loadLocalImgs(act.toString(),filePath);
			if(bitmap!=null){
				upload_img_icon.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * @Title: hideClearUploadView 
	 * @Description: 隐藏 清空上传界面
	 */
	public void hideClearUploadView(){
		
			// Only the panel is hidden; labels, thumbnail and progress keep their values until
			// showUploadView resets them.
			if(ly_upload_res!=null){
				ly_upload_res.setVisibility(View.GONE);
			}
	}
	
	
	
	/**
	 * Passes a synthetic key-down straight to the editor, so DEL removes text before the cursor as
	 * a hardware key would.
	 */
	private void keyPressed(int keyCode) {
		try {
			if(ace_endit_comment_content_id!=null){
				KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);  
				ace_endit_comment_content_id.onKeyDown(keyCode, event);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Mode 1 sets the gray idle background with 10 dp side padding; mode 2 sets the active
	 * background and keeps the current padding. Other values do nothing.
	 */
	private void setSendBtnBgColor(int mode){
		try{
			if(mode==1){
				leuxn_btn_send_id.setBackgroundResource(R.drawable.community_send_msg_gray_btn_bg);
				int px = SystemUtil.dip2px(act, 10);
				leuxn_btn_send_id.setPadding(px, 0, px, 0);
			}else if(mode==2){
				leuxn_btn_send_id.setBackgroundResource(R.drawable.chat_send_message_btn_nor);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Mode 1 shows the idle label and mode 2 the sending label; getSendBtnContentTag reads this
	 * label back as the send state.
	 */
	private void setSendBtnContent(int mode){
		try{
			if(mode==1){
				leuxn_btn_send_id.setText(act.getString( R.string.community_pre_sending_msg) );
			}else if(mode==2){
				leuxn_btn_send_id.setText(act.getString( R.string.community_sending_msg) );
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Maps the label back to 1 (idle) or 2 (sending) by comparing it with the same string
	 * resources. Empty or other text gives 0, which the send click treats as not sending.
	 */
	private int getSendBtnContentTag(){
		int i=0;
		try{
			String text = leuxn_btn_send_id.getText().toString();
			if(TextUtils.isEmpty(text)){
				return i;
			}
			String t1 = act.getString( R.string.community_pre_sending_msg);
			String t2 = act.getString( R.string.community_sending_msg);
			if( t1.equals(text)){
				i = 1;
			}else if(t2.equals(text)){
				i = 2;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return i;
	}
}
