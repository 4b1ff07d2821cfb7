/*
 * Lets the user write a quoted reply to the reply whose rlyid arrives in the launching intent,
 * with emoji from a grid, friend tags and one image taken from the gallery or the camera. Nothing
 * is sent here: the post button hands msg, rlyid and tmpFilePath back to the caller through
 * setResult and closes the screen. onCreate runs initView, initEvent and initData in that order,
 * so the views exist before listeners are attached and before initFaces fills the grid.
 * tmpFilePath is shared by the picker results, the image delete button and the post button, while
 * faceOrKeyboad tracks whether the emoji grid or the soft keyboard is showing.
 */
package com.solrano.sqlt.dyzj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.StringUtil;
import com.solrano.sendtopic.PhotoListAct;
import com.solrano.sendtopic.util.Util;
import com.solrano.sqlt.dyzj.adapter.ExpressionAdapter;
import com.solrano.sqlt.dyzj.util.CIM;
import com.solrano.sqlt.dyzj.util.Expressions;
import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendRefReplyAct extends BaseActivity{//引用回复
	private View btnpost,refreplytogone;
	private EditText reply_comment;
	/**表情按钮**/
	private ImageButton phone_ace_imgbt_face_id;
	/**表情选择区界面**/
	private GridView phone_ace_gv_endit_pic_id;
	/**
	 * Read from the "rlyid" extra, defaulting to 0 when it is absent, and returned unchanged in
	 * the result intent.
	 */
	private long rlyid;
	/**
	 * 1 means keyboard mode and 2 means the emoji grid is showing; the face button flips it and
	 * tapping the text field resets it to 1.
	 */
	private int faceOrKeyboad = 1;
	private View phone_ace_imgbt_add_friend_id;
	public  View mtfsy_detail_bottom_total_layout, mtfsy_reply_bottom_camera, mtfsy_reply_bottom_gallery,mtfsy_reply_bottom_add_friend ;
	/**
	 * Added as the last grid item by initFaces; a tap on it sends a simulated delete key instead
	 * of inserting an emoji.
	 */
	private final String DELETE_BTN_TAG = "DELETE_BTN";
	/**
	 * Request codes that onActivityResult uses to tell apart the friend list, camera and gallery
	 * results.
	 */
	private final int TO_SELECT_FRIENDS = 11111;
	public static final int OPERATE_WAY_CAMERA = 1114;
	public static final int OPERATE_WAY_PHOTO = 1115;
	/**
	 * Path of the attached image, or empty when there is none; it is set by the gallery and camera
	 * results, cleared by the delete button and returned to the caller.
	 */
	public String tmpFilePath = "";
	/**
	 * Static, so every instance shares it and it keeps its value between screens; it is filled in
	 * lazily on the first camera tap.
	 */
	public static String camera_cache_path = "";
	
	
	LinearLayout ly_upload_res;
	ImageView upload_img_icon;
	View upload_img_delete_id;
	TextView upload_name;
	TextView upload_size;
	ProgressBar upload_progress_bar_id;
	
	/**
	 * In bytes: a 400000-byte file shows its formatted size, while a 600000-byte file leaves the
	 * size label blank.
	 */
	private final int max_upload_size = 512000;		//超过该值不显示文件大小
	private final int max_img_single_size = 2000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_post_quote_c6);
		backkeyExit = false;
		initView();
		initEvent();
		initData();
	}
	
	@Override
	protected void initView() {
		super.initView();
		// Defaults to 0 when the caller passes no rlyid.
		rlyid = getIntent().getLongExtra("rlyid", 0);
		phone_ace_imgbt_add_friend_id = findViewById(R.id.phone_ace_imgbt_add_friend_id);//添加好友或者图片按钮
		btnpost = findViewById(R.id.phone_act_head_imbtn_finish_id);
		reply_comment = (EditText) findViewById(R.id.phone_ace_comment_quote_edit_id);
		refreplytogone = findViewById(R.id.refreplytogone);
		phone_ace_imgbt_face_id = (ImageButton) findViewById(R.id.phone_ace_imgbt_face_id);
		phone_ace_gv_endit_pic_id = (GridView) findViewById(R.id.phone_ace_gv_endit_pic_id);
		if(phone_ace_gv_endit_pic_id!= null){
			phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
		}
		phone_ace_imgbt_add_friend_id = findViewById(R.id.phone_ace_imgbt_add_friend_id);
		mtfsy_detail_bottom_total_layout = findViewById(R.id.mtfsy_detail_bottom_total_layout);
		mtfsy_reply_bottom_camera = findViewById(R.id.mtfsy_reply_bottom_camera);
		mtfsy_reply_bottom_gallery = findViewById(R.id.mtfsy_reply_bottom_gallery);
		mtfsy_reply_bottom_add_friend = findViewById(R.id.mtfsy_reply_bottom_add_friend);
		
		ly_upload_res = (LinearLayout) findViewById(R.id.phone_ace_upload_res);
		upload_img_icon = (ImageView) findViewById(R.id.phone_ace_img_icon);
		upload_img_delete_id = findViewById(R.id.phone_ace_att_img_delete_id);
		upload_size = (TextView) findViewById(R.id.phone_ace_upload_size);
		upload_name = (TextView) findViewById(R.id.phone_ace_upload_name);
		upload_progress_bar_id = (ProgressBar) findViewById(R.id.ace_outbox_send_progress_bar_id);
		// The attachment preview stays hidden until showUploadView runs after an image is picked.
		ly_upload_res.setVisibility(View.GONE);
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		refreplytogone.setOnClickListener(new View.OnClickListener() {//退出
			@Override
			public void onClick(View v) {
				SystemUtil.hideInputMethod(SendRefReplyAct.this);
				gobackFinsh();
			}
		});
		
		/**添加好友键**/
		phone_ace_imgbt_add_friend_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("msg", "图片以及@好友");
				LoginHelper lgh = new LoginHelper(context);
				boolean ist = lgh.isLogin(1);
				// The bottom panel with camera, gallery and friend options only opens for a
				// logged-in user.
				if (!ist) {
					Msg.show(context, "对不起，你没有登录，请登录后再操作");
					return;
				}
				SystemUtil.hideInputMethod(act);
				// Toggles the bottom panel. Opening it also hides the emoji grid, so the two
				// panels never show at the same time.
				if(mtfsy_detail_bottom_total_layout!=null && mtfsy_detail_bottom_total_layout.getVisibility() != View.VISIBLE){
					phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
					mtfsy_detail_bottom_total_layout.setVisibility(View.VISIBLE);
				}else if(mtfsy_detail_bottom_total_layout!=null){
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
				}
			}
		});
		
		/**从手机相册选择照片**/
		mtfsy_reply_bottom_gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					Intent intent = new Intent(act, PhotoListAct.class) ;
					intent.putExtra("sel_goal", 10);
					startActivityForResult(intent, OPERATE_WAY_PHOTO);
				}catch(Exception e){
					SystemUtil.customerLog(e);
				}
			}
		});
		/**拍照**/
		mtfsy_reply_bottom_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Computed once and then reused by all later camera taps, because the field is
					// static.
					if(TextUtils.isEmpty(camera_cache_path)){
						camera_cache_path = StringUtil.getSolranoBasePath(act) + "/tmpface.jpg";
					}
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File file =new File(camera_cache_path);   
					// The old capture is deleted first, so the exists() check in onActivityResult
					// only succeeds if the camera actually wrote a new file.
					if(file.exists()){
						//先删除，再拍照
						System.out.println("清除之前的拍照图片...");
						file.delete();
					}
					// The camera app writes the photo to this file, which is why the camera result
					// reads camera_cache_path rather than the returned intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(intent, OPERATE_WAY_CAMERA);
				}catch(Exception e){
					SystemUtil.customerLog(e);
				}
				
			}
		});
		/**添加好友**/
		mtfsy_reply_bottom_add_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					Intent intent = new Intent(act, FriendListActivity.class) ;
					intent.putExtra("isSelectedStatus", true);
					act.startActivityForResult(intent, TO_SELECT_FRIENDS);
				}catch(Exception e){
					SystemUtil.customerLog(e);
				}
			}
		});
		
		upload_img_delete_id.setOnClickListener(new View.OnClickListener() {//删除已选图片
			@Override
			public void onClick(View v) {
				// With the path emptied, the post check and the result intent treat the reply as
				// having no image.
				tmpFilePath = "";
				ly_upload_res.setVisibility(View.GONE);
			}
		});
		
		btnpost.setOnClickListener(new View.OnClickListener() {//发表点击事件
			@Override
			public void onClick(View v) {
				LoginHelper lgh = new LoginHelper(context);
				lgh.isLogin(1);
				String msg = reply_comment.getText().toString();

				// Posting needs text, an image or both; only when both are empty is the prompt
				// shown and the screen kept open.
				if (TextUtils.isEmpty(msg) && TextUtils.isEmpty(tmpFilePath)) {
					Msg.show(context, "请填写回复内容");
				} else {
					SystemUtil.hideInputMethod(SendRefReplyAct.this);
					Intent intent = new Intent();
					intent.putExtra("msg", msg);
					intent.putExtra("rlyid", rlyid);
					intent.putExtra("tmpFilePath", tmpFilePath);
					// The caller receives the reply data and does the actual sending.
					act.setResult(Activity.RESULT_OK, intent);
					act.finish();
				}
			}
		});

		phone_ace_imgbt_face_id.setOnClickListener(new View.OnClickListener() {//表情选择键

					@Override
					public void onClick(View v) {
						try {
							// Showing the grid hides the keyboard, and hiding the grid brings the
							// keyboard back on reply_comment.
							if(faceOrKeyboad == 1 ){
								phone_ace_gv_endit_pic_id.setVisibility(View.VISIBLE);
								SystemUtil.hideInputMethod(act);
								faceOrKeyboad = 2;
							}else{
								phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
								SystemUtil.showInputMethod(act, reply_comment);
								faceOrKeyboad = 1;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
		});
		phone_ace_gv_endit_pic_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {//表情选择图片点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					if ((parent != null) && (parent.getAdapter() != null)) {
						String selExpression = ((ExpressionAdapter) parent
								.getAdapter()).getItem(position);
						if (DELETE_BTN_TAG.equals(selExpression)) {
							//模拟删除动作
							SendRefReplyAct.this.keyPressed(android.view.KeyEvent.KEYCODE_DEL);
							return;
						} else {
							if(reply_comment != null){
								// The limit is 256 minus the length of the item's string. For
								// example, a 10-character item is refused once the field holds 246
								// or more characters.
								int limitLength = 256;
								String ctn = reply_comment.getText().toString();
								limitLength = limitLength - selExpression.length();
								
								if (ctn != null && ctn.length() >= limitLength) {
									Msg.show(act, "很抱歉，您的输入超过了最大字数"+ 256);
									return;
								}
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					// The grid position maps straight onto the expression list, because initFaces
					// adds the assets in array order.
					SpannableString ss = Expressions.replaceFaceImg(
							act, position);
					if(reply_comment != null){
						if (ss != null)
							Expressions.insertFaceToEditText(reply_comment, ss);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		
		reply_comment.setOnClickListener(new View.OnClickListener() {			//输入框点击事件
			@Override
			public void onClick(View v) {
				// 点击输入框要隐藏表情面板
				if (faceOrKeyboad == 2) {
					faceOrKeyboad = 1;
					phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
					phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
				}
			}
		});
		
		
	}
	
	@Override
	protected void initData() {
		super.initData();
		// A 4000-pixel cap that lets the field grow with long replies.
		reply_comment.setMaxHeight(4000);
		initFaces();
	}

	public void initFaces() {
		List<String> listPics = new ArrayList<String>();
		// Copies the asset names in order, so grid position i matches expressionAssetsImgs[i] and
		// the delete sentinel sits at index expressionAssetsImgs.length.
		for (int i = 0; i < Expressions.expressionAssetsImgs.length; i++) {
			listPics.add(Expressions.expressionAssetsImgs[i]);
		}
		listPics.add(DELETE_BTN_TAG);

		ExpressionAdapter adp = new ExpressionAdapter(act, listPics);
		phone_ace_gv_endit_pic_id.setAdapter(adp);
		// A transparent selector removes the default highlight on the tapped cell.
		phone_ace_gv_endit_pic_id.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
	}
	
	/** 模拟键盘动作 **/
	private void keyPressed(int keyCode) {
		try{
			if(reply_comment != null){
				// Only an ACTION_DOWN event is sent; for KEYCODE_DEL the EditText removes the
				// character before the cursor, as a real delete key would.
				KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
				reply_comment.onKeyDown(keyCode, event);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("resultCode      " + resultCode);
		// Cancelled results are ignored, so an earlier attachment or text stays as it was.
		if (resultCode == RESULT_OK) {
			System.out.println("requestCode      " + requestCode);
			try{
				if (requestCode == TO_SELECT_FRIENDS
						&& data != null) {
					String userids = data.getStringExtra("userids");
					if (!TextUtils.isEmpty(userids)
							&& reply_comment != null) {
						String current_comment = reply_comment
								.getText().toString();

						if (!TextUtils.isEmpty(current_comment)) {
							// The userids string is appended to the end of the existing text, and
							// then SystemUtil.setGuangbiaoLast is called on the field.
							current_comment += userids;
						} else {
							current_comment = userids;
						}
						reply_comment
								.setText(current_comment);
						SystemUtil.setGuangbiaoLast(reply_comment);
						
					}
				}else if(requestCode == OPERATE_WAY_PHOTO && data != null){
					//相册选择回调
					tmpFilePath = data.getStringExtra("filePath");
					if(!TextUtils.isEmpty(tmpFilePath)){
						File uploadFile = new File(tmpFilePath);
						if(uploadFile.exists()){
							//选择图片后，只显示图片，不做任何操作
								showUploadView(tmpFilePath, uploadFile.length());
	
								return;
						}
					}
					Msg.show(act, "很抱歉，您选择的图片已经丢失，请重新选择");
				}else if(requestCode == OPERATE_WAY_CAMERA && !TextUtils.isEmpty(camera_cache_path)){
					//拍照回调
					tmpFilePath = camera_cache_path;
					File uploadFile = new File(tmpFilePath);
					if(uploadFile.exists()){
						// Passing the file length lets showUploadView decide whether to show a
						// size.
						showUploadView(tmpFilePath, uploadFile.length());
					}else{
						Msg.show(this, "拍照失败,请重试！");
					}
				}
			}catch (Exception e) {
				SystemUtil.customerLog(e);
			}
		}
	}
	
	/**
	 * 显示已选择的上传图片
	 * @param filePath
	 * @param file_size
	 */
	public void showUploadView(String filePath, long file_size){
		try{
			System.out.println("显示选择相片");
			// Shows the preview panel and resets the progress bar to 0 out of 100 for each newly
			// chosen image.
			ly_upload_res.setVisibility(View.VISIBLE);
			upload_img_delete_id.setVisibility(View.VISIBLE);
			upload_name.setText(Util.getFileNameByHttpUrl(filePath));
			upload_progress_bar_id.setMax(100);
			upload_progress_bar_id.setProgress(0);
			// Sizes up to max_upload_size are formatted and shown; larger files get an empty
			// label.
			if(file_size <= max_upload_size){
				upload_size.setText(SystemUtil.FormatFilesize(file_size));
			}else{
				upload_size.setText("");
			}
			Bitmap tmpBitmap = CIM.from(act).loadLocalImgs(act.toString(), filePath);
			// If loading the bitmap fails, the icon keeps whatever image it showed before.
			if(tmpBitmap != null){
				upload_img_icon.setImageBitmap(tmpBitmap);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
