package com.solrano.common.user;

/** Replacement for the shared library's holder of the signed-in user (set at sign-in). */
public class UserBean {
	public static int userid = 0;
	public static String lxt = "";
	public static String nick = "";
	public static String userface = "";
	public static String userfacesmall = "";
}
