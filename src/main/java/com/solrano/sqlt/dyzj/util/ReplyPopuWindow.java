/*
 * A bottom popup for replying to a topic, with a text field, an emoji grid, one optional
 * attachment from a gallery picker or the camera, and a friend picker that appends user ids to the
 * text. A text-only send posts straight through PostReplyTask. A send with an attachment first
 * uploads the file through CSolranoUpLoad, compressing large pictures first. Its callback posts to
 * handler, which builds the final reply text and then posts it. The host activity must pass its
 * activity results to preUpload, because all pickers are started with act.startActivityForResult.
 * The pending attachment lives in tmpFilePath, newpath, fileSize and isUploading, and
 * initUpaloadData resets all of them; the send button's text doubles as a busy flag, and the
 * outcome goes to the SendFinishListener.
 */
package com.solrano.sqlt.dyzj.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyResultJsonBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.StringUtil;
import com.solrano.login.utils.Tools;
import com.solrano.sendtopic.PhotoListAct;
import com.solrano.sendtopic.file.FileUtil;
import com.solrano.sendtopic.util.MyImageUtil;
import com.solrano.sendtopic.util.StringUtils;
import com.solrano.sendtopic.util.Util;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.socketuploadfile.UploadCallback;
import com.solrano.socketuploadfile.bean.UploadResult;
import com.solrano.sqlt.dyzj.BaseActivity;
import com.solrano.sqlt.dyzj.FriendListActivity;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.adapter.ExpressionAdapter;
import com.solrano.sqlt.dyzj.task.PostReplyTask;
import com.solrano.sqlt.dyzj.task.PostReplyTask.PostReplyOver;
import com.solrano.sqlt.dyzj.view.BasePopuWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 回帖popuwindow
 */
public class ReplyPopuWindow extends BasePopuWindow {

	private View ace_post_imgbt_akeyboard_id;
	private View phone_ace_att_img_delete_id;
	private View mtfsy_detail_bottom_total_layout;
	private View mtfsy_reply_bottom_gallery;
	private View mtfsy_reply_bottom_camera;
	private Button leuxn_btn_send_id;
	private ImageButton phone_ace_imgbt_face_id;
	private GridView phone_ace_gv_endit_pic_id;
	private ImageView phone_ace_img_icon;
	private TextView phone_ace_upload_name;
	private TextView phone_ace_upload_size;
	private ProgressBar ace_outbox_send_progress_bar_id;// 上传的进度
	private View phone_ace_upload_res;
	private View mtfsy_reply_bottom_add_friend;

	/** 回复里面的表情文本 */
	public EditText ace_endit_comment_content_id;

	/**
	 * Fixed capture target under the base path, set in initDatas; every camera capture reuses and
	 * overwrites this one file.
	 */
	private String camera_cache_path = "";
	private boolean hasShowMiddleHide = false;

	private SendFinishListener sendFinishListener;

	/**
	 * Appended as the last item of the emoji list; a click on that cell is turned into a delete
	 * key press instead of inserting an emoji.
	 */
	private final String DELETE_BTN_TAG = "DELETE_BTN";

	/**
	 * Only used to log how long an upload took.
	 */
	private long uploadStartTime = 0l;
	private ExecutorService pool;
	private TopicBean topicbean;
	public int faceOrKeyboad = 1;// 1表示键盘 2表示表情
	public boolean isKeyBoradOpen = false;// 表示键盘是否是打开的
	// 上传附件的变量
	public String tmpFilePath = "";
	public String newpath = "";
	public long fileSize = 0;
	final String TAG = "ReplyPopuWindow";
	/** 拍照popup menu */
	private final int OPERATE_WAY_CAMERA = 1120;
	/** 从相册选择路径的menu */
	private final int OPERATE_WAY_PHOTO = 1121;
	/**
	 * Set when an upload starts and cleared by initUpaloadData; while true, show keeps the
	 * attachment row visible, keeps the old topicbean and does not open the keyboard.
	 */
	private boolean isUploading = false;

