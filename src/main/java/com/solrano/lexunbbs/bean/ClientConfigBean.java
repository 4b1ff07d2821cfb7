package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 请求客户端配置
 *
 */
public class ClientConfigBean implements Serializable{
	/**
	 * The fixed serialVersionUID keeps older serialized copies readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	public int state = 0;//是否可点线上、测试服 1可 0不可
	public String startdate = "";//可点时间开始
	public String enddate = "";//可点时间结束
	public String link = "";//网址链接，不能为空
}
