/*
 * Keeps static registries of open activities. actlist maps a class name to a RuntimeActInfo, and
 * mainPageClassMap holds the activities that destroyActivitys must keep. Activities are registered
 * with add and removed with delete, and are looked up with get or iscontains. close finishes one
 * or all registered activities without removing them. exit finishes the given activity and every
 * registered one, then ends the process.
 */
package com.solrano.sqlt.dyzj.util;

import android.app.Activity;
import android.text.TextUtils;

import com.solrano.sqlt.dyzj.bean.RuntimeActInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 当前程序已经打开列表<br/>
 * mainPageClassMap里面的Activity在调用destroyActivitys时不会被关闭，
 * 其他的Activity会关闭除unDestryActNames外的所有Activity
 *
 */
public class CRuntime {
    /**
     * One entry per name; the key is the class name exactly as passed to add.
     */
    private static Map<String, RuntimeActInfo> actlist = new HashMap<String, RuntimeActInfo>();
    //主页面的Activity的类名
    private static Map<String, Activity> mainPageClassMap = new HashMap<String, Activity>();

    /**
     * Order matters: the activities are finished first, because System.exit does not return.
     */
    public static void exit(Activity act, int exitcode) {
        act.finish();
        close();
        System.exit(exitcode);
    }

    //是否包含了Class,是否已经实例化，是否finish了
    public static boolean iscontains(String classname) {
        boolean iscontains = false;

        try {
            if (!TextUtils.isEmpty(classname) && actlist != null && actlist.size() > 0) {

                for (String key : actlist.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        if (key.equalsIgnoreCase(classname)) {//忽略大小写比较
                            RuntimeActInfo info = actlist.get(key);
                            if (info != null) {
                                if (info.act != null && !info.act.isFinishing()) {
                                    iscontains = true;
                                    break;
                                }

                            }

                        }

                    }
                }
            }
        } catch (Exception e) {
            SystemUtil.customerLog(e);
        }

        return iscontains;
    }

    public static void add(String classname, Activity act) {
        // A duplicate name is ignored, so the first instance stays registered until delete removes
        // it.
        if (!actlist.containsKey(classname)) {
            actlist.put(classname, new RuntimeActInfo(classname, act));
        }
    }

    //增加主页面Activity类名
    public static void addMainPageClassName(String _mainPageClassName, Activity act) {
        // A second call with the same name replaces the stored activity.
        mainPageClassMap.put(_mainPageClassName, act);
    }

    public static void delete(String classname) {
        actlist.remove(classname);
    }

    //销毁actlist里所有的Activity，除了mainPageClassMap和unDestryActNames中的
    public static void destroyActivitys(Map<String, String> unDestryActNames) {
        if (actlist.size() > 0) {
            // Names are collected and removed after the loop, because removing from actlist while
            // iterating its values would throw ConcurrentModificationException.
            List<String> destroys = new ArrayList<String>();

            for (RuntimeActInfo info : actlist.values()) {
                if (info != null) {

                    // Matching uses the exact actname. A null map protects nothing beyond
                    // mainPageClassMap, and only the keys of unDestryActNames are checked.
                    if (!mainPageClassMap.containsKey(info.actname)
                            && (unDestryActNames == null || !unDestryActNames.containsKey(info.actname))) {//mainPageClassMap和unDestryActNames都没有的需要销毁

                        info.act.finish();
                        destroys.add(info.actname);
                    }

                }


            }

            for (String name : destroys) {
                delete(name);
            }

        }
    }

    public static Activity get(String classname) {
        // Exact-name lookup; returns null for an unknown name.
        RuntimeActInfo info = actlist.get(classname);
        Activity act = null;
        if (info != null) {
            act = info.act;
        }

        return act;
    }

    public static void close(String classname) {
        Set<String> setkey = actlist.keySet();
        for (String key : setkey) {
            RuntimeActInfo item = actlist.get(key);
            if (item != null) {
                if (item.act != null) {
                    // A null or empty name finishes every registered activity. The entries stay in
                    // actlist, and an exception from one finish is printed without stopping the
                    // loop.
                    if (TextUtils.isEmpty(classname)
                            || item.actname.equals(classname)) {
                        try {
                            item.act.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static void close() {
        close(null);
    }

}
