package com.solrano.lexunbbs.ado;

import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 版主: 小黑屋
 */
public class BzEditAdo {
	/** 关小黑屋: days 天数, blackstone 罚乐币, memo 原因 */
	public static BaseJsonBean addBlackUser(int bid, int topicid, int blackuserid, int days, long blackstone, String memo) {
		return AdoHttp.get("bz/black", "bid=" + bid + "&topicid=" + topicid + "&blackuserid=" + blackuserid + "&days=" + days
				+ "&blackstone=" + blackstone + "&memo=" + AdoHttp.enc(memo), BaseJsonBean.class);
	}

	/** 解除小黑屋 */
	public static BaseJsonBean relaseBlackUser(int bid, int blackuserid) {
		return AdoHttp.get("bz/release", "bid=" + bid + "&blackuserid=" + blackuserid, BaseJsonBean.class);
	}

	/** 删除小黑屋记录 */
	public static BaseJsonBean deleteBlackUser(int bid, int topicid, int blackuserid) {
		return AdoHttp.get("bz/delblack", "bid=" + bid + "&topicid=" + topicid + "&blackuserid=" + blackuserid,
				BaseJsonBean.class);
	}
}
