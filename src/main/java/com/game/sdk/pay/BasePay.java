/*
 * Shared base of the pay methods: each subclass builds its order from the sheet's bundle with
 * orderParams, sends it, and ends with paySuccess or payError. Both report to the static
 * PayDialogView.paymentListener. paySuccess also closes the activity, while payError leaves it
 * open so another method can be tried.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.game.sdk.TTWAppService;
import com.game.sdk.domain.GamePayResult;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.util.Constants;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.TCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * What the pay classes share: the order from the sheet's bundle, and the end of a payment.
 */
abstract class BasePay {

	protected Context mContext;
	protected Bundle bundle;

	BasePay(Context mContext, Bundle bundle) {
		this.mContext = mContext;
		this.bundle = bundle;
	}

	/**
	 * Builds a fresh map on each call, so a caller such as QibiPay may add keys. Null values, such
	 * as an unchosen voucher, are dropped by the senders, and missing bundle ints read as 0.
	 */
	protected Map<String, Object> orderParams() {
		UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
		Map<String, Object> parames = new HashMap<>();
		parames.put("gameid", TTWAppService.gameid);
		parames.put("username", userInfo.username);
		parames.put("sdk_uid", userInfo.appuid);
		parames.put("token", userInfo.loginToken);
		parames.put("money", bundle.getInt("money"));
		parames.put("productname", bundle.getString("productname"));
		parames.put("paykey", bundle.getString("key"));
		parames.put("voucher_code", TTWAppService.voucherCode);
		// Only with the discount on; getBoolean gives false when the key is missing, so the three
		// discount fields are then left out.
		if (bundle.getBoolean(Constants.IS_OPEN_DISCOUNT)) {
			parames.put("discount_id", bundle.getInt(Constants.DISCOUNT_ID));
			parames.put("amount", bundle.getFloat(Constants.DISCOUNT_AMOUT));
			parames.put("amount_fen", bundle.getString(Constants.DISCOUNT_AMOUT_FEN));
		}
		return parames;
	}

	/**
	 * Asks the server for the order of the method; its data, the pay page, opens in the web activity.
	 */
	protected void openPayPage(String url) {
		OkhttpRequestUtil.post(mContext, url, orderParams(), new TCallback<GamePayResult>(mContext, GamePayResult.class) {
			@Override
			public void onSuccess(GamePayResult result, int flag) {
				Util.toFloatWebActivity(mContext, "支付", result.getData());
			}

			@Override
			public void onFaild(int code, String message) {
				payError(message);
			}
		});
	}

	protected void paySuccess() {
		PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
		callbackInfo.msg = "支付成功";
		callbackInfo.money = bundle.getInt("money");
		// The listener is static and set by the game; any exception from it, including when it is
		// unset, is dropped so the activity still finishes.
		try {
			PayDialogView.paymentListener.paymentSuccess(callbackInfo);
		} catch (Exception e) {
		}
		((Activity) mContext).finish();
	}

	protected void payError(String message) {
		// An empty message, such as from a server reply without msg, becomes "支付失败".
		if (TextUtils.isEmpty(message)) {
			message = "支付失败";
		}
		Util.toastText(mContext, message);
		PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
		// This path always reports code 1.
		paymentErrorMsg.code = 1;
		paymentErrorMsg.msg = message;
		paymentErrorMsg.money = bundle.getInt("money");
		try {
			PayDialogView.paymentListener.paymentError(paymentErrorMsg);
		} catch (Exception e) {
		}
	}
}
