package com.game.sdk.util.okhttputils;

import android.content.Context;

/**
 * Receives a request's reply on the main thread: the reply's data as a T, or its code and message.
 */
public abstract class TCallback<T> {

	protected Context mContext;
	/**
	 * Gson turns the reply's data into this class.
	 */
	final Class<T> clazz;

	public TCallback(Context mContext, Class<T> clazz) {
		this.mContext = mContext;
		this.clazz = clazz;
	}

	/**
	 * flag is the reply's code, which is always 1 here.
	 */
	public abstract void onSuccess(T result, int flag);

	public abstract void onFaild(int code, String message);
}
