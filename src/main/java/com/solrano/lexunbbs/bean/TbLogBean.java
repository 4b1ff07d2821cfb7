/*
 * Serializable log line holding the log text and its creation date, both as strings.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 版务日志
 */
public class TbLogBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String logs = "";
	public String credate = "";
}
