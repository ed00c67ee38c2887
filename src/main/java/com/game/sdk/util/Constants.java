package com.game.sdk.util;

import com.game.sdk.util.okhttputils.ServiceInterface;

public class Constants {

	/** SharedPreferences file of the pay settings */
	public static final String CONFIG = "pay_config";

	/** The label of the last chosen pay method */
	public static final String PAY_MODEL = "pay_model";

	/** The position of the last chosen pay method */
	public static final String PAY_POSITION = "pay_position";

	/** 奇币充值页 */
	public static final String URL_Chong_Zhi = ServiceInterface.HOST + "h5/recharge";

	/**
	 * BasePay reads these bundle keys only when IS_OPEN_DISCOUNT is true.
	 */
	public static final String IS_OPEN_DISCOUNT = "is_open_discount";
	public static final String DISCOUNT_ID = "discount_id";
	public static final String DISCOUNT_AMOUT = "discount_amout";
	/**
	 * Read with getString, while DISCOUNT_AMOUT is read with getFloat, so the values put must have
	 * these types.
	 */
	public static final String DISCOUNT_AMOUT_FEN = "discount_amout_fen";
}
