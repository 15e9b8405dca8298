/*
 * Handles purchase-SDK results that IAPListener posts, on the main thread. A successful order adds
 * one to the saved GOLD_count level and shows a success toast. Any other billing code shows a
 * failure toast, and INIT_FINISH messages are dropped.
 */
package com.vellafen.squirrelup.act;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.vellafen.squirrelup.util.RecordManager;

import mm.sms.purchasesdk.SMSPurchase;

/**
 * 在主线程处理计费结果：订购成功时记录购买次数，并提示玩家。
 *
 */
public class IAPHandler extends Handler {

	public static final int INIT_FINISH = 10000;

	public static final int BILLING_FINISH = 10001;

	private Activity context;

	public IAPHandler(Activity context) {
		// Bound to the activity's main looper, so handleMessage and its toasts run on the UI
		// thread whichever thread posted the message.
		super(context.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != BILLING_FINISH) {
			return;
		}
		if (msg.arg1 == SMSPurchase.ORDER_OK) {
			RecordManager.saveLevel(RecordManager.GOLD_count,
					RecordManager.getLevel(RecordManager.GOLD_count) + 1);
			Toast.makeText(context, "订购成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "订购失败", Toast.LENGTH_SHORT).show();
		}
	}
}
