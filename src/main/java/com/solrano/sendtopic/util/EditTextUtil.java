package com.solrano.sendtopic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.solrano.sqlt.dyzj.util.Expressions;

import java.io.InputStream;

/**
 * 编辑框内容处理
 */
public class EditTextUtil {
	/**
	 * 文字中的表情代码显示为表情图（assets/face 下的图片）
	 */
	public static SpannableString parseFaceImage(Context context, String text) {
		SpannableString ss = new SpannableString(text == null ? "" : text);
		if (text == null) {
			return ss;
		}
		for (String assetsName : Expressions.expressionAssetsImgs) {
			String code = Expressions.getFaceBRQName(assetsName);
			int at = text.indexOf(code);
			if (at < 0) {
				continue;
			}
			Bitmap bmp = null;
			try {
				InputStream in = context.getAssets().open("face/" + assetsName);
				bmp = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (; bmp != null && at >= 0; at = text.indexOf(code, at + code.length())) {
				ss.setSpan(new ImageSpan(context, bmp), at, at + code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ss;
	}
}
