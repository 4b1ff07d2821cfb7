/*
 * Static helpers used across the app: network state, soft keyboard, screen sizes and animations,
 * bitmap sizing and rounding, size and time formatting, image cache cleanup, manifest meta-data,
 * the current forum, navigation and login state. Several helpers read or write static fields of
 * BaseApplication, UserBean and LoginHelper, so they act on process-wide state, not only on their
 * arguments. Forum choice is saved through SystemConfig, and the fixed-forum checks depend only on
 * the SOLRANO_FORUMID meta-data read by metaInt.
 */
package com.solrano.sqlt.dyzj.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrano.common.config.BaseGlobal;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.bean.XinqquCircleBean;
import com.solrano.lexunlottery.task.LotteryCountTask;
import com.solrano.login.task.OnTaskOverListener;
import com.solrano.login.utils.LoginHelper;
import com.solrano.loginlib.bean.json.LoginJsonBean;
import com.solrano.sqlt.dyzj.BaseApplication;
import com.solrano.sqlt.dyzj.bean.ZoomImageInfo;
import com.solrano.sqlt.dyzj.brocardreceiver.WlanChangeReceiver;
import com.solrano.webview.WebViewAct;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

/**
 * 系统工具：网络、屏幕、输入法、图片、时间、缓存、论坛信息与登录状态等。
 * 软件编号、渠道号和固定论坛（专门版）来自 AndroidManifest 的 meta-data：
 * SOLRANO_SID、SOLRANO_CHANNELID、SOLRANO_FORUMID、SOLRANO_FORUMNAME；没有固定论坛的是社区客户端。
 */
public class SystemUtil {
	/** 用户头像地址在 SystemConfig 中的键前缀，后接用户ID */
	public static final String UserAvatarKey = "USER_AVATAR_URL_";

	/** 校验登录是否有效的地址 */
	private static final String CHECK_LOGIN_URL = "http://c.social.example/clogin/checklogin.aspx";

	/**
	 * Entries are lowercase and have no dot; isImageExt normalises its input to this form before
	 * the lookup.
	 */
	private static final String[] IMAGE_EXTS = { "jpg", "jpeg", "png", "gif", "bmp" };

	/**
	 * Null throwables are ignored; others go to logcat at error level with their stack trace.
	 */
	public static void customerLog(Throwable e) {
		if (e != null) {
			Log.e("SystemUtil", "customerLog", e);
		}
	}

	// ************ 网络 ************

	public static boolean isNetworkAvilable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** 当前是否使用手机自身网络（2G/3G/wap） */
	public static boolean isMobileNetWork(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Wi-Fi and other non-mobile types return false even when connected.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when the service is unavailable or no network is active; both callers treat
		// null as not connected.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static WlanChangeReceiver registWlanChangeBrodcarstReceiver(Context context) {
		WlanChangeReceiver receiver = new WlanChangeReceiver(context);
		// The receiver gets every connectivity change; the caller keeps the returned receiver so
		// it can unregister it later.
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		return receiver;
	}

	/**
	 * 是否显示图片：开启了“2G/3G网络不下载图片”并且正在使用手机网络时不显示；判断出错时返回 def。
	 */
	public static boolean checkIsShowImgs(Context context, boolean def) {
		try {
			// Images are hidden only when the no-image setting is on and the active network is
			// mobile. With the setting off, or on Wi-Fi, this returns true. def is used only when
			// the check throws.
			return !(SetUp.getIsStartHomeListNoImg(context) && isMobileNetWork(context));
		} catch (Exception e) {
			customerLog(e);
			return def;
		}
	}

	// ************ 输入法 ************

