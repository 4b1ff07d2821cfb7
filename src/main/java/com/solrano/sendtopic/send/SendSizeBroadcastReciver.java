/*
 * Turns each received broadcast into handler message 100, so the count is handled on the handler's
 * thread and not in the receiver.
 */
package com.solrano.sendtopic.send;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 接收剩余发帖数量的广播（SendHelper.sendSizeBroadcast），转给 handler：what 100，obj 为数量，arg1 为 isSendSucess
 */
public class SendSizeBroadcastReciver extends BroadcastReceiver {
	private Handler handler;

	public SendSizeBroadcastReciver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Message msg = handler.obtainMessage(100);
		// Extras that are missing are read as 0.
		msg.obj = Integer.valueOf(intent.getIntExtra("size", 0));
		msg.arg1 = intent.getIntExtra("isSendSucess", 0);
		handler.sendMessage(msg);
	}
}
