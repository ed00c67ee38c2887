/*
 * The success report: paySuccess fills in "支付成功" and the order's money.
 */
package com.game.sdk.domain;

public class PaymentCallbackInfo {

	public String msg;
	public int money;
}
