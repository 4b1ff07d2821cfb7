package com.solrano.common.com;

/** Replacement for the shared library's device identity holder. */
public class Phone {
	public static String IMEI = "";
}
