/*
 * Turns the SMS purchase SDK's callbacks into messages for IAPHandler. The result code goes in
 * arg1 and, for billing, the paycode in obj; sendToTarget queues each message for the handler's
 * main-looper thread.
 */
package com.vellafen.squirrelup.act;

import android.content.Context;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

/**
 * 计费结果的监听器，把每个结果交给IAPHandler在主线程处理。
 *
 */
public class IAPListener implements OnSMSPurchaseListener {

	private IAPHandler handler;

	public IAPListener(Context context, IAPHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onInitFinish(int code) {
		handler.obtainMessage(IAPHandler.INIT_FINISH, code, 0).sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, String paycode) {
		handler.obtainMessage(IAPHandler.BILLING_FINISH, code, 0, paycode).sendToTarget();
	}
}
