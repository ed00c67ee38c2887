package com.game.sdk.pay;

import android.content.Context;
import android.os.Bundle;

import com.game.sdk.util.okhttputils.ServiceInterface;

/**
 * 现在支付: the server's order for the method's key gives the pay page.
 */
public class NowPay extends BasePay {

	public NowPay(Context mContext, Bundle bundle) {
		super(mContext, bundle);
		// The order request starts in the constructor, so creating this pays.
		openPayPage(ServiceInterface.nowPay);
	}
}
