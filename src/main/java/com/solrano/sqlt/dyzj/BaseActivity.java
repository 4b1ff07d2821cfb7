/*
 * Base for the app's plain activities. onCreate records the activity, its simple class name and a
 * per-instance key, and registers the activity with CRuntime. Subclasses call initView after
 * setContentView to find the shared header, error and sliding views by fixed ids, and then call
 * initEvent to wire them, so that order matters. Leaving a page goes through goback, which sets
 * the result, deletes the name from CRuntime and then delegates to a GobackCopy, finishes, or
 * starts the slide animation whose listener calls gobackFinsh. onResume applies the saved
 * brightness and fills BaseApplication's static forum map and screen size when empty; onDestroy
 * frees cached images and the pool.
 */
package com.solrano.sqlt.dyzj;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.XinqquCircleBean;
import com.solrano.lexunbbs.jsonbean.XinqquCircleJsonBean;
import com.solrano.lexunspecalwindow.customerview.AnimLinearlayoutNew;
import com.solrano.lexunspecalwindow.customerview.BottomLinearLayout;
import com.solrano.lexunspecalwindow.customerview.SpecialLinearLayout;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.dyzj.task.GetXingquCircleTask;
import com.solrano.sqlt.dyzj.util.CIM;
import com.solrano.sqlt.dyzj.util.CRuntime;
import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.SetUp;
import com.solrano.sqlt.dyzj.util.SystemConfig;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BaseActivity extends Activity {

	protected String HXY = "HXY";
	protected Activity act;
	protected Bundle bundle;
	protected Intent intent;
	protected ExecutorService pool;
	protected Context context;
	protected Application app;
	private long exitTime = 0;
	protected BottomLinearLayout bottomview;
	/**
	 * Per-instance key taken from toString in onCreate; clearCurrentActBufferImgs passes it to
	 * CIM.destroy to drop the images cached under this page.
	 */
	protected String actkey;
	protected LoginHelper lh;
	protected SpecialLinearLayout error_layout;
	protected View backprev;
	protected TextView headtitle;// 标题头
	protected String classname = "";// 类的名
	protected boolean mustlogin = false;
	/**
	 * When true, onBackKeyDown uses the press-twice-to-exit rule; set it false to make the back
	 * key call goback instead.
	 */
	protected boolean backkeyExit = true;// 点击返回键是否退出程序
	/** 是否允许设置屏幕亮度 **/
	protected boolean isAllowSetScreemLight = true;
	/**
	 * Found by initView; when present, goback and gobackNew start its animation instead of
	 * finishing, and the page ends later through the slide-finish listener set in initEvent.
	 */
	protected AnimLinearlayoutNew animLinearlayoutNew = null;
	/**
	 * Set by showError and cleared by hideError, but only when error_layout exists; the reconnect
	 * listener calls clickerrorLayout only while it is true.
	 */
	protected boolean isShowError = false;
	/**
	 * When true, onResume skips the request that fills BaseApplication.forumAndCdMap.
	 */
	protected boolean isLoadingClass = false;

	/**
	 * The fields are set right after super.onCreate, so subclass code that runs after its own
	 * super call can use them. The activity is added to CRuntime under its simple class name, the
	 * same name that goback, gobackNew and gobackFinsh later pass to CRuntime.delete.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		context = act;
		app = this.getApplication();
		classname = this.getClass().getSimpleName();
		actkey = this.toString();
		CRuntime.add(classname, act);
	}

	/**
	 * 线程池
	 * */
	protected void initPool() {
		// Default pool of 10 threads.
		initPool(10);

	}

	protected void initPool(int num) {
		try {

			// Fixed-size pool with num core and maximum threads and an unbounded queue, so extra
			// tasks wait in the queue rather than adding threads. A num of zero or less makes the
			// constructor throw IllegalArgumentException, which is caught, and pool stays null.
			pool = new ThreadPoolExecutor(num, num, 0L,
					TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
					new ThreadPoolExecutor.DiscardOldestPolicy());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a new LoginHelper on every call. When the user is logged in, it copies the user's
	 * fields into UserBean statics that the whole app reads. Any Exception or Error is printed and
	 * the helper is still returned, possibly with UserBean only partly filled.
	 */
	protected LoginHelper initLogin() {
		// 登陆判断
		lh = new LoginHelper(context);
		try {
			lh.setClass(context.getPackageName(), classname);
			if (lh.isLogin()) {
				UserBean.userid = lh.getUserid();
				UserBean.lxt = lh.getUserLxt();
				UserBean.nick = lh.getNick();// 登陆之后赋值一次
				UserBean.userface = lh.getUserFace();
				UserBean.userfacesmall = lh.getUserFace();
				// The avatar entry is keyed by UserAvatarKey plus the user id, so each user gets
				// their own entry. It is written only when it is absent, and an existing value is
				// never overwritten here.
				String faceLoc = SystemConfig.getString(context,
						SystemUtil.UserAvatarKey + UserBean.userid, null);
				// 如果保存的头像地址为空，则把当前用户的头像保存到本地
				if (faceLoc == null) {
					SystemConfig.putString(context, SystemUtil.UserAvatarKey
							+ UserBean.userid, UserBean.userface);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return lh;
	}

	/**
	 * 是否检查当前网络状况，弹出WIFI无网络状态，
	 * */
	protected void isPopNoWlanWindow(boolean isShowWarnNoWlanWindow) {
		DialogUtil.isShowNoWlanWindow(isShowWarnNoWlanWindow);
	}

	/**
	 * 当errorlayout提示按钮点击是回调
	 * */
	public interface ClickErrorLayout {
		void onClick();
	}

	/**
	 * Callback run by the reconnect listener from initEvent. While it is null, tapping the error
	 * view does nothing, not even the network warning.
	 */
	protected ClickErrorLayout clickerrorLayout;

	/**
	 * 设置点击事件监听
	 * 
	 * @param clickerrorLayout
	 */
	protected void setClickErrorLayoutListener(
			ClickErrorLayout clickerrorLayout) {
		this.clickerrorLayout = clickerrorLayout;
	}

	/**
	 * 中间显示菊花
	 * */
	public void showLoading() {
		// Every showLoading overload attaches the dialog to this activity; hideLoading closes it
		// through DialogUtil without passing an activity.
		DialogUtil.showmiddleLoadingDialog(act);
	}

	/**
	 * 中间显示菊花,无返回结果
	 * */
	public void showLoading(DialogUtil.LoadingNoResultListener loadingNoResultListener) {
		DialogUtil.showmiddleLoadingDialogWithLis(act, loadingNoResultListener);
	}

	/**
	 * 中间显示菊花
	 * */
	public void showLoading(String text) {
		DialogUtil.showmiddleLoadingDialog(act, text);
	}

	/**
	 * 中间显示菊花,无返回结果
	 * */
	public void showLoading(String text,
			DialogUtil.LoadingNoResultListener loadingNoResultListener) {
		DialogUtil.showmiddleLoadingDialogWithList(act, text,
				loadingNoResultListener);
	}

	/**
	 * 隐藏菊花
	 * */
	public void hideLoading() {
		DialogUtil.hideLoadingDialog();
	}

	/**
	 * millions is a delay in milliseconds, so hideLoading(500) closes the dialog half a second
	 * later. new Handler(Callback) binds to the calling thread's Looper and throws if that thread
	 * has none, so call this from the main thread or another Looper thread.
	 */
	public void hideLoading(int millions) {
		Handler loadinghander = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				DialogUtil.hideLoadingDialog();
				return false;
			}
		});
		loadinghander.sendEmptyMessageDelayed(0, millions);
	}

	/**
	 * With error_layout found by initView, the no-data view appears inside the page and
	 * isShowError becomes true. Without it, the text falls back to a Msg toast, so initView must
	 * run first for the in-page view.
	 */
	public void showError(String showstr, boolean showimage) {
		try {
			if (error_layout != null) {
				error_layout.showNoDataView(showstr, showimage);
				isShowError = true;
			} else {
				Msg.show(context, showstr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * getString throws for an unknown resource id; that exception is caught here, and nothing is
	 * shown.
	 */
	public void showError(int redId, boolean showimage) {
		try {
			showError(getString(redId), showimage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideError() {
		try {
			if (error_layout != null) {
				error_layout.hideNoDataView();
				isShowError = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates a footer that starts in the "next" state with no text and adds it to the list. On
	 * Android versions before KitKat, addFooterView must come before setAdapter. A null list
	 * returns null and leaves bottomview as it was. If inflation fails, every Throwable is
	 * swallowed, and the old bottomview, which may be null, is returned.
	 */
	public BottomLinearLayout setBottomView(ListView lv) {

		try {
			if (lv != null) {
				LayoutInflater li = (LayoutInflater) context
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				bottomview = (BottomLinearLayout) li.inflate(
						R.layout.include_listview_bottom, null);
				bottomview.showBottomNext(null);
				bottomview.setBottomColor(R.color.leuxn_chat_bg_color_new);
				lv.addFooterView(bottomview);
			}
		} catch (Error e) {

		} catch (Exception e) {
		} catch (final Throwable throwable) {
		}
		return lv != null ? bottomview : null;
	}

	/**
	 * Same inflation as setBottomView but without attaching the footer, so the caller must add it.
	 * It replaces bottomview, so the show and hide methods below act on this newest footer.
	 */
	protected BottomLinearLayout getBottomView() {

		try {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			bottomview = (BottomLinearLayout) li.inflate(
					R.layout.include_listview_bottom, null);
			bottomview.showBottomNext(null);
			bottomview.setBottomColor(R.color.leuxn_chat_bg_color_new);

		} catch (Error e) {

		} catch (Exception e) {
		} catch (final Throwable throwable) {
		}
		return bottomview;
	}

	/**
	 * These footer methods do nothing until setBottomView or getBottomView has created bottomview.
	 */
	public void showBottomNext(String showstr) {
		if (bottomview != null) {
			bottomview.showBottomNext(showstr);
		}
	}

	protected void showBottomNext(int redId) {
		if (bottomview != null) {
			bottomview.showBottomNext(redId);
		}
	}

	public void showBottomLast(String showstr) {
		if (bottomview != null) {
			bottomview.showBottomLast(showstr);
		}
	}

	protected void showBottomLast(int redId) {
		if (bottomview != null) {
			bottomview.showBottomLast(redId);
		}
	}

	public void hideBottomView() {
		if (bottomview != null) {
			bottomview.hideBottom();
		}
	}

	/**
	 * 打印当前页面传入的参数
	 * */
	protected void showIntentData() {
		try {
			Intent intent = getIntent();
			Bundle b = intent.getExtras();
			if (b != null) {
				Set<String> keys = b.keySet();
				for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
					String key = iterator.next();
					System.out.println("Class:" + classname + ", Key=" + key
							+ ",Value=" + b.get(key));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置上个页面传递过来的数据
	 * 
	 */
	protected void initUpperPageData() {
		// bundle stays null when the intent carries no extras, so subclasses must null-check it
		// before reading.
		try {
			intent = getIntent();
			if (intent != null) {
				bundle = intent.getExtras();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置视图
	 * */
	protected void initView() {

		// findViewById returns null for ids missing from the current layout, so each field may be
		// null, and every user checks it. A view of the wrong type throws ClassCastException,
		// which is caught, and the fields after it stay unassigned.
		try {
			error_layout = (SpecialLinearLayout) findViewById(R.id.solrano_tips_no_wlan_no_data_layout);
			backprev = findViewById(R.id.phone_act_head_imbtn_back_id);
			headtitle = (TextView) findViewById(R.id.phone_act_head_title_text_id);
			animLinearlayoutNew = (AnimLinearlayoutNew) findViewById(R.id.solrano_special_window_slidingwindow);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the fields that initView sets, so it must be called after initView or nothing gets
	 * wired.
	 */
	protected void initEvent() {
		if (backprev != null) {
			backprev.setOnClickListener(gobacklistener);
		}
		if (error_layout != null) {
			error_layout
					.setReconnectAndRefreshListenner(new SpecialLinearLayout.ReconnectAndRefreshListenner() {

						@Override
						public void reConnectRefresh() {
							// The network warning shows whenever a callback is set, even when no
							// error is showing; the callback itself runs only while isShowError is
							// true.
							if (clickerrorLayout != null) {
								if (isShowError) {
									clickerrorLayout.onClick();
								}
								if (!SystemUtil.isNetworkAvilable(act)) {
									Msg.show(act, "网络异常");
								}
							}

						}

					});
		}
		if (animLinearlayoutNew != null) {
			try {
				animLinearlayoutNew
						.setOnSildingFinishListener(new AnimLinearlayoutNew.OnSildingFinishListener() {

							@Override
							public void onSildingFinish() {
								System.out
										.println("-----animLinearlayoutNew--goback-");
								// When the slide animation ends, the activity finishes without
								// starting the animation again.
								gobackFinsh();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	protected void initData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down event of the back key is routed. onBackKeyDown always returns true, which
		// consumes the key, so the default finish never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			return onBackKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 点击后退按钮
	 * */
	public boolean onBackKeyDown(int keyCode, KeyEvent event) {
		if (backkeyExit) {
			// exitTime starts at 0, so the first press always shows the toast. For example, a
			// press at 10000 ms shows the toast and sets exitTime; a press at 11500 ms (1500 ms
			// later) exits through CRuntime.exit; a press at 12500 ms (2500 ms later) would only
			// show the toast again.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				CRuntime.exit(act, 0);
			}
		} else {
			goback();
		}
		return true;
	}

	/**
	 * 退出当前页面
	 * */
	protected interface GobackCopy {
		void goback();
	}

	/**
	 * Result code 0 is RESULT_CANCELED. The CRuntime delete runs before delegating, so it happens
	 * even when a GobackCopy keeps the page open.
	 */
	protected void goback() {
		try {
			setResult(0, getIntent());// 点击返回时返回原先的intent
			CRuntime.delete(classname);
			if (gobackCopy == null) {
				// With the sliding layout, finishing happens through its animation listener, which
				// calls gobackFinsh.
				if (animLinearlayoutNew == null) {
					finish();
				} else {
					animLinearlayoutNew.startAnim();
				}
			} else {
				gobackCopy.goback();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 退出当前页面，不经过GobackCopy
	 */
	protected void gobackNew() {
		// A GobackCopy whose goback calls goback() would call itself again; calling this method
		// instead ends the page.
		try {
			setResult(0, getIntent());// 点击返回时返回原先的intent
			CRuntime.delete(classname);
			if (animLinearlayoutNew == null) {
				finish();
			} else {
				animLinearlayoutNew.startAnim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * When set, it replaces only the finish or animation step of goback; setResult and the
	 * CRuntime delete still run first.
	 */
	private GobackCopy gobackCopy;

	protected void setGobackCopy(GobackCopy gc) {
		this.gobackCopy = gc;
	}

	/**
	 * Finishes at once and never starts the slide animation; the slide-finish listener uses it so
	 * the animation does not start a second time.
	 */
	protected void gobackFinsh() {
		try {
			setResult(0, getIntent());// 点击返回时返回原先的intent
			CRuntime.delete(classname);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 添加到CRuntime未首页
	 */
	protected void addMainPageTag() {
		CRuntime.addMainPageClassName(classname, act);
	}

	/**
	 * The header back button calls goback directly, so it never goes through the
	 * press-twice-to-exit rule.
	 */
	private View.OnClickListener gobacklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			goback();
		}
	};

	protected void onDestroy() {
		super.onDestroy();
		Log.v("LIVE", "onDestroy");
		clearCurrentActBufferImgs();
		// pool is null unless initPool ran and succeeded, and it is passed to stopThreadPool in
		// either case.
		SystemUtil.stopThreadPool(pool);
		if (isCloseCurrentToast) {
			Msg.hideToast();
		}

	}

	/**
	 * 是否在onDestroy的时候关闭Toast
	 */
	protected boolean isCloseCurrentToast = true;

	/**
	 * Waits and clears on a new background thread, so CIM.destroy runs off the main thread. An
	 * interrupt during the wait skips the clearing.
	 */
	protected void clearCurrentActBufferImgsDelay(final long delayTimes) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.currentThread().sleep(delayTimes);
					clearCurrentActBufferImgs();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	protected void clearCurrentActBufferImgs() {
		try {
			CIM.from(context).destroy(actkey);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
		}
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * 是否显示网络为WIFI
	 ***/
	protected boolean isShowNoWlanWindow = true;

	/**
	 * Runs on every resume. The forum-map and screen-size steps only do work while their static
	 * values are still empty.
	 */
	protected void onResume() {
		super.onResume();
		if (isAllowSetScreemLight) {
			try {// 根据用户设置亮度设置
				float b = SetUp.getAllActScreemLight(context);
				SystemUtil.setActScreemLight(act, b);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (isShowNoWlanWindow) {
			DialogUtil.setCurrentActive(act);
		}
		initForumAndCdMap();
		initScreemSizes();

	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onStart() {
		super.onStart();
	}

	/**
	 * 设置论坛和频道ID
	 */
	private void initForumAndCdMap() {
		try {
			// Requests only while the map is null or empty, so each resume repeats the request
			// until a result adds entries. For example, a bean with bid 12 and channelid 3 stores
			// 12→3; the next resume sees size 1 and skips. Null beans are skipped, and for a
			// repeated bid the later put wins.
			if (!isLoadingClass) {
				if (BaseApplication.forumAndCdMap == null
						|| BaseApplication.forumAndCdMap.size() <= 0) {
					// 如果为空，请求服务器返回
					GetXingquCircleTask task = new GetXingquCircleTask(act);
					task.setListener(new GetXingquCircleTask.GetXingquCircleListener() {

						@Override
						public void onOver(XinqquCircleJsonBean result) {
							// 成功
							try {
								if (result != null
										&& result.circlehotlist != null
										&& result.circlehotlist.size() > 0) {
									for (XinqquCircleBean bean : result.circlehotlist) {
										if (bean != null) {
											BaseApplication.forumAndCdMap.put(
													bean.bid, bean.channelid);
										}
									}
								}

							} catch (Exception e) {
								SystemUtil.customerLog(e);
							}
						}
					});
					task.exec();
				}
			}

		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	private void initScreemSizes() {
		try {
			// Computed once for the whole app, when either dimension is zero or less. The first
			// two array elements are taken as width and height; a null or shorter array falls back
			// to 480×800.
			if (BaseApplication.width <= 0 || BaseApplication.height <= 0) {
				int screemsize[] = SystemUtil.getDeviceInfo(context);
				if (screemsize != null && screemsize.length > 1) {
					BaseApplication.width = screemsize[0];
					BaseApplication.height = screemsize[1];
				} else {
					BaseApplication.width = 480;
					BaseApplication.height = 800;
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
}
