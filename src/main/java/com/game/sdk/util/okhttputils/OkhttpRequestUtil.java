/*
 * Sends SDK requests with one shared OkHttp client and turns each reply into a callback on the
 * main thread. get sends the fields as query parameters and post sends them as a form body.
 * request parses the JSON envelope and gives either data as the callback's class or a code and
 * message.
 */
package com.game.sdk.util.okhttputils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the server at ServiceInterface.HOST. It answers {"code":1,"data":{...}} when the request
 * succeeds, else {"code":n,"msg":"..."}; the callback gets either on the main thread.
 */
public class OkhttpRequestUtil {

	/**
	 * One client serves all requests, so they share its connection pool and threads.
	 */
	public static final OkHttpClient client = new OkHttpClient();

	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static <T> void get(Context context, String url, Map<String, Object> params, TCallback<T> callback) {
		// Paths are appended to HOST directly, so HOST must end with a slash.
		HttpUrl.Builder builder = HttpUrl.get(ServiceInterface.HOST + url).newBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// Null values are skipped; other values are sent through toString.
			if (entry.getValue() != null) {
				builder.addQueryParameter(entry.getKey(), entry.getValue().toString());
			}
		}
		request(new Request.Builder().url(builder.build()).build(), callback);
	}

	public static <T> void post(Context context, String url, Map<String, Object> params, TCallback<T> callback) {
		FormBody.Builder builder = new FormBody.Builder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				builder.add(entry.getKey(), entry.getValue().toString());
			}
		}
		request(new Request.Builder().url(ServiceInterface.HOST + url).post(builder.build()).build(), callback);
	}

	private static <T> void request(Request request, final TCallback<T> callback) {
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Network errors, timeouts included, report code -1.
				faild(callback, -1, "网络连接错误，请检查当前网络状态！");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final T result;
				final int code;
				try {
					JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
					// A reply such as {"code":0,"msg":"余额不足"} goes to onFaild(0, "余额不足"); without
					// msg, the message is empty.
					code = json.get("code").getAsInt();
					if (code != 1) {
						faild(callback, code, json.has("msg") ? json.get("msg").getAsString() : "");
						return;
					}
					// A missing data field gives null to onSuccess.
					result = new Gson().fromJson(json.get("data"), callback.clazz);
				} catch (RuntimeException e) {
					// Bad JSON or a missing code lands here as code -2.
					faild(callback, -2, "数据解析错误");
					return;
				}
				// OkHttp calls back on its own thread, so results are posted to the main looper.
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(result, code);
					}
				});
			}
		});
	}

	private static void faild(final TCallback<?> callback, final int code, final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFaild(code, message);
			}
		});
	}
}
