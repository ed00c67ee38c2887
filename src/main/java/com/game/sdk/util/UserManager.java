package com.game.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.domain.UserInfo;

/**
 * Holds the user that the game's login signed in; signed out, the user has no login token.
 */
public class UserManager {

	private static UserManager instance;

	private UserInfo userInfo = new UserInfo();

	/**
	 * The context is not used, so null works. A new user is empty, and so signed out.
	 */
	public static synchronized UserManager getInstance(Context context) {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * This replaces the object, so anyone holding the old UserInfo still sees the old user.
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public boolean checkLogin() {
		return !TextUtils.isEmpty(userInfo.loginToken);
	}
}
