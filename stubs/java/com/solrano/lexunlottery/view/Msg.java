package com.solrano.lexunlottery.view;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the lottery library's toast helper. */
public class Msg {
	public static void show(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
}
