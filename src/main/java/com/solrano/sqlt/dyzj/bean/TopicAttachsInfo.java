/*
 * Rewrites image URLs between small and large forms by swapping path segments.
 */
package com.solrano.sqlt.dyzj.bean;

import android.text.TextUtils;

import java.io.Serializable;

/*
 * 图片地址的大小图转换
 * */
public class TopicAttachsInfo implements Serializable {
	/***
	 * 将大图地址转换成小图地址
	 */
	public static String changeToSmallImage(String _url) {
		//将/ori/替换成/566/
		if (!TextUtils.isEmpty(_url)) {
			// For example, "/img/ori/a.png" becomes "/img/566/a.png", and "/img/act/B.PNG" becomes
			// "/img/prev/b.jpg".
			_url = _url.replace("/ori/", "/566/");
			_url = _url.replace("/566/", "/566/");
			
			_url = _url.replace("/act/", "/prev/");
							
			// Only "/prev/" URLs are lowercased and have matches of .png, .bmp or .jpeg rewritten
			// to .jpg, so a round trip through both methods need not restore the original URL.
			if (_url.contains("/prev/")) {
				_url = _url.toLowerCase();
				_url = _url.replaceAll("(?u).png", ".jpg");
				_url = _url.replaceAll("(?u).bmp", ".jpg");
				_url = _url.replaceAll("(?u).jpeg", ".jpg");
			}

		}
		return _url;
	}

	/***
	 * 将小图地址转换成大图地址
	 */
	public static String changeToBigImage(String _url) {
		// Any of the 566, 300, 180 or 80 size segments becomes "/ori/", and "/prev/" becomes
		// "/act/"; a null argument throws.
		return _url.replaceAll("(/566/|/300/|/180/|/80/)", "/ori/").replace("/prev/", "/act/");
	}
}
