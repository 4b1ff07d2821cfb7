package com.solrano.common.share;

import android.content.Context;

/** Stand-in for the shared library's share/install statistics report: a statistics service is not rebuilt, so nothing is sent. */
public class ShareUtil {
	public static void uploadShareData(Context context) throws Exception {
	}
}
