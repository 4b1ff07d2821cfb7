package com.solrano.sqlt.dyzj.detail;

/**
 * toolBar常量
 */
public class TK {
	/*
	 * Topic type codes; numbers are not contiguous, so compare by constant, not by range.
	 */
	/**
	 * 其他
	 */
	public static final int ELSE = 0;
	/**
	 * 普通
	 */
	public static final int NORMAL = 1;
	/**
	 * 图片
	 */
	public static final int PICTURE = 2;
	/**
	 * 附件
	 */
	public static final int ATTACHS = 6;
	/**
	 * 提问
	 */
	public static final int QUESTION = 7;
	/**
	 * 售价
	 */
	public static final int PRICE = 8;
	/**
	 * 隐藏
	 */
	public static final int HIDE = 9;
	/**
	 * 投票
	 */
	public static final int VOTE = 11;
}
