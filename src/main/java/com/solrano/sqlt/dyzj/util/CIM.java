/*
 * Loads images into ImageViews by trying an in-memory LRU cache, then a file on disk, then an HTTP
 * download. from() lazily fills static screen bounds, the singleton and two cache directory paths,
 * creating the directories. It must run before displayImage, which reads those statics.
 * displayImage tags the view with the url and submits a task to the caller's executor. The task
 * runs StartLoadImageTask.startTask, which checks bitmaplist, then the file under storePath or
 * innerStorePath, and otherwise downloads. Results return on the UI thread through showImage,
 * which sets the bitmap only while the view's tag still equals the url and then reports an error
 * type to the listener.
 */
package com.solrano.sqlt.dyzj.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.solrano.common.utils.Util;
import com.solrano.sqlt.dyzj.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;

/**
 * <p>
 * 描述:图片处理公用类
 */
public class CIM {
    private static String TAG = "ImageManage";
    /**
     * Set once by from(). It is the default folder for downloaded files and the only folder
     * searched by loadLocalImgsByUrl.
     */
    public static String storePath;

    /**
     * Used instead of storePath when a request passes isinnerRes = true.
     */
    public static String innerStorePath;//内置图片目录

    private static BaseApplication myapp;
    private static CIM imageManager;

    /**
     * Only the no-storage branch of requestNet adds to this list, inserting each url at the front.
     */
    public static LinkedList<String> keylist = new LinkedList<String>();

    /**
     * The heap limit in kilobytes, for example 256 MB gives 262144. The cache below gets an eighth
     * of it, 32768 KB.
     */
    public static int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

