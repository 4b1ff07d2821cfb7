package com.solrano.share;

import android.app.Activity;
import android.content.Intent;

import com.solrano.share.bean.ShareBean;

/**
 * Stand-in for the share library's share panel: hands the title, text and link to Android's
 * share chooser.
 */
public class ShareHelper {
	private static ShareHelper instance;
	private Activity act;

	public static ShareHelper getInstance(Activity act) {
		if (instance == null) {
			instance = new ShareHelper();
		}
		instance.act = act;
		return instance;
	}

	public void AddShare(ShareBean bean) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, bean.title);
		send.putExtra(Intent.EXTRA_TEXT, bean.title + "\n" + bean.text + "\n" + bean.targetUrl);
		act.startActivity(Intent.createChooser(send, "分享到"));
	}
}
