/*
 * Stand-in for the outside SMS billing SDK (mm.sms.purchasesdk): only what the game calls.
 * No billing service is reached and nothing is charged: every order answers unpaid
 * (ORDER_FAILED) unless a test's own call to setPaying(true) has set it to pay.
 */
package mm.sms.purchasesdk;

import android.content.Context;

public class SMSPurchase {

	public static final int INIT_OK = 0;

	public static final int ORDER_OK = 1;

	public static final int ORDER_FAILED = 2;

	private static final SMSPurchase INSTANCE = new SMSPurchase();

	private boolean paying;

	public static SMSPurchase getInstance() {
		return INSTANCE;
	}

	/** For tests only. */
	public void setPaying(boolean paying) {
		this.paying = paying;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener, String userData) {
		listener.onBillingFinish(paying ? ORDER_OK : ORDER_FAILED, paycode);
	}
}