    public static LruCache<String, Bitmap> bitmaplist = new LruCache<String, Bitmap>(
            maxMemory / 8) {

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Measured in KB to match the cache limit. A 1080x1920 ARGB_8888 bitmap is 8294400
            // bytes, which counts as 8100.
            return bitmap.getByteCount() / 1024;
        }

    };

    /**
     * Zero until from() reads the screen size; then used as decode bounds for every file load.
     */
    public static int maxwidth = 0;
    public static int maxheight = 0;

    /**
     * Each setup step is guarded, so later calls only re-check the directories. Any exception is
     * printed and the singleton is returned as it stands, which is null if it was never created.
     */
    public static CIM from(Context context) {
        try {
            if (maxwidth == 0 || maxheight == 0) {
                int[] vals = SystemUtil.getDeviceInfo(context);// 屏幕分辨率应该被缓存
                maxwidth = vals[0];
                maxheight = vals[1];
            }

            if (myapp == null) {
                // The application context must be a BaseApplication; a ClassCastException would
                // land in the catch below.
                myapp = (BaseApplication) context.getApplicationContext();
            }
            if (imageManager == null) {
                imageManager = new CIM(myapp);
            }

            if (TextUtils.isEmpty(storePath)) {
                storePath = SystemUtil.getImageCachePath(context)
                        .getAbsolutePath();
            }

            if (TextUtils.isEmpty(innerStorePath)) {
                innerStorePath = SystemUtil.getInnerImageCachePath(context)
                        .getAbsolutePath();
            }

            // mkdirs runs whenever a directory is missing, so a deleted cache folder is recreated
            // on the next call.
            File f = new File(storePath);
            if (!f.exists()) {
                f.mkdirs();
            }

            File fi = new File(innerStorePath);
            if (!fi.exists()) {
                fi.mkdirs();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageManager;

    }

    /**
     * Takes a context but stores nothing; all state lives in the static fields.
     */
    private CIM(Context context) {

    }

    /**
     * <p>
     * 描述:清理当前Activity生命周期内所加载的图片
     */
    public void destroy(String _actkey) {
        // The per-activity cache is cleared only when external storage is present.
        if (hasSdcard()) {
            OOM_BitMapUtil.clearOneActivityCache(_actkey);
        }
    }

    public void displayImage(final Context context, ImageView imageView,
                             String url, int defaultImageResid, ExecutorService apool, int position) {
        // The overloads default the listener to null and isinnerRes to false.
        displayImage(context, imageView, url, defaultImageResid, apool, position,
                null, false);
    }

    public void displayImage(final Context context, ImageView imageView,
                             String url, int defaultImageResid, ExecutorService apool, int position, boolean isinnerRes) {
        displayImage(context, imageView, url, defaultImageResid, apool, position,
                null, isinnerRes);
    }

    public void displayImage(final Context context, ImageView imageView,
                             String url, int defaultImageResid, ExecutorService apool, int position,
                             ImageManageListener listener) {
        displayImage(context, imageView, url, defaultImageResid, apool, position,
                listener, false);
    }

    public void displayImage(final Context context, ImageView imageView,
                             String url, int defaultImageResid, ExecutorService apool, int position,
                             ImageManageListener listener, boolean isinnerRes) {

        // An empty url submits no task and leaves the view's tag alone; a set listener gets error
        // type 5.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onCompleted(null, url, 5);
            }

            return;
        }

        if (imageView != null) {
            // A view already tagged with this url is treated as loading. The tag stays set after
            // loading ends, so a repeat call with the same url on the same view also reports type
            // 6 here.
            if (imageView.getTag() != null && imageView.getTag().equals(url)) {
                Log.v(TAG, position + " . TAG已经设置,图片正在读取.,tag=" + url);
                if (listener != null) {
                    listener.onCompleted(null, url, 6);
                }

                return;
            }

            // showImage later compares against this tag, so a recycled view that has been given
            // another url ignores the stale result.
            imageView.setTag(url);
        }

        // The context must be an Activity, because results are posted with runOnUiThread. Any
        // other context throws a ClassCastException to the caller.
        Activity act = (Activity) context;

        MyThread mythread = new MyThread(imageView, url, act, position, maxwidth, maxheight, listener, isinnerRes);
        mythread.setDaemon(true);
        // MyThread serves here only as a Runnable; the executor calls its run() on one of its own
        // threads.
        apool.submit(mythread);
    }

    public class MyThread extends Thread {
        private ImageView imageview;
        private String httpurl;
        private Activity act;
        private int pos;
        private int width, height;
        private ImageManageListener listener;
        private boolean isinnerRes = false;//是否内部资源

        public MyThread(ImageView _imageview, String _httpurl, Activity _act,
                        int _pos, int _width, int _height, ImageManageListener _listener, boolean isinnerRes) {
            this.width = _width;
            this.height = _height;
            this.httpurl = _httpurl;
            this.imageview = _imageview;
            this.pos = _pos;
            this.act = _act;
            this.listener = _listener;
            this.isinnerRes = isinnerRes;
        }

        @Override
        public void run() {
            try {
                // Any Exception or Error escaping the load is reported as error type 7.
                new StartLoadImageTask(listener, imageview, httpurl, act, pos, isinnerRes).startTask();
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onCompleted(null, httpurl, 7);
                }
                ;
            } catch (Error e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onCompleted(null, httpurl, 7);
                }
                ;
            }

        }
    }

    // 打开activity 加载图片
    public class StartLoadImageTask {
        private ImageView imageview;
        private String httpurl, actkey;
        private Activity act;
        private int pos;
        private String localurl;
        private ImageManageListener listener;
        private boolean isinnerRes = false;//是否内部资源
        public StartLoadImageTask(ImageManageListener _listener,
                                  ImageView _imageview, String _httpurl, Activity _act, int _pos, boolean isinnerRes) {
            this.listener = _listener;
            this.imageview = _imageview;
            this.httpurl = _httpurl;
            this.pos = _pos;
            this.act = _act;
            // Uses the activity's toString as the key, which is the value destroy expects for that
            // activity.
            this.actkey = this.act.toString();
            this.isinnerRes = isinnerRes;
            Log.v(TAG, _pos + " 进入StartLoadImageTask,图片地址: " + _httpurl);
        }

        public void startTask() {
            Log.v(TAG, "载入图片,pos=" + pos);
            try {
                Bitmap bitmap = bitmaplist.get(httpurl);
                // A recycled bitmap counts as a cache miss and is loaded again.
                if (bitmap != null && !bitmap.isRecycled()) {
                    // 如果在缓存中就直接设置

                    this.showImage(bitmap, httpurl, 0);
                } else {

                    // The file name is derived from the url, so the same url always maps to the
                    // same file in the chosen folder.
                    String filename = com.solrano.sqlt.dyzj.util.SystemUtil
                            .httpUrlToFilename(httpurl);
                    // 内置存储
                    String root = storePath;
                    if (isinnerRes) {
                        root = innerStorePath;
                    }
                    File file = new File(root, filename);
                    // 取得图片地址
                    localurl = file.getAbsolutePath();

                    // A zero-length file, for example left behind by a failed download, is deleted
                    // so that it is fetched again.
                    if (file.exists() && file.length() <= 0) {
                        file.delete();
                    }

                    if (file.exists()) { // 如果本地有就显示
                        Log.v(TAG, "图片已经存在本地,pos=" + pos + ", url=" + localurl);
                        bitmap = OOM_BitMapUtil.getBitmap(actkey, localurl,
                                maxwidth, maxheight);
                        bitmaplist.put(httpurl, bitmap);

                        int errorType = 0;
                        if (bitmap == null) {
                            // The file exists but decoding returned null; the listener gets type
                            // 8.
                            errorType = 8;
                        }

                        showImage(bitmap, httpurl, errorType);

                    } else { // 本地没有就走请求网络
                        Log.v(TAG, "本地没有,下载图片,pos=" + pos + ", url=" + httpurl);
                        requestNet();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onCompleted(null, httpurl, 7);
                }
            } catch (Error e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onCompleted(null, httpurl, 7);
                }
            }

        }

        /**
         * With external storage, the image is downloaded to localurl and then decoded from that
         * file. Without it, the image is decoded straight from the HTTP stream and never written
         * to disk. Exceptions here are only printed, and the listener is not called.
         */
        private void requestNet() {
            Bitmap bitmap = null;
            try {
                if (hasSdcard()) {
                    // 如果Sdcard可用 保存到本地 并且显示
                    int errortype = 0;

                    errortype = downImage();
                    // A download result of 0 leads to decoding; any other code goes to showImage
                    // unchanged as the error type.
                    if (errortype == 0) {
                        bitmap = OOM_BitMapUtil.getBitmap(actkey, localurl,
                                maxwidth, maxheight);
                        if (bitmap != null) {
                            bitmaplist.put(httpurl, bitmap);
                        }

                        if (bitmap == null) {
                            errortype = 8;
                        }

                        showImage(bitmap, httpurl, errortype);
                    } else {
                        showImage(null, httpurl, errortype);
                    }
                } else {
                    Log.v(TAG, "没有sdcard");
                    // 如果Sdcard不可用 就直接显示图片
                    String key = httpurl;
                    bitmap = loadBitmapOnNet();

                    if (bitmap != null) {
                        // 如果在网络上读到图片就放入缓存
                        keylist.addFirst(key);
                        bitmaplist.put(key, bitmap);
                        showImage(bitmap, httpurl, 0);
                    } else {
                        // Error type 1 when the stream decode yields nothing.
                        showImage(null, httpurl, 1);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

        }

        /**
         * Sends a GET with a 5-second connect timeout and decodes only on HTTP 200. It returns
         * null on any exception or other status.
         */
        private Bitmap loadBitmapOnNet() {
            Bitmap bitMap = null;
            InputStream in = null;
            HttpURLConnection conn = null;
            final BitmapFactory.Options OPTIONS_DECODE = new BitmapFactory.Options();
            boolean isOutOfMemoryError = false;
            try {
                URL uurl = new URL(httpurl);
                conn = (HttpURLConnection) uurl.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    in = conn.getInputStream();
                    Log.d("lx", "daxiao:" + in.available() + " url:" + httpurl);
                    synchronized (OPTIONS_DECODE) {
                        // A sample size of 2 halves each side, so a 2000x1500 image decodes to
                        // 1000x750.
                        OPTIONS_DECODE.inSampleSize = 2;
                        bitMap = BitmapFactory.decodeStream(in, null,
                                OPTIONS_DECODE);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                bitMap = null;
            } catch (OutOfMemoryError e) {
                // Other exceptions null the result directly, but OutOfMemoryError is deferred to
                // the finally block for a second attempt.
                isOutOfMemoryError = true;
            } catch (Exception e) {
                e.printStackTrace();
                bitMap = null;
            } finally {
                // 内存不足时以更大的采样率重新解码
                if (isOutOfMemoryError) {
                    try {
                        synchronized (OPTIONS_DECODE) {
                            // The retry uses a sample size of 4, so 2000x1500 becomes 500x375.
                            OPTIONS_DECODE.inSampleSize = 4;
                            bitMap = BitmapFactory.decodeStream(in, null,
                                    OPTIONS_DECODE);
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        bitMap = null;
                    }
                }

                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitMap;
        }

        /**
         * Posts to the UI thread. The view is updated only if it exists, the bitmap is non-null
         * and the view's tag still equals the url. The listener is told whether or not the view
         * changed.
         */
        private void showImage(final Bitmap bitmap, final String url,
                               final int errorType) {
            act.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (imageview != null && bitmap != null && url.equals(imageview.getTag())) {
                            Bitmap _bitmap = bitmap;
                            // Rounded corners are applied only to the copy shown in the view; the
                            // listener receives the unrounded bitmap.
                            if (BaseApplication.imgCornnerPix > 0) {
                                _bitmap = SystemUtil.GetRoundedCornerBitmap(bitmap, imageview, BaseApplication.imgCornnerPix);
                            }
                            imageview.setImageBitmap(_bitmap);
                        }

                        if (listener != null) {
                            listener.onCompleted(bitmap, url, errorType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }

                }
            });

        }

        private int downImage() {
            Log.v(TAG, "下载图片:" + httpurl + ",本地地址:" + localurl);
            // Writes the image to localurl and returns the downloader's code, where 0 is what
            // requestNet treats as success.
            int errorType = OOM_BitMapUtil.DownLoadHttpImageAndSave(httpurl,
                    localurl);
            return errorType;
        }

    }

    // 判断Sdcard可用
    private boolean hasSdcard() {
        if (Util.ExistExCard()) {
            return true;
        } else {
            return false;
        }
    }

    public static void clearAllCache() {
        OOM_BitMapUtil.clearAllCache();
    }

    // 加载本地的图
    public Bitmap loadLocalImgs(String actkey, String localurl) {
        Bitmap bitmap = null;
        try {
            if (!TextUtils.isEmpty(localurl)) {
                bitmap = OOM_BitMapUtil.getBitmap(actkey, localurl, maxwidth,
                        maxheight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    // 根据网络url加载本地的图
    public Bitmap loadLocalImgsByUrl(String actkey, String httpurl, int width,
                                     int height) {
        Bitmap bitmap = null;
        try {
            if (!TextUtils.isEmpty(httpurl)) {
                String filename = com.solrano.sqlt.dyzj.util.SystemUtil
                        .httpUrlToFilename(httpurl);
                File file = new File(storePath, filename);
                String localurl = file.getAbsolutePath();
                if (!TextUtils.isEmpty(localurl)) {
                    bitmap = OOM_BitMapUtil.createBitmap(localurl, width, height);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static interface ImageManageListener {
        /**
         * errortype is 0 on success. Otherwise it is one of the values the load paths pass: 1, 5,
         * 6, 7 or 8, or the downloader's own code.
         */
        public void onCompleted(Bitmap bitmap, String url, int errortype);
    }
}
