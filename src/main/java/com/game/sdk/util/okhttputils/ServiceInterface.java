package com.game.sdk.util.okhttputils;

/**
 * The server's endpoints, relative to HOST.
 */
public class ServiceInterface {

	/** The server's address: the system property "sdk.host", else the stand-in server on this machine. */
	public static String HOST = System.getProperty("sdk.host", "http://127.0.0.1:8723/");

	/** 支付方式列表与代金券可用数量 */
	public static final String getPayList = "pay/getPayList";
	/** 奇币余额 */
	public static final String getGameTTB = "pay/getGameTTB";
	/** 是否设置了支付密码 */
	public static final String postQibiPsd = "pay/postQibiPsd";
	/** 支付折扣 */
	public static final String getPayGd = "pay/getPayGd";
	/** 实名认证检查 */
	public static final String isGameRealName = "user/isGameRealName";
	/**
	 * Order endpoints, each posted with BasePay.orderParams; qibiPay also takes the password.
	 */
	public static final String aliPay = "pay/aliPay";
	public static final String wxPay = "pay/wxPay";
	public static final String nowPay = "pay/nowPay";
	public static final String qibiPay = "pay/qibiPay";
	/** 代金券页 */
	public static final String voucherPage = "h5/voucher";
}
