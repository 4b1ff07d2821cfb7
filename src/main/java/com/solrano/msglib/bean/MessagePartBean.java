/*
 * Plain holder for one message segment, made of an int type and its content string.
 */
package com.solrano.msglib.bean;

/**
 * 私信内容的一段：type 1 文字（html），其它为图片地址
 */
public class MessagePartBean {
	public int type;
	public String content;
}
