package com.solrano.sqlt.dyzj;

/**
 * The main tab host's state: the unread-message count for its badge and the tab to show. The
 * screens reset both before quitting or switching accounts.
 */
public class DefaultAct extends BaseActivity {

	/**
	 * These are static so any screen can change them without a reference to the activity. The two
	 * setters only store the value and update no view.
	 */
	public static int msgcount = 0;
	public static int tabIndex = 0;

	public static void noticeMessage(int _msgcount) {
		msgcount = _msgcount;
	}

	public static void setTabIndex(int index) {
		tabIndex = index;
	}
}
