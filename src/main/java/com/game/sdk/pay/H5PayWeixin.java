package com.game.sdk.pay;

import android.content.Context;
import android.os.Bundle;

import com.game.sdk.util.okhttputils.ServiceInterface;

/**
 * 微信支付: the server's WeChat order gives the pay page.
 */
public class H5PayWeixin extends BasePay {

	public H5PayWeixin(Context mContext, Bundle bundle) {
		super(mContext, bundle);
		// The order request starts in the constructor, so creating this pays.
		openPayPage(ServiceInterface.wxPay);
	}
}
