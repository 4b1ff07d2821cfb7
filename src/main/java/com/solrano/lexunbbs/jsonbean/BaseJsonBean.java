package com.solrano.lexunbbs.jsonbean;

/**
 * 接口返回的公共字段
 */
public class BaseJsonBean {
	public int result = 0;//1(或>0)成功
	public String msg = "";//提示
	/**
	 * Callers that test only result can miss the error that is reported here.
	 */
	public int errortype = 0;//错误类型, 0无错误
	public int msgcount = 0;//新消息数
	public int count = 0;//数量
}
