package com.game.sdk;

import com.game.sdk.domain.GamePayResult;

import java.util.ArrayList;

/**
 * The SDK's shared state: the pay methods, the game, the coin balance and rate, the chosen voucher
 * and the pay flags.
 */
public class TTWAppService {

	/**
	 * ChargeActivity replaces this list each time a pay list loads.
	 */
	public static ArrayList<GamePayResult.PayConfig> channels = new ArrayList<>();

	public static String gameid;

	/** 奇币余额 */
	public static int ttb;

	/** 1元可兑换的奇币数 */
	public static int ttbrate = 10;

	/**
	 * Set by the voucher page and sent with every order; a null code is left out of the request.
	 */
	public static String voucherCode;

	public static int voucherMoney;

	/** "1" when the user has a pay password */
	public static String isHasPsd = "0";

	/** "2" while a payment waits for the real-name page to close */
	public static String isContinuePay = "1";

	public static String callbackUrl;
}
