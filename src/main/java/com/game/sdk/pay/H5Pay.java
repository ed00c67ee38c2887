/*
 * Opens the method's callbackurl in the SDK's web page with every non-null order field appended as
 * a query parameter, so money 30 becomes money=30.
 */
package com.game.sdk.pay;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.game.sdk.util.Util;

import java.util.Map;

/**
 * Pays on the method's own page: its callbackurl with the order's parameters.
 */
public class H5Pay extends BasePay {

	public H5Pay(Context mContext, Bundle bundle) {
		super(mContext, bundle);
		// The bundle must hold callbackurl, as Uri.parse fails on null.
		Uri.Builder builder = Uri.parse(bundle.getString("callbackurl")).buildUpon();
		for (Map.Entry<String, Object> entry : orderParams().entrySet()) {
			if (entry.getValue() != null) {
				builder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
			}
		}
		Util.toFloatWebActivity(mContext, "支付", builder.toString());
	}
}
