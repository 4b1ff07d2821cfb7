/*
 * Application start-up. onCreate stores the instance and context in statics, starts location and
 * the map engine, reads the device id, soft id, version and channel into BaseGlobal, and installs
 * a crash handler unless DEBUG is set. A second try block then sets up image loading, network
 * listeners, the broadcast receiver and the friend provider authority, so it runs even if the
 * first block fails. Most app-wide state sits in the public static fields here, which screens read
 * and write; BaseActivity, for example, fills width, height and forumAndCdMap.
 */
package com.solrano.sqlt.dyzj;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.solrano.common.com.Phone;
import com.solrano.common.config.BaseGlobal;
import com.solrano.friendlib.cache.DBFriend;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.dyzj.brocardreceiver.HomeKeyEventBroadCastReceiver;
import com.solrano.sqlt.dyzj.brocardreceiver.SendMessageClickUser;
import com.solrano.sqlt.dyzj.brocardreceiver.WlanChangeReceiver;
import com.solrano.sqlt.dyzj.util.BaiduLocation;
import com.solrano.sqlt.dyzj.util.SystemConfig;
import com.solrano.sqlt.dyzj.util.SystemUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends Application {
	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static BaseApplication mInstance = null;
	public static Bundle bundles;
	public static boolean DEBUG = false;
	public static boolean IS_FRIST_IN = true;
	public static boolean IS_UPLOAD_ERROR_MSG = true;
	public static int msgCount = 0;// 未读消息数
	public static int width = 0;// 手机分辨率
	public static int height = 0;// 手机分辨率
	public static Context _context = null;
	public static int imgCornnerPix = 0;
	public static int currentCircleid;// 当前页的频道ID
	public static File imgCachPathFile = null;
	private static WlanChangeReceiver wlanChangeReceiver = null;
	/**
	 * 存放bid和频道关系
	 */
	public static Map<Integer, Integer> forumAndCdMap = new HashMap<Integer, Integer>();
	public static boolean isMyTopicIsEdit = false;// 如果用户从收藏列表页进入话题页，此参数用户判断是否编辑过话题内容，true为编辑过，false为未编辑
	public static boolean isChangeForum = false;// 切换论坛
	public static boolean isResetAddress = false;// 是否重置了地址
	public static boolean isChangeMyForum = false;// 帖子浏览时修改字号处获取

	/**
	 * Starts at 2 for each process.
	 */
	public static int textSizeTag = 2;// 帖子详情页的文章字号

	public static int currentForumId = 0;// 当前论坛ID
	/**
	 * 重新登录
	 */
	public static boolean useLoginOut = false;
	public static boolean refresHomePageList = false;
	public static boolean IsClickTopicItem = false;// 是否点击了话题，只要有一个话题点击过，就会在首页的标签处显示红点提示

	public static boolean isRefreshFilterResActTpicList = false; // 是否刷新筛选结果页面的数据
	/**
	 * Starts true; MyGeneralListener sets it false when the map engine reports permission code
	 * 300.
	 */
	public boolean m_bKeyRight = true;
	// 声明这是一个百度类
	public BMapManager mBMapManager = null;

	public static Context getContext() {
		return _context;
	}

	public String strKey = null;
	public BaiduLocation location;

	public void onCreate() {
		super.onCreate();
		try {
			// _context is set first so that later calls here that read BaseApplication._context,
			// such as getVersionCode, get a non-null context.
			_context = this;
			mInstance = this;
			strKey = BaiduLocation.strKey;
			location = new BaiduLocation();
			location.initLocationManager(this);

			imgCachPathFile = SystemUtil.getImageCachePath(_context);
			mInstance = this;
			initEngineManager(mInstance);
			try {
				// getDeviceId needs phone-state permission; without it, a SecurityException is
				// caught, and the null check below turns the id into an empty string.
				Phone.IMEI = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			if (Phone.IMEI == null) {
				Phone.IMEI = "";
			}
			int sid = SystemUtil.getSid(this.getApplicationContext());
			// A sid of zero or less falls back to 856, stored as the string "856".
			if (sid <= 0) {
				sid = 856;
			}
			BaseGlobal.setSoftId("" + sid);
			BaseGlobal
					.setVersion("" + SystemUtil.getVersionCode(BaseApplication._context));
			BaseGlobal
					.setChannelKey("" + SystemUtil.getChannelid(BaseApplication._context));
			if (Phone.IMEI != null) {
				// Error upload is turned off only for these two device ids.
				if (Phone.IMEI.equals("A0000043C17F3B")
						|| Phone.IMEI.equals("A0000042CE9591")) {
					IS_UPLOAD_ERROR_MSG = false;
				}
			}
			// The handler replaces the process-wide default for every thread; DEBUG is false
			// unless changed, so by default it is installed.
			if (!DEBUG) {// 非调试状态=> ture
				Thread.setDefaultUncaughtExceptionHandler(MessageExceptionHandler
						.getInstance(this.getApplicationContext()));// 给程序设置默认崩溃类
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// These steps are in their own try block, so an exception in an earlier step does not
			// skip them.
			initImageLoader(this.getApplicationContext());
			DialogUtil.registeNoWlanListener(this.getApplicationContext());
			registChildCallMain();// 注册
			wlanChangeReceiver = SystemUtil
					.registWlanChangeBrodcarstReceiver(this.getApplicationContext());
			// 上次提示无图是时间
			SystemConfig.putLong(getApplicationContext(), "LAST_NOTIC_NO_IMG_TIME", 0);
			DBFriend.AUTHORITY = SystemUtil
					.getFriendContentProviderAutoty(getApplicationContext());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each call registers a new receiver for the "ChildCallMain" action. The priority affects only
	 * ordered broadcasts.
	 */
	public void registChildCallMain() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ChildCallMain");// 添加 类型
		filter.setPriority(Integer.MAX_VALUE);// 设置最高优先级
		this.registerReceiver(new SendMessageClickUser(), filter);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * 调用可设置是否提醒用户网络是否是WIFI
	 * 
	 * @param listener
	 */
	public static void setChangeToMobileNetWorkListener(
			WlanChangeReceiver.ChangeToMobileNetWorkListener listener) {
		// Ignored when the receiver could not be registered in onCreate or when the listener is
		// null.
		if (wlanChangeReceiver != null && listener != null) {
			wlanChangeReceiver.setChangeToMobileNetWorkListener(listener);
		}
	}

	/**
	 * 获取定位
	 */
	public LocationClient getLocationClient() {
		// location is created in onCreate, so calling this before then throws
		// NullPointerException.
		return location.mLocationClient;
	}

	public void setLocationOverListener(BaiduLocation.BaiduLocationOver listener) {
		location.locationover = listener;
	}

	/**
	 * Creates the map manager only once, but calls init with strKey on every call.
	 */
	public void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		mBMapManager.init(strKey, new MyGeneralListener());
	}

	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {

		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError == 300) {
				// 授权Key错误：
				BaseApplication.getInstance().m_bKeyRight = false;
			}
		}
	}

	private HomeKeyEventBroadCastReceiver homeKeyEventBroadCastReceiver = null;

	/**
	 * Worker threads run at priority NORM_PRIORITY-2, which is 3. Disk files go under the app's
	 * own cache folder with MD5 names and no size limit. LIFO order loads the most recently
	 * requested images first, and the memory cache keeps one size per image.
	 */
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"UniversalImageLoader/Cache");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCache(new UnlimitedDiscCache(cacheDir))
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 获取当前应用程序的单例模式
	 */
	public static BaseApplication getInstance() {
		return mInstance;
	}

	/**
	 * Adds the static bundles to the given intent when they are set, and returns the same intent
	 * object, not a copy.
	 */
	public static Intent buildIntent(Intent intent) {
		if (bundles != null)
			intent.putExtras(bundles);
		return intent;
	}
}
