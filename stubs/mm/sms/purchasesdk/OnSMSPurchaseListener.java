/*
 * Stand-in for the outside SMS billing SDK (mm.sms.purchasesdk): only what the game calls.
 * No billing service is reached; see SMSPurchase.
 */
package mm.sms.purchasesdk;

public interface OnSMSPurchaseListener {

	/** Init is done; code is SMSPurchase.INIT_OK. */
	void onInitFinish(int code);

	/** An order has ended; code is SMSPurchase.ORDER_OK or ORDER_FAILED. */
	void onBillingFinish(int code, String paycode);
}