	public static void hideInputMethod(Activity act) {
		View focus = act.getCurrentFocus();
		// When nothing has focus, the decor view's window token is used so the keyboard can still
		// be closed.
		View v = focus != null ? focus : act.getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public static void hideInputMethod(Activity act, EditText edit) {
		InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && edit != null) {
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}

	public static void showInputMethod(Activity act, EditText edit) {
		if (edit == null) {
			return;
		}
		// Focus is requested first because the input method is shown for the focused view.
		edit.requestFocus();
		InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** 光标移到最后 */
	public static void setGuangbiaoLast(EditText edit) {
		if (edit != null && edit.getText() != null) {
			edit.setSelection(edit.getText().length());
		}
	}

	// ************ 屏幕 ************

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
		// 20dp at density 1.5 is 30.0, giving 30, and 1dp at 1.33 gives 1.
		return (int) (getDimension(context, dip) + 0.5f);
	}

	/** dip 换算成像素 */
	public static float getDimension(Context context, float dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}

	/** 屏幕宽、高（像素） */
	public static int[] getDeviceInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Index 0 is the width and index 1 the height, in the current orientation.
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static int getScreemWidth(Activity act) {
		return getDeviceInfo(act)[0];
	}

	/** 设置当前页面亮度，0~1，负数为跟随系统 */
	public static void setActScreemLight(Activity act, float light) {
		WindowManager.LayoutParams lp = act.getWindow().getAttributes();
		// Values from 0 to 1 fix the brightness for this window only; a negative value such as
		// SetUp.DEFAULT_SCREEM_LIGHT hands control back to the system.
		lp.screenBrightness = light;
		act.getWindow().setAttributes(lp);
	}

	public static void startRotateAnim(Activity act, ImageView iv) {
		if (iv == null) {
			return;
		}
		// The view rotates about its centre, one turn per 800 ms, without end. The interpolator is
		// linear so the speed does not dip at each repeat; clearRotateAnim stops it.
		RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(800);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setInterpolator(new LinearInterpolator());
		iv.startAnimation(anim);
	}

	public static void clearRotateAnim(ImageView iv) {
		if (iv != null) {
			iv.clearAnimation();
		}
	}

	/**
	 * 给文字加图标，position：1 左，2 上，3 右，4 下
	 */
	public static void setCompoundDrawables(Activity act, TextView tv, int drawableRes, int position) {
		Drawable d = act.getResources().getDrawable(drawableRes);
		// setCompoundDrawables draws with the drawable's bounds, so they are set from its
		// intrinsic size first. A position outside 1 to 4 passes four nulls and removes any icons.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		tv.setCompoundDrawables(position == 1 ? d : null, position == 2 ? d : null, position == 3 ? d : null,
				position == 4 ? d : null);
	}

	// ************ 图片 ************

