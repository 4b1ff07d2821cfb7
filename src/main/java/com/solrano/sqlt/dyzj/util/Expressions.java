/*
 * Converts between emoticon codes, asset file names and display spans. A face's position in
 * expressionAssetsImgs fixes its code, so getFaceBRQName and getFaceAssetsName are inverse lookups
 * over that array. replaceFaceImg builds a span from a panel index, insertFaceToEditText puts it
 * at the cursor, and getBqTextList splits stored text into text and face parts. Reordering the
 * array changes which image every saved code shows.
 */
package com.solrano.sqlt.dyzj.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.solrano.lexunbbs.bean.TopicContentBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：图片在 assets/face/ 下，第 i 个表情的代码是 BQ10 加两位序号（BQ1001 起），
 * 写在文字里是 [BQ1001] 这样的形式。
 */
public class Expressions {
	/** 表情图片（assets/face/ 下的文件名），表情面板的位置就是这里的下标 */
	public static String[] expressionAssetsImgs = { "f01.png", "f02.png", "f03.png", "f04.png", "f05.png",
			"f06.png", "f07.png", "f08.png", "f09.png", "f10.png", "f11.png", "f12.png", "f13.png", "f14.png",
			"f15.png", "f16.png" };

	/** 文字中的表情 */
	public static final Pattern FACE_PATTERN = Pattern.compile("\\[(BQ10\\d\\d)\\]");

	/** 第 index 个表情：文字为 [BQ10xx]，显示为表情图片 */
	public static SpannableString replaceFaceImg(Context context, int index) {
		// An index outside the panel range gives null, so callers check before inserting.
		if (index < 0 || index >= expressionAssetsImgs.length) {
			return null;
		}
		String assetsName = expressionAssetsImgs[index];
		// The span text is the code itself; for example, index 2 gives "[BQ1003]", so text read
		// back from the editor carries the code.
		SpannableString ss = new SpannableString("[" + getFaceBRQName(assetsName) + "]");
		Bitmap bmp = SystemUtil.getImageFromAssetsFile(context, "face" + File.separator + assetsName);
		// If the asset cannot be decoded, the code stays visible as plain text with no image.
		if (bmp != null) {
			BitmapDrawable d = new BitmapDrawable(context.getResources(), bmp);
			// The image is drawn as a 20dp square, whatever its own size.
			int size = SystemUtil.dip2px(context, 20);
			d.setBounds(0, 0, size, size);
			ss.setSpan(new ImageSpan(d), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}

	/** 在光标处插入表情 */
	public static void insertFaceToEditText(EditText edit, SpannableString ss) {
		Editable text = edit.getText();
		// With no cursor the selection is -1, which is clamped to 0 so the face lands at the
		// start. min and max handle a selection made backwards, and a non-empty selection is
		// replaced by the face.
		int start = Math.max(edit.getSelectionStart(), 0);
		int end = Math.max(edit.getSelectionEnd(), 0);
		text.replace(Math.min(start, end), Math.max(start, end), ss);
	}

	/** 把一段文字分成文字（partType 1）和表情（partType 6，img 为表情代码）两种内容 */
	public static List<TopicContentBean> getBqTextList(String msg) {
		List<TopicContentBean> list = new ArrayList<TopicContentBean>();
		if (msg == null) {
			return list;
		}
		// Example: "hi[BQ1002]!" yields text "hi", then face BQ1002, then text "!". Adjacent faces
		// produce no empty text part between them.
		Matcher m = FACE_PATTERN.matcher(msg);
		int last = 0;
		while (m.find()) {
			if (m.start() > last) {
				list.add(part(1, msg.substring(last, m.start()), ""));
			}
			// Any two-digit BQ10 code matches, including codes past the 16 images;
			// getFaceAssetsName later maps those to null.
			list.add(part(6, "", m.group(1)));
			last = m.end();
		}
		if (last < msg.length()) {
			list.add(part(1, msg.substring(last), ""));
		}
		return list;
	}

	private static TopicContentBean part(int type, String msg, String img) {
		TopicContentBean b = new TopicContentBean();
		b.partType = type;
		b.msg = msg;
		b.img = img;
		return b;
	}

	/** 表情代码（BQ10xx，可带方括号）对应的图片文件名；未知代码返回 null */
	public static String getFaceAssetsName(String bqCode) {
		if (bqCode == null) {
			return null;
		}
		// Example: "[BQ1003]" becomes "BQ1003", substring(4) is "03", which gives index 2 and
		// "f03.png".
		String code = bqCode.replace("[", "").replace("]", "").trim();
		try {
			// Parsing runs before the prefix check. A code shorter than four characters, or one
			// with a non-numeric tail, throws and ends in null.
			int index = Integer.parseInt(code.substring(4)) - 1;
			if (code.startsWith("BQ10") && index >= 0 && index < expressionAssetsImgs.length) {
				return expressionAssetsImgs[index];
			}
		} catch (Exception e) {
		}
		return null;
	}

	/** 图片文件名对应的表情代码 BQ10xx；不是表情图片返回 null */
	public static String getFaceBRQName(String assetsName) {
		for (int i = 0; i < expressionAssetsImgs.length; i++) {
			if (expressionAssetsImgs[i].equals(assetsName)) {
				// Index 0 gives "BQ1001" and index 15 gives "BQ1016"; %02d keeps two digits so the
				// result fits FACE_PATTERN.
				return String.format("BQ10%02d", i + 1);
			}
		}
		return null;
	}
}
