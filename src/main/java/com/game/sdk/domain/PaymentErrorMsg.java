/*
 * The failure report; payError sets code 1, the message and the order's money.
 */
package com.game.sdk.domain;

public class PaymentErrorMsg {

	/** 2: 支付取消 */
	public int code;
	public String msg;
	public int money;
}
