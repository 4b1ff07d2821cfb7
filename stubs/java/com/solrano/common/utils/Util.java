package com.solrano.common.utils;

import android.os.Environment;

/** Replacement for the shared library's storage helper. */
public class Util {
	/** Whether external storage (the SD card) is mounted. */
	public static boolean ExistExCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
