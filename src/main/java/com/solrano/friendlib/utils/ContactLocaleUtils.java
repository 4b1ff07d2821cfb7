/*
 * Builds sort keys for Chinese-style names by putting each Han character's uppercase ASCII pinyin
 * before it. It uses one lazily built ICU transliterator held by a process-wide singleton. Calls
 * to getSortKey are serialized because that transliterator is shared.
 */
package com.solrano.friendlib.utils;

import android.icu.text.Transliterator;

/**
 * 名字的排序关键字（同 AOSP ContactLocaleUtils 的中文规则）：每个汉字写成"拼音 汉字"，
 * 如 "小明" → "XIAO 小 MING 明"，其它字符照原样，按拼音即可排序、取首字母。
 */
public class ContactLocaleUtils {
	/** FullNameStyle.CHINESE */
	private static final int CHINESE = 3;

	private static ContactLocaleUtils sInstance;

	private Transliterator mPinyin;

	public static synchronized ContactLocaleUtils getIntance() {
		if (sInstance == null) {
			sInstance = new ContactLocaleUtils();
		}
		return sInstance;
	}

	public synchronized String getSortKey(String displayName, int nameStyle) {
		// null, and names of any other style, are returned unchanged.
		if (displayName == null || nameStyle != CHINESE) {
			return displayName;
		}
		if (mPinyin == null) {
			mPinyin = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
		}
		StringBuilder sb = new StringBuilder();
		boolean lastHan = false;
		for (int i = 0; i < displayName.length();) {
			int c = displayName.codePointAt(i);
			String s = new String(Character.toChars(c));
			boolean han = Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
			// A space goes before any Han character and after one, so non-Han runs stay joined:
			// "AB小" becomes "AB", a space, then the pinyin and 小.
			if (sb.length() > 0 && (han || lastHan)) {
				sb.append(' ');
			}
			sb.append(han ? mPinyin.transliterate(s) + " " + s : s);
			lastHan = han;
			i += Character.charCount(c);
		}
		return sb.toString();
	}
}