	/**
	 * In bytes; pictures larger than this are compressed before upload, and showUploadView leaves
	 * the size label empty for them.
	 */
	private final int max_upload_size = 512000;
	private final int max_img_single_size = 2000;

	// 上传成功失败的消息
	public static final int MSG_UPLOAD_SUCCESS = 2;
	public static final int MSG_UPLOAD_FAIL = 3;
	public static final int MSG_UPLOAD_ING = 5;

	/**
	 * Order matters: contentView must be inflated before initVis looks up views in it, and
	 * initEvents and initDatas use the views that initVis found.
	 */
	public ReplyPopuWindow(BaseActivity act, ExecutorService pool) {
		this.act = act;
		super.bact = act;
		this.pool = pool;
		contentView = LayoutInflater.from(act).inflate(
				R.layout.include_single_total_reply_layout, null);
		initVis();
		initEvents();
		initDatas();
	}

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public ReplyPopuWindow setSendFinishListener(
			SendFinishListener sendFinishListener) {
		this.sendFinishListener = sendFinishListener;
		return this;
	}

	protected void initVis() {
		super.initVis();
		popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that the PopupWindow reacts to outside touches and the
		// back key on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		phone_ace_imgbt_face_id = (ImageButton) contentView
				.findViewById(R.id.phone_ace_imgbt_face_id);
		ace_post_imgbt_akeyboard_id = contentView
				.findViewById(R.id.ace_post_imgbt_akeyboard_id);
		ace_endit_comment_content_id = (EditText) contentView
				.findViewById(R.id.ace_endit_comment_content_id);
		leuxn_btn_send_id = (Button) contentView
				.findViewById(R.id.leuxn_btn_send_id);
		phone_ace_gv_endit_pic_id = (GridView) contentView
				.findViewById(R.id.phone_ace_gv_endit_pic_id);
		// The emoji grid starts hidden; the face button toggles it.
		phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
		phone_ace_upload_res = contentView
				.findViewById(R.id.phone_ace_upload_res);
		phone_ace_img_icon = (ImageView) contentView
				.findViewById(R.id.phone_ace_img_icon);
		phone_ace_att_img_delete_id = contentView
				.findViewById(R.id.phone_ace_att_img_delete_id);
		phone_ace_upload_name = (TextView) contentView
				.findViewById(R.id.phone_ace_upload_name);
		phone_ace_upload_size = (TextView) contentView
				.findViewById(R.id.phone_ace_upload_size);
		ace_outbox_send_progress_bar_id = (ProgressBar) contentView
				.findViewById(R.id.ace_outbox_send_progress_bar_id);
		mtfsy_detail_bottom_total_layout = contentView
				.findViewById(R.id.mtfsy_detail_bottom_total_layout);
		mtfsy_reply_bottom_add_friend = contentView
				.findViewById(R.id.mtfsy_reply_bottom_add_friend);
		mtfsy_reply_bottom_gallery = contentView
				.findViewById(R.id.mtfsy_reply_bottom_gallery);
		mtfsy_reply_bottom_camera = contentView
				.findViewById(R.id.mtfsy_reply_bottom_camera);

	}

	protected void initEvents() {
		super.initEvents();

		// The button tag stores the last state, "0" for empty and "1" for non-empty, so the
		// background only changes on a transition. Typing "a" into an empty field finds tag "0",
		// sets the active color and stores "1"; typing "b" then finds "1" and changes nothing. A
		// null tag, on the first change, always recolors.
		ace_endit_comment_content_id.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (s == null || TextUtils.isEmpty(s.toString())) {
						Object obj = leuxn_btn_send_id.getTag();
						if (obj == null || "1".equals((String) obj)) {
							setSendBtnBgColor(1);
						}
						leuxn_btn_send_id.setTag("0");
					} else {
						Object obj = leuxn_btn_send_id.getTag();
						if (obj == null || "0".equals((String) obj)) {
							setSendBtnBgColor(2);
						}
						leuxn_btn_send_id.setTag("1");
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});

