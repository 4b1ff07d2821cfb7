package com.solrano.lexunbbs.jsonbean;

/**
 * 软件更新, result 1 有新版本
 */
public class SoftUpdateJsonBean extends BaseJsonBean {
	/**
	 * Read these only when result is 1, as the class note says.
	 */
	public int versioncode = 0;
	public String versionname = "";
	public String url = "";//下载地址
	public String memo = "";//更新说明
}
