package com.game.sdk.domain;

/**
 * The game's listener for the end of a payment.
 */
public interface OnPaymentListener {

	/**
	 * BasePay calls this just before it finishes the pay activity.
	 */
	void paymentSuccess(PaymentCallbackInfo callbackInfo);

	/**
	 * Called on each failed attempt; the pay activity stays open.
	 */
	void paymentError(PaymentErrorMsg errorMsg);
}
