/*
 * Small helpers shared by the SDK: the build channel, screen orientation, toasts, the web page
 * launcher, and network and package checks.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.game.sdk.ui.FloatWebActivity;

public class Util {

	/** The channel of this build: "sw", "common", or the default one; the system property "channel" sets it. */
	public static String channel = System.getProperty("channel", "");

	public static boolean isSwChannel() {
		return "sw".equals(channel);
	}

	public static boolean isCommonChannel() {
		return "common".equals(channel);
	}

	public static boolean isScreenPORTRAIT(Context context) {
		// Anything not landscape, including an undefined orientation, counts as portrait.
		return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	public static void toastText(Context context, String text) {
		// Short toast; it must run on a thread with a Looper, such as the main thread.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens url in the SDK's web activity.
	 */
	public static void toFloatWebActivity(Context context, String title, String url) {
		// The title and url extras are what FloatWebActivity reads in onCreate and onPostCreate.
		Intent intent = new Intent(context, FloatWebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		// NEW_TASK lets callers start the page from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isNetWorkConneted(Context context) {
		// No active network gives null, which counts as not connected.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Whether the app of that package is installed.
	 */
	public static boolean checkPackage(Context context, String packageName) {
		try {
			// Flags 0 asks for no extra data; an unknown package throws, which is read as not
			// installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 获取应用在手机上的名字
	 */
	public static String getCurrentApplicationName(Context mContext) {
		PackageManager pm = null;
		ApplicationInfo ai = null;
		try {
			// 获取包管理器实例
			pm = mContext.getApplicationContext().getPackageManager();
			// 获取指定包名的应用程序，对应包名信息存储在ApplicationInfo实例里
			ai = pm.getApplicationInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Reads the label of the calling app's own package.
		return (String) pm.getApplicationLabel(ai);
	}
}
