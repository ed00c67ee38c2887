package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask, whose payV2 would call Alipay's servers: it answers unpaid
 * (resultStatus "6001") unless a test sets resultStatus itself.
 */
public class PayTask {

	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/**
	 * Unlike Alipay's payV2, this ignores orderInfo and never reaches Alipay.
	 */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<>();
		result.put("resultStatus", resultStatus);
		result.put("memo", "9000".equals(resultStatus) ? "支付成功" : "支付未完成");
		return result;
	}
}
