package com.solrano.lexunlottery.task;

import com.solrano.common.net.http.HttpUtil;

/** Stand-in for the lottery library's count task: credits the signed-in user one lottery chance on the forum server. */
public class LotteryCountTask {
	/** Runs on the caller's thread (a worker). */
	public static void addLotteryCount(int softId, int type, String memo) {
		HttpUtil.get(null, "http://lottery.social.example/lottery/addcount.aspx",
				"softid=" + softId + "&type=" + type + "&memo=" + HttpUtil.UrlEncode(memo));
	}
}
