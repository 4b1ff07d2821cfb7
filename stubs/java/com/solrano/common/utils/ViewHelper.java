package com.solrano.common.utils;

import android.widget.LinearLayout;

/** Replacement for the shared library's layout-parameter helper. */
public class ViewHelper {
	public static LinearLayout.LayoutParams getLLParam(int w, int h) {
		return new LinearLayout.LayoutParams(w, h);
	}
}
