/*
 * Holds only the callback interface that GetMyFocusFriendDynamicTask uses to report a
 * FocusFriendDynamicJsonBean.
 */
package com.solrano.sqlt.dyzj.task;

import com.solrano.lexunbbs.jsonbean.FocusFriendDynamicJsonBean;

/**
 * 好友动态的回调, GetMyFocusFriendDynamicTask 用它报告结果
 */
public class GetMyFriendDynamicTask {

	public interface GetMyFriendDynamicListener {
		public void onOver(FocusFriendDynamicJsonBean result);
	}
}
