/*
 * Wraps one private SharedPreferences file. Every getter takes a default that is returned when the
 * key is absent, and every setter writes a single key. Callers such as SetUp own their key names.
 */
package com.solrano.sqlt.dyzj.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置：所有键值存放在同一个 SharedPreferences 文件里，读与写用同一个键。
 */
public class SystemConfig {
	private static final String PREFS_NAME = "sqlt_dyzj_config";

	private static SharedPreferences sp(Context context) {
		// The name is fixed, so every caller shares the same file.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return sp(context).getBoolean(key, def);
	}

	public static int getInt(Context context, String key, int def) {
		return sp(context).getInt(key, def);
	}

	public static long getLong(Context context, String key, long def) {
		return sp(context).getLong(key, def);
	}

	public static String getString(Context context, String key, String def) {
		return sp(context).getString(key, def);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// commit writes synchronously, and its boolean result is ignored.
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	public static void putLong(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).commit();
	}

	public static void putString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}
}