		// Toggles the bottom panel with the gallery, camera and friend entries, after a login
		// check, and hides the emoji grid when the panel opens.
		ace_post_imgbt_akeyboard_id.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("msg", "上传图片.............");
				if (!new LoginHelper(act).isLogin(1)) {
					Msg.show(act, "对不起，你没有登录，请登录后再操作");
					return;
				}
				SystemUtil.hideInputMethod(act, ace_endit_comment_content_id);
				if (mtfsy_detail_bottom_total_layout != null
						&& mtfsy_detail_bottom_total_layout.getVisibility() != View.VISIBLE) {
					phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
					mtfsy_detail_bottom_total_layout.setVisibility(View.VISIBLE);

				} else if (mtfsy_detail_bottom_total_layout != null) {
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
				}
			}
		});

		// PhotoListAct returns the picked file in a "filePath" extra, which preUpload reads under
		// OPERATE_WAY_PHOTO.
		mtfsy_reply_bottom_gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					Intent intent = new Intent(act, PhotoListAct.class);
					intent.putExtra("sel_goal", 10);

					act.startActivityForResult(intent, OPERATE_WAY_PHOTO);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});

		// tmpFilePath is set to the camera path by preUpload once the capture returns OK, because
		// the camera result carries no path. Any old capture
		// is deleted first, so an existing file afterwards means a new photo was taken.
		mtfsy_reply_bottom_camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					Intent data = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File file = new File(camera_cache_path);
					if (file.exists()) {
						System.out.println("清除之前的拍照图片...");
						file.delete();
					}
					data.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					act.startActivityForResult(data, OPERATE_WAY_CAMERA);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});

		// Request code 104 is matched in preUpload, which reads the "userids" extra and appends it
		// to the text.
		mtfsy_reply_bottom_add_friend.setOnClickListener(new OnClickListener() {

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

		// Removing the attachment stops any running upload, deletes temporary files and restores
		// the button's ready text.
		phone_ace_att_img_delete_id.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					phone_ace_upload_res.setVisibility(View.GONE);
					initUpaloadData();
					setSendBtnContent(1);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		// A send button showing the sending text (tag 2) ignores clicks, so a reply is not posted
		// twice. The branch depends on tmpFilePath naming an existing file: after a failed
		// capture, tmpFilePath holds the camera path but no file exists, so only the text is sent.
		leuxn_btn_send_id.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					int tag = getSendBtnContentTag();
					if (tag == 2) {
						return;
					}
					if (TextUtils.isEmpty(tmpFilePath)
							|| !(new File(tmpFilePath).exists())) {
						sendMsgNoImg();
					} else {
						sendMsgWithImg();
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});

		// Tapping the field leaves emoji mode, so the grid and the keyboard are not shown
		// together.
		ace_endit_comment_content_id.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (faceOrKeyboad == 2) {
						faceOrKeyboad = 1;
						phone_ace_imgbt_face_id
								.setImageResource(R.drawable.click_ico_comment_face);
						phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
					}
					isKeyBoradOpen = true;
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});

		// Switches between emoji mode (2: grid shown, keyboard hidden, keyboard icon) and keyboard
		// mode (1: grid hidden, keyboard shown, face icon).
		phone_ace_imgbt_face_id.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (mtfsy_detail_bottom_total_layout != null) {
						mtfsy_detail_bottom_total_layout
								.setVisibility(View.GONE);
					}
					if (faceOrKeyboad == 1) {
						phone_ace_imgbt_face_id
								.setImageResource(R.drawable.click_ico_comment_keyboard);
						phone_ace_gv_endit_pic_id.setVisibility(View.VISIBLE);
						SystemUtil.hideInputMethod(act,
								ace_endit_comment_content_id);
						isKeyBoradOpen = false;
						faceOrKeyboad = 2;
					} else {
						phone_ace_imgbt_face_id
								.setImageResource(R.drawable.click_ico_comment_face);
						phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
						SystemUtil.showInputMethod(act,
								ace_endit_comment_content_id);
						isKeyBoradOpen = true;
						faceOrKeyboad = 1;
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});

		phone_ace_gv_endit_pic_id
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// 如果输入大于256时先处理
						try {
							// The adapter item at the clicked position is either an expression
							// asset name or DELETE_BTN_TAG, which is the last cell.
							if (arg0 != null && arg0.getAdapter() != null) {
								String key = ((ExpressionAdapter) arg0
										.getAdapter()).getItem(arg2);

								if (DELETE_BTN_TAG.equals(key)) {
									keyPressed(KeyEvent.KEYCODE_DEL);
									return;
								}

								if (ace_endit_comment_content_id != null) {
									String text = ace_endit_comment_content_id
											.getText().toString();

									// The limit is 256 minus the key's length; for a 10-character
									// key, any text of 246 characters or more is refused.
									int length = 256 - key.length();
									if (text != null && text.length() >= length) {
										Msg.show(act, "很抱歉，您的输入超过了最大字数"
												+ 256);
										return;
									}
								}
							}
						} catch (Exception e) {
							SystemUtil.customerLog(e);
						}
						// Insertion is in its own try block, so it still runs if the check above
						// threw; it stops only when the check returned early.
						try {
							// replaceFaceImg takes the grid position, which matches the index into
							// expressionAssetsImgs because initFaces added the names in that
							// order.
							SpannableString spannableString = Expressions
									.replaceFaceImg(act, arg2);

							if (ace_endit_comment_content_id != null
									&& spannableString != null) {
								Expressions.insertFaceToEditText(
										ace_endit_comment_content_id,
										spannableString);
							}
						} catch (Exception e) {
							SystemUtil.customerLog(e);
						}
					}
				});

	}

	/**
	 * The base path can only be built once act is set, so the camera path is derived here, not in
	 * the field initializer.
	 */
	protected void initDatas() {
		super.initDatas();
		initFaces();

		camera_cache_path = StringUtil.getSolranoBasePath(act) + "/tmpface.jpg";
	}

	/**
	 * Resets the panels before each show. During an upload the old topicbean is kept so the
	 * pending reply still goes to the topic it was started for; otherwise the new topic replaces
	 * it.
	 */
	private void doworkBeforeShowWindow(TopicBean topicbean) {
		try {
			mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
			phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
			if (isUploading) {
				phone_ace_upload_res.setVisibility(View.VISIBLE);
			} else {
				// 清除附件
				this.topicbean = topicbean;
				phone_ace_upload_res.setVisibility(View.GONE);
			}

			if (TextUtils.isEmpty(camera_cache_path)) {
				camera_cache_path = StringUtil.getSolranoBasePath(act)
						+ "/tmpface.jpg";
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * Hides the content, then after 100 ms shows it and requests the keyboard unless an upload is
	 * running. new Handler() binds to the calling thread's looper, so show must run on a thread
	 * that has one.
	 */
	private void doworkAfterShowWindow() {
		try {
			contentView.setVisibility(View.INVISIBLE);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					contentView.setVisibility(View.VISIBLE);
					if (!isUploading) {
						SystemUtil.showInputMethod(act,
								ace_endit_comment_content_id);
					}
				}
			}, 100);
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * If the window is already showing, only the before and after steps run; it is not moved.
	 */
	public void show(View parent, int gravity, int x, int y, TopicBean topicbean) {
		try {
			doworkBeforeShowWindow(topicbean);
			if (popupWindow != null && !popupWindow.isShowing()) {
				popupWindow.showAtLocation(parent, gravity, x, y);

			}
			doworkAfterShowWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void show(View anchor, TopicBean topicbean) {
		try {
			doworkBeforeShowWindow(topicbean);
			if (popupWindow != null && !popupWindow.isShowing()) {
				popupWindow.showAsDropDown(anchor);

			}
			doworkAfterShowWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void show(View anchor, int xoff, int yoff, TopicBean topicbean) {
		try {
			doworkBeforeShowWindow(topicbean);
			if (popupWindow != null && !popupWindow.isShowing()) {
				popupWindow.showAsDropDown(anchor, xoff, yoff);
			}
			doworkAfterShowWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Mode 1 sets the gray background and restores 10dp of horizontal padding; mode 2 sets the
	 * active background; any other value changes nothing.
	 */
	private void setSendBtnBgColor(int mode) {

		try {
			if (mode == 1) {
				leuxn_btn_send_id
						.setBackgroundResource(R.drawable.community_send_msg_gray_btn_bg);
				int px = SystemUtil.dip2px(act, 10);
				leuxn_btn_send_id.setPadding(px, 0, px, 0);
			} else if (mode == 2) {
				leuxn_btn_send_id
						.setBackgroundResource(R.drawable.chat_send_message_btn_nor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stops the uploader, deletes the camera file and the compressed copy, clears the path and
	 * size fields, recolors the button by the current text and hides the attachment row. A gallery
	 * file is only forgotten, not deleted. The button text is not reset here, so callers call
	 * setSendBtnContent(1) themselves.
	 */
	private void initUpaloadData() {
		try {
			isUploading = false;
			try {
				if (cSolranoUpLoad != null) {
					cSolranoUpLoad.stopUpLoad();
					cSolranoUpLoad = null;
				}
			} catch (Exception e) {
			}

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
			Tools.deleteFile(newpath);
			tmpFilePath = "";
			newpath = "";
			fileSize = 0;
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
	};

	public void hideClearUploadView() {
		if (phone_ace_upload_res != null) {
			phone_ace_upload_res.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the button's text to 1 for the ready text, 2 for the sending text and 0 for anything
	 * else, empty included.
	 */
	private int getSendBtnContentTag() {
		int i = 0;
		try {
			String text = leuxn_btn_send_id.getText().toString();
			if (!TextUtils.isEmpty(text)) {

				String t1 = act.getString(R.string.community_pre_sending_msg);
				String t2 = act.getString(R.string.community_sending_msg);
				if (t1.equals(text)) {
					i = 1;
				} else if (t2.equals(text)) {
					i = 2;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Checks login and non-empty text, closes the keyboard and emoji mode, then hands the text to
	 * sendReply.
	 */
	private void sendMsgNoImg() {
		try {
			if (!new LoginHelper(act).isLogin(1)) {
				Msg.show(act, "对不起，你没有登录，请登录后再操作");
				return;
			}

			String sendMsg = ace_endit_comment_content_id.getText().toString();
			if (TextUtils.isEmpty(sendMsg)) {
				Msg.show(act, "请输入回复内容");
				return;
			}
			SystemUtil.hideInputMethod(act);
			isKeyBoradOpen = false;
			if (faceOrKeyboad == 2) {
				phone_ace_imgbt_face_id
						.setImageResource(R.drawable.click_ico_comment_face);
				phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
				faceOrKeyboad = 1;
			}

			sendReply(sendMsg);
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * uploadstate 1 means progress and 2 success; any other state counts as a failure only when
	 * isok is -1, and all other combinations are ignored. Work is posted to handler so that the
	 * views are touched on the handler's thread.
	 */
	private UploadCallback uCallback = new UploadCallback() {

		public void callback(UploadResult result) {

			try {
				Log.v(TAG, "进UCallBack:State=" + result.uploadstate);

				if (result.uploadstate == 1) {
					handler.obtainMessage(MSG_UPLOAD_ING, result).sendToTarget();

				} else if (2 == result.uploadstate) {
					// 上传成功
					System.out.println("----上传完成--耗时："
							+ (System.currentTimeMillis() - uploadStartTime)
							+ "ms");

					handler.obtainMessage(MSG_UPLOAD_SUCCESS, result)
							.sendToTarget();

				} else if (result.isok == -1) {
					// 上传失败
					handler.obtainMessage(MSG_UPLOAD_FAIL, result)
							.sendToTarget();
				}
			} catch (Exception e) {
			}
		}
	};

	private CSolranoUpLoad cSolranoUpLoad;

	/**
	 * Created with the no-argument Handler, so it runs on the looper of the thread that built this
	 * popup.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {

				Log.e("", "handler msg.what：" + msg.what);
				switch (msg.what) {
				case MSG_UPLOAD_ING:
					try {
						UploadResult result = (UploadResult) msg.obj;
						long uploadSize = result.uploadsize;
						Log.v(TAG, "uploadSize:" + uploadSize + "   filesize:"
								+ fileSize);
						// Progress is only updated while fileSize exceeds uploadSize, which also
						// skips fileSize 0; 256000 of 512000 bytes gives (int)(50.0) = 50.
						if (fileSize > uploadSize) {
							int progress = (int) (uploadSize * 100.0 / fileSize);
							Log.v(TAG, "progress:" + progress
									+ "     --uploadSize:" + uploadSize
									+ "   filesize:" + fileSize);
							ace_outbox_send_progress_bar_id.setProgress(progress);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case MSG_UPLOAD_SUCCESS:// 上传成功
					try {
						ace_outbox_send_progress_bar_id.setProgress(100);
						System.out.println("  MSG_UPLOAD_SUCCESS   ");

						UploadResult urResult = (UploadResult) msg.obj;
						// An empty actpath counts as a failed upload even though the state
						// reported success.
						String newavatarurl = urResult.actpath;
						Log.v(TAG, "urResult.actpath:" + urResult.actpath
								+ "  urResult.prevpath:" + urResult.prevpath);

						if (TextUtils.isEmpty(newavatarurl)) {
							setSendBtnContent(1);
							if (sendFinishListener != null) {
								sendFinishListener.sendFail(topicbean);
							}
							Msg.show(act, "很抱歉，上传失败");
						} else {
							try {
								String sendMsg = ace_endit_comment_content_id
										.getText().toString();

								SystemUtil.hideInputMethod(act);

								// Pictures are sent as text + "(img/)" + url + "(/img)///"; other
								// files become text + "(url=" + url + ")" + file name +
								// "(/url)///".
								StringBuilder sb = new StringBuilder();
								sb.append(sendMsg);
								if (StringUtils.isPicFile(tmpFilePath)) {
									sb.append("(img/)").append(newavatarurl)
											.append("(/img)///");
								} else {
									sb.append("(url=").append(newavatarurl)
											.append(")")
											.append(FileUtil
													.getNameFromFilepath(newavatarurl))
											.append("(/url)///");
								}
								Log.v(TAG,
										"上传附件成功后发送msg："
												+ sb.toString());
								sendReply(sb.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Runs after both branches; sendReply has already read the text, so
						// clearing the attachment state here does not change the reply that was
						// sent.
						initUpaloadData();
					} catch (Exception e) {
					}
					break;
				case MSG_UPLOAD_FAIL:// 上传失败
					initUpaloadData();
					setSendBtnContent(1);
					System.out.println("  MSG_UPLOAD_FAIL   ");
					if (sendFinishListener != null) {
						sendFinishListener.sendFail(topicbean);
					}
					Msg.show(act, "很抱歉，上传失败");
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Mode 1 shows the ready text and mode 2 the sending text; getSendBtnContentTag reads these
	 * texts back as state.
	 */
	private void setSendBtnContent(int mode) {
		try {
			if (mode == 1) {
				leuxn_btn_send_id.setText(act
						.getString(R.string.community_pre_sending_msg));
			} else if (mode == 2) {
				leuxn_btn_send_id.setText(act
						.getString(R.string.community_sending_msg));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike sendMsgNoImg, this does not require text, so an attachment can be sent alone. A
	 * picture over 512000 bytes is compressed into a random .jpg under the temp path, with 500 and
	 * max_img_single_size as parameters, and that copy is uploaded instead.
	 */
	private void sendMsgWithImg() {
		try {
			if (!new LoginHelper(act).isLogin(1)) {
				Msg.show(act, "对不起，你没有登录，请登录后再操作");
				return;
			}

			setSendBtnContent(2);
			SystemUtil.hideInputMethod(act);
			isKeyBoradOpen = false;
			if (faceOrKeyboad == 2) {
				phone_ace_imgbt_face_id
						.setImageResource(R.drawable.click_ico_comment_face);
				phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
				faceOrKeyboad = 1;
			}

			isUploading = true;
			File uploadFile = new File(tmpFilePath);
			if (StringUtils.isPicFile(tmpFilePath)
					&& uploadFile.length() > max_upload_size) {
				WindowManager wm = (WindowManager) act
						.getSystemService(Context.WINDOW_SERVICE);
				int screenWidth = wm.getDefaultDisplay().getWidth();
				int screenHeight = wm.getDefaultDisplay().getHeight();

				newpath = com.solrano.sendtopic.util.SystemUtil.getTmpFilePath(act)
						+ "/" + Util.getRandNumStr() + ".jpg";

				// 压缩大图后再上传
				MyImageUtil.compressImageFromFile(tmpFilePath, newpath,
						500, max_img_single_size);

				uploadFile = new File(newpath);
				File ff = new File(newpath);
				if (ff.exists()) {
					phone_ace_upload_size.setText(SystemUtil.FormatFilesize(ff
							.length()));
				}
			}
			// Read before the existence check; File.length() returns 0 for a missing file, which
			// the progress code then skips.
			fileSize = uploadFile.length();
			if (uploadFile == null || !uploadFile.exists()) {
				setSendBtnContent(1);
				initUpaloadData();
				if (sendFinishListener != null) {
					sendFinishListener.sendFail(topicbean);
				}
				Msg.show(act, "很抱歉暂时无法回复图片");
			} else {
				// A new single-thread executor is created for each upload and passed to
				// getInstance; the pool given to the constructor is not used here.
				ExecutorService pool = Executors.newFixedThreadPool(1);
				cSolranoUpLoad = CSolranoUpLoad.getInstance(act, uCallback, pool);
				cSolranoUpLoad.AddUploadFile(uploadFile, "图片", 106,
						UserBean.userid);
				uploadStartTime = System.currentTimeMillis();
			}
		} catch (Exception e) {
			e.printStackTrace();
			setSendBtnContent(1);
			initUpaloadData();
			if (sendFinishListener != null) {
				sendFinishListener.sendFail(topicbean);
			}
			Msg.show(act, "很抱歉暂时无法回复图片");
		} catch (Error e) {
			e.printStackTrace();
			setSendBtnContent(1);
			initUpaloadData();
			if (sendFinishListener != null) {
				sendFinishListener.sendFail(topicbean);
			}
			Msg.show(act, "很抱歉暂时无法回复图片");
		}
	}

	/**
	 * Feeds a synthetic key-down to the EditText; with KEYCODE_DEL it deletes before the cursor
	 * like the real key.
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
	 * Requires a topicbean set by an earlier show, because bid and id are read from it; if it is
	 * null, the exception lands in the outer catch, which restores the ready text. The button
	 * shows the sending text until onOver resets it.
	 */
	public void sendReply(String msg) {
		try {
			if (!new LoginHelper(act).isLogin(1)) {
				Msg.show(act, "很抱歉，你没有登录，请登录后再操作");
				return;
			}

			if (TextUtils.isEmpty(msg)) {
				Msg.show(act, "请填写回复内容");
				return;
			}
			setSendBtnContent(2);
			if (act != null) {
				super.bact.showLoading();
			}

			PostReplyTask task = new PostReplyTask(act);
			task.setBid(topicbean.bid).setTopicid(topicbean.id).setFid(0)
					.setContent(msg).setQuoterid(0L).setUserip("");

			task.setListener(new PostReplyOver() {

				@Override
				public void onOver(TopicRlyResultJsonBean result) {
					try {
						if (bact != null) {
							bact.hideLoading();
						}
						// Only result 1 counts as success; the text is then cleared. Otherwise the
						// server's msg is shown when present, else a generic failure text.
						if (result != null && result.result == 1) {
							if (sendFinishListener != null) {
								sendFinishListener.sendFinish(topicbean);
							}
							ace_endit_comment_content_id.setText("");
							Msg.show(act, "回帖成功");
						} else {
							if (sendFinishListener != null) {
								sendFinishListener.sendFail(topicbean);
							}
							if (result != null
									&& !TextUtils.isEmpty(result.msg)) {
								Msg.show(act, result.msg);
							} else {
								Msg.show(act, "回帖失败");
							}
						}
						setSendBtnContent(1);
					} catch (Exception e) {

						if (sendFinishListener != null) {
							sendFinishListener.sendFail(topicbean);
						}
						SystemUtil.customerLog(e);
					}
				}
			}).exec();
		} catch (Exception e) {

			setSendBtnContent(1);
			e.printStackTrace();
		}
	}

	/**
	 * 加载表情图片
	 */
	public void initFaces() {
		try {

			List<String> list = new ArrayList<String>();

			for (int i = 0; i < Expressions.expressionAssetsImgs.length; i++) {
				list.add(Expressions.expressionAssetsImgs[i]);
			}

			list.add(DELETE_BTN_TAG);
			ExpressionAdapter adp = new ExpressionAdapter(act, list);
			phone_ace_gv_endit_pic_id.setAdapter(adp);
			phone_ace_gv_endit_pic_id
					.setSelector(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
		}
	}

	// 处理上传附件
	public void preUpload(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		try {
			if (requestCode == OPERATE_WAY_PHOTO && data != null) {
				tmpFilePath = data.getStringExtra("filePath");
				if (!TextUtils.isEmpty(tmpFilePath)) {
					File uploadFile = new File(tmpFilePath);
					if (uploadFile != null && uploadFile.exists()) {
						showUploadView(tmpFilePath, uploadFile.length());
					} else {
						Msg.show(act, "很抱歉，您选择的图片已经丢失，请重新选择");
					}
				} else {
					Msg.show(act, "很抱歉，您选择的图片已经丢失，请重新选择");
				}
			} else if (requestCode == OPERATE_WAY_CAMERA) {

				// tmpFilePath is set to the camera path here; the file exists only if
				// the camera saved a photo.
				tmpFilePath = camera_cache_path;
				if (!TextUtils.isEmpty(tmpFilePath)) {
					File uploadFile = new File(tmpFilePath);
					if (uploadFile != null && uploadFile.exists()) {
						showUploadView(tmpFilePath, uploadFile.length());
					} else {
						Msg.show(act, "拍照失败,请重试！");
					}
				}

			} else if (requestCode == 104 && data != null) {

				String uids = data.getStringExtra("userids");

				if (!TextUtils.isEmpty(uids) && ace_endit_comment_content_id != null) {
					String text = ace_endit_comment_content_id.getText().toString();
					if (!TextUtils.isEmpty(text)) {
						text += uids;
					} else {
						text = uids;
					}
					ace_endit_comment_content_id.setText(text);
					SystemUtil.setGuangbiaoLast(ace_endit_comment_content_id);

				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	// 显示上传附件的布局
	public void showUploadView(String filePath, long size) {
		try {
			phone_ace_upload_res.setVisibility(View.VISIBLE);
			phone_ace_att_img_delete_id.setVisibility(View.VISIBLE);
			phone_ace_upload_name.setText(Util
					.getFileNameByHttpUrl(filePath));
			ace_outbox_send_progress_bar_id.setMax(100);
			ace_outbox_send_progress_bar_id.setProgress(0);
			if (size <= max_upload_size) {
				phone_ace_upload_size.setText(SystemUtil.FormatFilesize(size));

			} else {
				phone_ace_upload_size.setText("");
			}
			setSendBtnBgColor(2);

			Bitmap bitmap = CIM.from(act).loadLocalImgs(act.toString(),
					filePath);
			if (bitmap != null) {
				phone_ace_img_icon.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * sendFinish is called after a successful post; sendFail after a failed upload, a failed post,
	 * or an error in onOver. Both receive the topic the reply was made for.
	 */
	public interface SendFinishListener {

		public void sendFinish(TopicBean topicbean);

		public void sendFail(TopicBean topicbean);
	}
}
