/*
 * Pays from the user's coin balance. The order, plus the password typed in QibiPayDialog, goes to
 * the server, and its reply ends the payment.
 */
package com.game.sdk.pay;

import android.content.Context;
import android.os.Bundle;

import com.game.sdk.domain.GamePayResult;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;

import java.util.Map;

/**
 * 奇币支付: pays with coins at the server, with the pay password that QibiPayDialog put in the bundle.
 */
public class QibiPay extends BasePay {

	public QibiPay(Context mContext, Bundle bundle) {
		super(mContext, bundle);
		// orderParams returns a new map, so adding the password here touches no other request.
		Map<String, Object> parames = orderParams();
		parames.put("password", bundle.getString("password"));
		OkhttpRequestUtil.post(mContext, ServiceInterface.qibiPay, parames, new TCallback<GamePayResult>(mContext, GamePayResult.class) {
			@Override
			public void onSuccess(GamePayResult result, int flag) {
				// Any code-1 reply counts as paid; its data is not read.
				paySuccess();
			}

			@Override
			public void onFaild(int code, String message) {
				payError(message);
			}
		});
	}
}
