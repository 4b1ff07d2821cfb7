/*
 * Shows face codes in text as images by laying an ImageSpan over each match.
 */
package com.solrano.sendtopic.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.solrano.sqlt.dyzj.util.Expressions;

import java.util.Arrays;
import java.util.regex.Matcher;

/**
 * 编辑框内容处理
 */
public class EditTextUtil {
	/**
	 * 文字中的表情代码（[BQ10xx]）显示为表情图
	 */
	public static SpannableString parseFaceImage(Context context, String text) {
		// A null text becomes an empty string, so the result is never null.
		SpannableString ss = new SpannableString(text == null ? "" : text);
		Matcher m = Expressions.FACE_PATTERN.matcher(ss);
		while (m.find()) {
			// The code's asset name is looked up in expressionAssetsImgs; a name not in the list
			// gives -1, which is passed on unchanged.
			int index = Arrays.asList(Expressions.expressionAssetsImgs).indexOf(Expressions.getFaceAssetsName(m.group(1)));
			SpannableString face = Expressions.replaceFaceImg(context, index);
			ImageSpan[] spans = face == null ? new ImageSpan[0] : face.getSpans(0, face.length(), ImageSpan.class);
			// When no span comes back, the code stays as plain text.
			if (spans.length > 0) {
				ss.setSpan(spans[0], m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ss;
	}
}
