/*
 * Response wrapper adding the balance as the long stone field.
 */
package com.solrano.lexunbbs.jsonbean;

/**
 * 乐币余额
 */
public class StoneJsonBean extends BaseJsonBean {
	public long stone = 0;
}
