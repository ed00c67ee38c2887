package com.bytedance.applog;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for ByteDance's AppLog, which no registry here serves: onEventV3 logs the event.
 */
public class AppLog {

	/**
	 * This only logs, while AppLog records the event.
	 */
	public static void onEventV3(String event, JSONObject params) {
		Log.i("AppLog", event + " " + params);
	}
}
