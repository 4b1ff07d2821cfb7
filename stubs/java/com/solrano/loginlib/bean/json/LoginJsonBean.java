package com.solrano.loginlib.bean.json;

/** Stand-in for the sign-in library's answer bean: errortype 0 is valid, above 100 the login is void. */
public class LoginJsonBean {
	public int errortype;
	public String msg = "";
}