	public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap, ImageView iv, int radius) {
		// The input itself is returned when nothing can or needs to be rounded. Otherwise the
		// result is a new bitmap and the input is left unchanged.
		if (bitmap == null || bitmap.isRecycled() || radius <= 0) {
			return bitmap;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is drawn first; SRC_IN then keeps source pixels only where that
		// shape was painted.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 内容图片的显示大小：图片按 zoom 倍放大，宽度不超过屏幕宽减去 pads，超出时等比缩小。
	 */
	public static ZoomImageInfo getImageWidthHeight(Bitmap bitmap, int pads, int zoom) {
		ZoomImageInfo info = new ZoomImageInfo();
		if (bitmap == null || bitmap.getWidth() <= 0) {
			return info;
		}
		// Falls back to 480 when the screen width is unknown.
		int maxWidth = (BaseApplication.width > 0 ? BaseApplication.width : 480) - pads;
		int w = bitmap.getWidth() * Math.max(zoom, 1);
		int h = bitmap.getHeight() * Math.max(zoom, 1);
		// Zoom below 1 counts as 1, and a non-positive maxWidth skips the shrink. Example: screen
		// 480 and pads 20 give a limit of 460. A 300x200 bitmap at zoom 2 is 600x400, so the
		// height becomes 400*460/600 = 306 and the width 460.
		if (w > maxWidth && maxWidth > 0) {
			h = h * maxWidth / w;
			w = maxWidth;
		}
		info.width = w;
		info.height = h;
		info.scale = ImageView.ScaleType.FIT_XY;
		return info;
	}

	/** 等比缩放到不超过 maxWidth × maxHeight */
	public static ZoomImageInfo scaleImageWidth(Bitmap bitmap, int maxWidth, int maxHeight) {
		ZoomImageInfo info = new ZoomImageInfo();
		if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			return info;
		}
		// The ratio starts at 1, so images are only ever shrunk, and a bound of 0 or less is
		// ignored. Example: 800x600 within 400x400 gives min(0.5, 0.667) = 0.5, so 400x300,
		// truncated to int.
		float ratio = 1f;
		if (maxWidth > 0) {
			ratio = Math.min(ratio, (float) maxWidth / bitmap.getWidth());
		}
		if (maxHeight > 0) {
			ratio = Math.min(ratio, (float) maxHeight / bitmap.getHeight());
		}
		info.width = (int) (bitmap.getWidth() * ratio);
		info.height = (int) (bitmap.getHeight() * ratio);
		info.scale = ImageView.ScaleType.FIT_XY;
		return info;
	}

	/** 把图片控件设成最大尺寸的 percent% */
	public static void chageImageViewSize(ImageView iv, int[] maxItemSize, int percent) {
		ViewGroup.LayoutParams lp = iv.getLayoutParams();
		if (lp == null || maxItemSize == null || maxItemSize.length < 2) {
			return;
		}
		// Example: {300, 200} at 50 percent gives 150x100; integer division truncates.
		lp.width = maxItemSize[0] * percent / 100;
		lp.height = maxItemSize[1] * percent / 100;
		iv.setLayoutParams(lp);
	}

	public static Bitmap getImageFromAssetsFile(Context context, String assetPath) {
		// Returns null when the asset is missing or not decodable; the stream is closed either
		// way.
		InputStream in = null;
		try {
			in = context.getAssets().open(assetPath);
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** 分享缩略图：按 quality 压成 JPEG */
	public static byte[] bmpToByteArray(Bitmap bmp, int quality) {
		if (bmp == null || bmp.isRecycled()) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG has no alpha channel, so transparent areas lose their transparency; quality is the
		// 0 to 100 value that Bitmap.compress takes.
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();
	}

	public static boolean isImageExt(String fileext) {
		if (TextUtils.isEmpty(fileext)) {
			return false;
		}
		// Example: " .JPG" becomes "jpg" and matches; only one leading dot is removed.
		String ext = fileext.trim().toLowerCase(Locale.US);
		if (ext.startsWith(".")) {
			ext = ext.substring(1);
		}
		return Arrays.asList(IMAGE_EXTS).contains(ext);
	}

	public static boolean isGifExt(String fileext) {
		// Every dot is removed, so both ".gif" and "gif" match, in any case.
		return fileext != null && fileext.trim().toLowerCase(Locale.US).replace(".", "").equals("gif");
	}

	/** 是否可以加载的图片地址：网络地址或存在的本地文件 */
	public static boolean isImagePath(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		String p = path.trim().toLowerCase(Locale.US);
		// The scheme check uses a trimmed lowercase copy, while the file check uses the path as
		// given.
		return p.startsWith("http://") || p.startsWith("https://") || new File(path).exists();
	}

	public static boolean isGif(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		String p = path.toLowerCase(Locale.US);
		// The query string is cut off first, so "a.GIF?x=1" counts as a GIF.
		int q = p.indexOf('?');
		if (q >= 0) {
			p = p.substring(0, q);
		}
		return p.endsWith(".gif");
	}

	// ************ 格式 ************

	public static String FormatFilesize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Steps are binary. For example, 1023 gives "1023B", 1536 gives "1.50KB", and anything
		// from 1024 MB up is shown in GB with two decimals.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/** 乐币：满一万以“w”为单位 */
	public static String formatMoney(long stone) {
		if (stone < 10000) {
			return String.valueOf(stone);
		}
		// Example: 12345 becomes 1.2345, which prints with at most two decimals as "1.23w"; 10000
		// gives "1w".
		return new DecimalFormat("0.##").format(stone / 10000.0) + "w";
	}

	/** 秒数时间戳转成“yyyy-MM-dd HH:mm:ss” */
	public static String TimeStamp2Date(long seconds) {
		// Takes seconds, not milliseconds; formatting uses the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
	}

	/** 与现在相隔多久：刚刚、x分钟前、x小时前、x天前，更早的显示日期 */
	public static String getInterval(String date) {
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
			// Units are whole, by integer division: 5400 seconds ago gives one hour, and 30 days
			// or more gives the date alone. A future time gives a negative diff and reads as just
			// now, and text that fails to parse is returned unchanged.
			long diff = (System.currentTimeMillis() - d.getTime()) / 1000;
			if (diff < 60) {
				return "刚刚";
			} else if (diff < 3600) {
				return diff / 60 + "分钟前";
			} else if (diff < 24 * 3600) {
				return diff / 3600 + "小时前";
			} else if (diff < 30 * 24 * 3600L) {
				return diff / (24 * 3600) + "天前";
			}
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
		} catch (Exception e) {
			return date;
		}
	}

	/** 秒数时间戳距今多少天 */
	public static int howManyDay(long seconds) {
		long diff = System.currentTimeMillis() - seconds * 1000;
		// Returns whole days elapsed, rounded down; future stamps give 0.
		return diff <= 0 ? 0 : (int) (diff / (24 * 3600 * 1000L));
	}

	// ************ 缓存与文件 ************

	/** 图片缓存目录（外部存储优先） */
	public static File getImageCachePath(Context context) {
		// External cache can be null when storage is unavailable, so the internal cache dir is
		// used instead; mkdirs does no harm when the folder exists.
		File root = context.getExternalCacheDir();
		if (root == null) {
			root = context.getCacheDir();
		}
		File f = new File(root, "imgcache");
		f.mkdirs();
		return f;
	}

	/** 内置存储的图片缓存目录 */
	public static File getInnerImageCachePath(Context context) {
		File f = new File(context.getCacheDir(), "imgcache");
		f.mkdirs();
		return f;
	}

	/** 存储卡根目录，下载的安装包放在其下的 /download/ 中 */
	public static String getSolranoBasePath(Activity act) {
		// Returns the external storage root as an absolute path, whatever act is passed.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** 网络地址对应的缓存文件名（地址的 MD5） */
	public static String httpUrlToFilename(String url) {
		try {
			// Returns 32 lowercase hex characters, the same for the same url, so a cached file can
			// be found again. If hashing fails, the url's hashCode is used instead, and it may be
			// negative. url must not be null.
			byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(url.hashCode());
		}
	}

	/**
	 * 清理图片缓存：缓存总量超过 maxCache 或存储卡剩余空间少于 maxSdFree 时，从最旧的开始删除
	 * limitTime 之前写入的缓存文件，直到两者都满足。
	 */
	public static void flushCache(int maxSdFree, int maxCache, long limitTime) {
		// maxCache and maxSdFree are in bytes, compared with file lengths and usable space;
		// limitTime is in milliseconds, compared with lastModified.
		File dir = BaseApplication.imgCachPathFile;
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		List<File> old = new ArrayList<File>();
		for (File f : files) {
			total += f.length();
			// Every entry counts toward the total, but only plain files older than limitTime may
			// be deleted.
			if (f.isFile() && f.lastModified() < limitTime) {
				old.add(f);
			}
		}
		Collections.sort(old, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		// Files go oldest first. The loop stops once both limits hold, or when the old files run
		// out even if the limits still fail. Example: with 60 MB total, a 50 MB limit, 5 MB old
		// files and enough free space, the two oldest are deleted, leaving 50 MB.
		for (File f : old) {
			if (total <= maxCache && dir.getUsableSpace() >= maxSdFree) {
				break;
			}
			long len = f.length();
			if (f.delete()) {
				// Only successful deletes reduce the total.
				total -= len;
			}
		}
	}

	public static void stopThreadPool(ExecutorService pool) {
		if (pool != null && !pool.isShutdown()) {
			// shutdownNow interrupts running tasks and drops queued ones; a null or already
			// shut-down pool is ignored.
			pool.shutdownNow();
		}
	}

	// ************ 应用信息 ************

	private static Bundle metaData(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Returns null when the package lookup fails or the manifest has no meta-data.
			return ai.metaData;
		} catch (Exception e) {
			return null;
		}
	}

	private static int metaInt(Context context, String key) {
		Bundle b = metaData(context);
		if (b == null || !b.containsKey(key)) {
			return 0;
		}
		Object v = b.get(key);
		try {
			// Numeric meta-data arrives as a Number; strings such as "123 " are trimmed and
			// parsed. Missing keys and unparseable values give 0.
			return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 软件编号 */
	public static int getSid(Context context) {
		return metaInt(context, "SOLRANO_SID");
	}

	/** 渠道号 */
	public static int getChannelid(Context context) {
		return metaInt(context, "SOLRANO_CHANNELID");
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 好友数据 ContentProvider 的授权地址 */
	public static String getFriendContentProviderAutoty(Context context) {
		// Depends on the package name, so differently named packages get different authorities.
		return context.getPackageName() + ".friendprovider";
	}

	/** 论坛 LOGO 地址 */
	public static String getAppLogoUrl(int forumid) {
		return HttpUtil.server("http://fcdn.forum.example/img/logo/" + forumid + ".png");
	}

	/** 专门版（固定了一个论坛）的论坛ID，社区客户端为0 */
	public static int getDefaultForumId(Context context) {
		return metaInt(context, "SOLRANO_FORUMID");
	}

	public static String getDefaultForumName(Context context) {
		Bundle b = metaData(context);
		String name = b == null ? null : b.getString("SOLRANO_FORUMNAME");
		// Missing meta-data gives an empty string, never null.
		return name == null ? "" : name;
	}

	/** 当前程序是否是社区客户端（不是专门版） */
	public static boolean judgeCurretAppIsSolranoForum(Context context) {
		// These two checks are complementary: an id of 0 or less, including a missing entry, means
		// the community client.
		return getDefaultForumId(context) <= 0;
	}

	/** 当前程序是否是专门版 */
	public static boolean isSpecalForum(Activity act) {
		return getDefaultForumId(act) > 0;
	}

	// ************ 论坛信息 ************

	/** 保存当前浏览的论坛 */
	public static void storeForumInfo(Context context, ForumBean bean) {
		if (bean == null) {
			return;
		}
		// The forum is stored under the SHARE_FORNUM keys and mirrored in
		// BaseApplication.currentForumId; a null bean changes nothing.
		SystemConfig.putInt(context, "SHARE_FORNUM_ID", bean.bid);
		SystemConfig.putString(context, "SHARE_FORNUM_NAME", bean.bname);
		BaseApplication.currentForumId = bean.bid;
	}

	/** 保存所进入圈子的论坛和频道 */
	public static void storeForumInfo(Context context, XinqquCircleBean bean) {
		if (bean == null) {
			return;
		}
		SystemConfig.putInt(context, "SHARE_FORNUM_ID", bean.bid);
		SystemConfig.putString(context, "SHARE_FORNUM_NAME", bean.bname);
		SystemConfig.putInt(context, "SHARE_FORNUM_CD", bean.channelid);
		// Also records the channel, both in config and in BaseApplication.forumAndCdMap, keyed by
		// board id.
		BaseApplication.forumAndCdMap.put(bean.bid, bean.channelid);
		BaseApplication.currentForumId = bean.bid;
	}

	/** 专门版启动时保存它的论坛 */
	public static void storeDefaultForumInfo(Activity act) {
		int forumid = getDefaultForumId(act);
		// Only a fixed-forum build stores anything. It goes through storeForumInfo, so config and
		// currentForumId are updated the same way as for any other forum.
		if (forumid > 0) {
			ForumBean bean = new ForumBean();
			bean.bid = forumid;
			bean.bname = getDefaultForumName(act);
			storeForumInfo(act, bean);
		}
	}

	// ************ 跳转 ************

	/** 在程序内的浏览器打开网页 */
	public static void openWebSiteV2(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(context, WebViewAct.class);
		intent.putExtra("url", url);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void openApp(Activity act, String pkgname) {
		Intent intent = act.getPackageManager().getLaunchIntentForPackage(pkgname);
		// The launch intent is null when the package is not installed or has no launcher entry,
		// and the user then sees a toast.
		if (intent == null) {
			Msg.show(act, "很抱歉，无法打开该应用");
			return;
		}
		act.startActivity(intent);
	}

	// ************ 账号 ************

	/** 增加抽奖次数：type 1 登录，2 发帖，3 回帖 */
	public static void addLotteryTimes(final Activity act, final int type, final String memo) {
		// The work runs on its own thread so the network call does not block the caller. Failures,
		// including a soft id that is not a number, are only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					int sid = getSid(act);
					// Falls back to BaseGlobal's soft id when the manifest gives none.
					if (sid <= 0) {
						sid = Integer.parseInt(BaseGlobal.getSoftId());
					}
					LotteryCountTask.addLotteryCount(sid, type, memo);
				} catch (Exception e) {
					customerLog(e);
				}
			}
		}).start();
	}

	/**
	 * 向服务器校验当前登录是否仍然有效，结果（LoginJsonBean）在主线程交给 listener；未登录时不校验，
	 * 请求失败不算登录失效（errortype 1）。
	 */
	public static void checkIsLoginEffect(final Activity act, final OnTaskOverListener listener) {
		// When no one is logged in, neither onTaskStart nor onTaskOver is called.
		if (!new LoginHelper(act).isLogin()) {
			return;
		}
		if (listener != null) {
			// onTaskStart runs synchronously on the caller's thread before the request starts.
			listener.onTaskStart();
		}
		// The handler is bound to the main looper, so onTaskOver runs on the main thread whichever
		// thread makes the request.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoginJsonBean bean;
				HttpUtil http = HttpUtil.get(act, CHECK_LOGIN_URL, "");
				if (http.mErrorType > 0 || http.mInStream == null) {
					bean = new LoginJsonBean();
					bean.errortype = 1;
					bean.msg = http.mErrorMsg;
				} else {
					try {
						bean = new Gson().fromJson(new InputStreamReader(http.mInStream, "UTF-8"), LoginJsonBean.class);
					} catch (Exception e) {
						// A reply that cannot be parsed reaches the listener as null, so listeners
						// handle null as well as errortype 1.
						bean = null;
					}
				}
				final LoginJsonBean result = bean;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onTaskOver(result);
						}
					}
				});
			}
		}).start();
	}

	/** 当前登录已失效：退出登录并提示 */
	public static void exitCurrentLogin(Activity act, String msg) {
		// Login data is cleared first, then the logout flag is set, then msg is shown if it is not
		// empty.
		systemQuit(act, true);
		BaseApplication.useLoginOut = true;
		if (!TextUtils.isEmpty(msg)) {
			Msg.show(act, msg);
		}
	}

	/**
	 * 退出：clearLogin 为 true 时清除登录记录和当前用户信息。
	 */
	public static void systemQuit(Activity act, boolean clearLogin) {
		// With clearLogin false nothing happens. With true, the saved login is overwritten with 0
		// and empty strings, and the static user fields, stone count and message count are reset.
		if (clearLogin) {
			new LoginHelper(act).save(0, "", "", "");
			UserBean.userid = 0;
			UserBean.lxt = "";
			UserBean.nick = "";
			UserBean.userface = "";
			UserBean.userfacesmall = "";
			LoginHelper.UserStone = 0;
			BaseApplication.msgCount = 0;
		}
	}
}
