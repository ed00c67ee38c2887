/*
 * Pays through the Alipay SDK. The server turns the order into Alipay's order string, which is
 * handed to Alipay on a new thread. The result then comes back on the main thread and ends the
 * payment as paid or failed.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.game.sdk.domain.GamePayResult;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;

import java.util.Map;

/**
 * 支付宝: the server's order goes to Alipay off the main thread; resultStatus "9000" is paid.
 */
public class AliPay extends BasePay {

	public AliPay(Context mContext, Bundle bundle) {
		super(mContext, bundle);
		OkhttpRequestUtil.post(mContext, ServiceInterface.aliPay, orderParams(), new TCallback<GamePayResult>(mContext, GamePayResult.class) {
			@Override
			public void onSuccess(final GamePayResult result, int flag) {
				// payV2 waits until Alipay returns, so it runs off the main thread; mContext must
				// be an Activity for the cast below.
				new Thread(new Runnable() {
					@Override
					public void run() {
						final Activity activity = (Activity) AliPay.this.mContext;
						final Map<String, String> payResult = new PayTask(activity).payV2(result.getData(), true);
						// Ending the payment touches the UI and finishes the activity, so it goes
						// back to the main thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if ("9000".equals(payResult.get("resultStatus"))) {
									paySuccess();
								} else {
									payError(payResult.get("memo"));
								}
							}
						});
					}
				}).start();
			}

			@Override
			public void onFaild(int code, String message) {
				payError(message);
			}
		});
	}
}
