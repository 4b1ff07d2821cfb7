/*
 * Splits message text into text and image parts and turns face codes into HTML image tags, using
 * two precompiled regular expressions.
 */
package com.solrano.msglib.view;

import com.solrano.msglib.bean.MessagePartBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 私信内容解析。图片写作 (img/)地址(/img)，表情写作 [f01]～[f26]
 */
public class Utils {
	/**
	 * The lazy .*? pairs each (img/) with the nearest (/img), so two images in one message stay
	 * separate parts.
	 */
	static final Pattern IMG = Pattern.compile("\\(img/\\)(.*?)\\(/img\\)");
	static final Pattern FACE = Pattern.compile("\\[f(\\d\\d)\\]");

	/**
	 * 把内容拆成文字段(type 1)和图片段(type 2, 内容为图片地址)，空白的文字段略去
	 */
	public static List<MessagePartBean> analysis(String content) {
		List<MessagePartBean> list = new ArrayList<MessagePartBean>();
		if (content == null) {
			return list;
		}
		Matcher m = IMG.matcher(content);
		int start = 0;
		// Text from the previous match end up to this match becomes a text part; e.g.
		// "hi(img/)a.jpg(/img)" gives text "hi" then image "a.jpg".
		while (m.find()) {
			addPart(list, 1, content.substring(start, m.start()));
			addPart(list, 2, m.group(1));
			start = m.end();
		}
		addPart(list, 1, content.substring(start));
		return list;
	}

	private static void addPart(List<MessagePartBean> list, int type, String content) {
		// Applies to both types, so an image with a blank address is dropped too, as is a text
		// part of only spaces.
		if (content.trim().length() == 0) {
			return;
		}
		MessagePartBean part = new MessagePartBean();
		part.type = type;
		part.content = content;
		list.add(part);
	}

	/**
	 * 表情代码换成 html 图片：[f05] → &lt;img src="face/05.gif"&gt;
	 */
	public static String dealFaceToHtml(String content) {
		if (content == null) {
			return null;
		}
		return FACE.matcher(content).replaceAll("<img src=\"face/$1.gif\">");
	}
}
