/*
 * Reads and writes three display settings through SystemConfig and turns them into values the UI
 * uses: a font size, a window brightness and the no-image flag. When nothing is stored, the font
 * size defaults to 17 and both flags default to false.
 */
package com.solrano.sqlt.dyzj.util;

import android.content.Context;
import android.view.WindowManager;

/**
 * 显示设置：字号、夜间亮度、2G/3G 网络无图模式，保存在 SystemConfig 中。
 */
public class SetUp {
	/** 默认亮度：跟随系统 */
	public static final float DEFAULT_SCREEM_LIGHT = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
	/** 夜间模式亮度 */
	public static final float NIGHT_SCREEM_LIGHT = 0.1f;

	public static final float BigFontSize = 20f;
	public static final float MidFontSize = 17f;
	public static final float SmaFontSize = 14f;

	private static final String FONT_SIZE = "SETUP_FONT_SIZE";
	private static final String NIGHT_LIGHT_MODE = "SETUP_IS_NIGHT_LIGHT_MODE";
	private static final String HOME_LIST_NO_IMG = "SETUP_IS_START_HOME_LIST_NO_IMG";

	public static float getFontSize(Context context) {
		// Sizes are stored as int, so 17.5 is saved as 17; the getter widens the value back to
		// float.
		return SystemConfig.getInt(context, FONT_SIZE, (int) MidFontSize);
	}

	public static void setFontSize(Context context, float size) {
		SystemConfig.putInt(context, FONT_SIZE, (int) size);
	}

	public static String getFontSizeName(float size) {
		// The comparison is exact. Only 20 and 14 get their own names, and any other size reads as
		// medium.
		if (size == BigFontSize) {
			return "大";
		} else if (size == SmaFontSize) {
			return "小";
		}
		return "中";
	}

	/** 所有页面使用的亮度：夜间模式时为夜间亮度，否则跟随系统 */
	public static float getAllActScreemLight(Context context) {
		// DEFAULT_SCREEM_LIGHT is the platform's no-override value, so a window given it follows
		// the system brightness.
		return getIsNightLightMode(context) ? NIGHT_SCREEM_LIGHT : DEFAULT_SCREEM_LIGHT;
	}

	public static boolean getIsNightLightMode(Context context) {
		return SystemConfig.getBoolean(context, NIGHT_LIGHT_MODE, false);
	}

	public static void setIsNightLightMode(Context context, boolean open) {
		SystemConfig.putBoolean(context, NIGHT_LIGHT_MODE, open);
	}

	public static boolean getIsStartHomeListNoImg(Context context) {
		return SystemConfig.getBoolean(context, HOME_LIST_NO_IMG, false);
	}

	public static void setIsStartHomeListNoImg(Context context, boolean open) {
		SystemConfig.putBoolean(context, HOME_LIST_NO_IMG, open);
	}
}
