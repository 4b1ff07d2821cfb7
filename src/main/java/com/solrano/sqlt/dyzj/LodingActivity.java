/*
 * Serves as the launch screen. It starts PushSmsService, runs initLogin and initView, and adds a
 * lottery count. It then starts background threads for the share-data upload and for
 * LoginHelper.initImei, and it submits stored error reports when
 * BaseApplication.IS_UPLOAD_ERROR_MSG is set. A Handler posted for one second later opens
 * DefaultFistPageAct and then calls goback. Most setup steps catch their own exceptions and only
 * log them, so a failure there does not stop the timed move to the first page.
 */
package com.solrano.sqlt.dyzj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solrano.common.share.ShareUtil;
import com.solrano.login.utils.LoginHelper;
import com.solrano.service.PushSmsService;
import com.solrano.sqlt.dyzj.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.sqlt.dyzj.task.ErrormsgTask;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.io.File;

public class LodingActivity extends BaseActivity {
	private ImageView community_loading_bg_top_img_id;
	private ImageView community_loading_bg_bottom_img_id;
	private View community_loading_bg_several_part_layout_id;

	private ImageView community_loading_bg_single_img_layout_id;

	private Context mContext = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_page_main);
		  
		// If the service cannot start, the exception is printed and startup continues.
		try {
			// 启动服务来获取短信通知消息.
			Intent intent = new Intent(this, PushSmsService.class);
			startService(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		isLoadingClass = true;
		backkeyExit = false;
		isAllowSetScreemLight = false;
		mContext = this;
		

		// 登录处理
		initLogin();

		// initView must come before setCurrentPakageDaga, which uses the layout views found here.
		initView();
		SystemUtil.addLotteryTimes(act, 1, "登录应用:示例社区");
		
		uploadShareAppData();

		// IMEI initialisation runs on its own thread; any exception is printed and otherwise
		// ignored.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					LoginHelper.initImei(LodingActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();

		if (BaseApplication.IS_UPLOAD_ERROR_MSG) {
			listenerError();
		}

		// 延时一秒后进入首页
		new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				Intent intent = new Intent(context,DefaultFistPageAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				goback();
				return false;
			}
		}).sendEmptyMessageDelayed(0, 1000);
		// This flag is set before the delayed message is handled, since the delay is a full
		// second.
		isShowNoWlanWindow = false;
		setCurrentPakageDaga();
		

	}

	@Override
	protected void initView() {
		super.initView();
		// The size is copied only when at least two values come back: index 0 is the width and
		// index 1 is the height. Otherwise the earlier BaseApplication values stay.
		int[] widthHeight = SystemUtil.getDeviceInfo(context);
		if (widthHeight != null && widthHeight.length > 1) {
			BaseApplication.width = widthHeight[0];
			BaseApplication.height = widthHeight[1];
		}
		community_loading_bg_several_part_layout_id = findViewById(R.id.community_loading_bg_several_part_layout_id);
		community_loading_bg_single_img_layout_id = (ImageView) findViewById(R.id.community_loading_bg_single_img_layout_id);
		community_loading_bg_top_img_id = (ImageView) findViewById(R.id.community_loading_bg_top_img_id);
		community_loading_bg_bottom_img_id = (ImageView) findViewById(R.id.community_loading_bg_bottom_img_id);

	}

	private void listenerError() {
		new ErrormsgTask(this).setContext(getApplicationContext())
				.setApp(getApplication())
				.setListener(new ErrormsgTask.OnPostErrorMessageOverListener() {
					@Override
					public void onOver(BaseJsonBean info, String filepath) {
						// The report file at filepath is deleted only when info is non-null and
						// result is 1. A null info or any other result leaves the file in place.
						if (info != null) {
							if (info.result == 1) {
								try {
									File file = new File(filepath);
									if (file != null && file.exists()) {
										file.delete();
										Log.v("LodingActivity", "错误信息提交成功");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}).exec();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void uploadShareAppData() {

		// The share-data upload runs off the main thread; failures are printed only.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					ShareUtil.uploadShareData(act.getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private void setCurrentPakageDaga(){
		// Shows the single background image in place of the multi-part layout, then stores the
		// default forum info. Any exception, including one from a missing view, skips the
		// remaining steps and goes to customerLog.
		try{
				community_loading_bg_several_part_layout_id.setBackgroundColor(getResources().getColor(R.color.community_loading_page_bg_color_ground));
				community_loading_bg_several_part_layout_id.setVisibility(View.GONE);
				community_loading_bg_single_img_layout_id.setVisibility(View.VISIBLE); 
				SystemUtil.storeDefaultForumInfo(act); 
			
		}catch(Exception e){
			SystemUtil.customerLog(e);
		}
	}

}
